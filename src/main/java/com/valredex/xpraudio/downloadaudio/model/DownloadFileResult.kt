/*
 * Pairs the file a download created with any exception it raised.
 */
package com.valredex.xpraudio.downloadaudio.model

import java.io.File

class DownloadFileResult(createdFile: File?, caughtExeption: Exception?) {

    val exception: Exception? = caughtExeption
    val file: File? = createdFile

}
