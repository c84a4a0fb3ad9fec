package com.evdarix.onereader.data.product

import android.net.Uri

/**
 * Plays an audio file of the issue.
 */
class AudioBox(
        x: Float,
        y: Float,
        width: Float,
        height: Float,
        type: BoxType,
        icon: IconBox?,
        val audioUri: Uri
) : Box(x, y, width, height, type, icon)
