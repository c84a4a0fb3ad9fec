/*
 * Kinds of audio content, each tied to a fixed integer code.
 */
package com.zenlano.lib.enums

enum class AudioType(val value: Int) {
    AUDIO(1),
    PODCAST(2),
    AUDIO_MAG(3)
}
