/*
 * Named patterns for checking form text through isValid.
 */
package com.zenlano.lib.enums

enum class RegexFormat(private val regex: String) {

    NAME("^[\\p{L} ,.\'-]+$"),
    EMAIL_WS("^.+\\@\\S+\\.\\S+$"),
    EMAIL("^.+\\@\\S+\\.\\S+$"),
    PASSWORDLOGIN(".{1,}")
    ;

    fun isValid(text: String?): Boolean {
        // Null fails, and matches needs the whole text to fit.
        return text != null && regex.toRegex().matches(text)
    }

}
