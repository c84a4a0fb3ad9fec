package com.valredex.xpraudio.pulsar

/**
 * A no-op (no-operation) callback used by [Pulsar.downloadAllAudio].
 */
internal object NoOpDownloadCallback : () -> Unit {
    /**
     * One shared instance serves wherever no completion action is wanted.
     */
    override fun invoke()  = Unit
}
