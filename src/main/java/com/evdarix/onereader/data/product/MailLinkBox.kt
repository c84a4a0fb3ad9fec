package com.evdarix.onereader.data.product

/**
 * Writes an e-mail (a mailto: link).
 */
class MailLinkBox(
        x: Float,
        y: Float,
        width: Float,
        height: Float,
        type: BoxType,
        icon: IconBox?,
        val to: Array<String>?,
        val cc: Array<String>?,
        val bcc: Array<String>?,
        val subject: String?,
        val body: String?
) : Box(x, y, width, height, type, icon)
