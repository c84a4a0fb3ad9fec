package com.evdarix.onereader.data.product

/**
 * Opens a slideshow of images with a title and description.
 */
class SlideShowBox(
        x: Float,
        y: Float,
        width: Float,
        height: Float,
        type: BoxType,
        icon: IconBox?,
        val imageList: List<*>,
        val title: String?,
        val description: String?
) : Box(x, y, width, height, type, icon)
