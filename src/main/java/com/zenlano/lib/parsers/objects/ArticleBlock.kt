/*
 * Base for parsed article blocks, tagged by a mutable type that defaults to UNDEFINED.
 */
package com.zenlano.lib.parsers.objects

open class ArticleBlock(var type: Type = Type.UNDEFINED) {
    enum class Type {
        IMAGE,
        TITLE,
        READMORE,
        TEXT,
        DROPCAP,
        GAD,
        UNDEFINED
    }

}
