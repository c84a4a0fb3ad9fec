/*
 * Unpacks the sample issue zip from the test resources to a new temporary path and returns an
 * XmlPdfReaderDataSource already initialised on it, ready to pass to the reader's intents.
 */
package com.evdarix.onereader.feature

import com.evdarix.onereader.data.session.ReaderSettings
import com.evdarix.reader.XmlPdfReaderDataSource
import evdarix.milibrisreader.UnpackTask
import org.robolectric.RuntimeEnvironment
import java.io.File

/** The sample issue (src/test/resources/issue/sample-issue.zip), unpacked, as the reader's product. */
fun sampleIssue(settings: ReaderSettings = ReaderSettings()): XmlPdfReaderDataSource {
    // Appending ".ready" to a fresh temporary file's path gives each call a path of its own.
    val ready = File(File.createTempFile("issue", ".zip").path + ".ready")
    // The path starts with a slash, so it resolves from the classpath root; SampleIssueFile only
    // supplies a Class to load from.
    UnpackTask(28, false).apply { input = SampleIssueFile::class.java.getResourceAsStream("/issue/sample-issue.zip") }.unpack(ready)
    // apply runs init on the new data source and returns it, so callers never see an uninitialised
    // one.
    return XmlPdfReaderDataSource(settings).apply { init(RuntimeEnvironment.getApplication(), ready.path) }
}

/**
 * A top-level function has no javaClass of its own; this private object's class stands in for
 * resource loading.
 */
private object SampleIssueFile
