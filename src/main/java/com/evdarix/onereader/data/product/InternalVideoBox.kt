package com.evdarix.onereader.data.product

import android.net.Uri

/**
 * Plays a video file of the issue.
 */
class InternalVideoBox(
        x: Float,
        y: Float,
        width: Float,
        height: Float,
        type: BoxType,
        icon: IconBox?,
        val videoUri: Uri
) : Box(x, y, width, height, type, icon)
