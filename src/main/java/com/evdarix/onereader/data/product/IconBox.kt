package com.evdarix.onereader.data.product

import android.net.Uri

/**
 * The icon drawn over a box; uri is the icon image, or null for the default icon.
 */
class IconBox(
        x: Float,
        y: Float,
        width: Float,
        height: Float,
        type: BoxType = BoxType.ICON,
        val uri: Uri? = null
) : Box(x, y, width, height, type, null)
