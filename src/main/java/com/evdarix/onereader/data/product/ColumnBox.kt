package com.evdarix.onereader.data.product

/**
 * A plain box as read from the page's box file, before it is turned into its typed kind.
 */
class ColumnBox(
        x: Float,
        y: Float,
        width: Float,
        height: Float,
        type: BoxType = BoxType.OTHER,
        iconBox: IconBox? = null
) : Box(x, y, width, height, type, iconBox)
