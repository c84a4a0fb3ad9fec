/*
 * Picks an image's local path when that file exists, otherwise its url.
 */
package com.evdarix.onereader.data

import com.evdarix.onereader.data.article.ImageContent

import java.io.File

fun ImageContent.getImageUrl(): String = localUrl?.takeIf { File(it).exists() }
        ?: url
