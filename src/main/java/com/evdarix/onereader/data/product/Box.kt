package com.evdarix.onereader.data.product

/**
 * A tappable area of a page. Position and size are fractions of the page size (0..1).
 */
abstract class Box(
        open val x: Float,
        open val y: Float,
        open val width: Float,
        open val height: Float,
        open var type: BoxType,
        open var icon: IconBox?
)
