package com.evdarix.onereader.data.product

/**
 * Goes to another page of the issue.
 */
class InternalLinkBox(
        x: Float,
        y: Float,
        width: Float,
        height: Float,
        type: BoxType,
        icon: IconBox?,
        val page: Int
) : Box(x, y, width, height, type, icon)
