/*
 * A block holding a text string, empty at first, whose type stays UNDEFINED unless set.
 */
package com.zenlano.lib.parsers.objects

class ArticleTextBlock : ArticleBlock() {
    var content = ""
}
