package com.evdarix.onereader.data.product

import com.evdarix.onereader.data.article.IArticle

/**
 * Opens an article of the issue.
 */
class ArticleBox(
        x: Float,
        y: Float,
        width: Float,
        height: Float,
        type: BoxType,
        icon: IconBox?,
        val article: IArticle
) : Box(x, y, width, height, type, icon)
