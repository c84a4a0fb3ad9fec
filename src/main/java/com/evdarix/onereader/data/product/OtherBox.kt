/*
 * Box whose type defaults to OTHER, with geometry, type and icon passed to Box.
 */
package com.evdarix.onereader.data.product

data class OtherBox(
        override val x: Float,
        override val y: Float,
        override val width: Float,
        override val height: Float,
        override var type: BoxType = BoxType.OTHER,
        override var icon: IconBox? = null
) : Box(x, y, width, height, type, icon)
