package com.evdarix.onereader.data.product

/**
 * Shows an HTML5 content of the issue: its zip and the page inside it to open.
 */
class HTMLBox(
        x: Float,
        y: Float,
        width: Float,
        height: Float,
        type: BoxType,
        icon: IconBox?,
        val zipPath: String,
        val rootPath: String
) : Box(x, y, width, height, type, icon)
