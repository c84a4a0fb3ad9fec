package com.evdarix.onereader.data.product

/**
 * Opens a web address.
 */
class ExternalLinkBox(
        x: Float,
        y: Float,
        width: Float,
        height: Float,
        type: BoxType,
        icon: IconBox?,
        val url: String
) : Box(x, y, width, height, type, icon)
