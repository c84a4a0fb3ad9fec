/*
 * Closed set of two failure outcomes: a general error or an internet error.
 */
package com.zenlano.lib.objects

sealed class ContentInteractorResponse {
    object Error : ContentInteractorResponse()
    object InternetError : ContentInteractorResponse()
}
