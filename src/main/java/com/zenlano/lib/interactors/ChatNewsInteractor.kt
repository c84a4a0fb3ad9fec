/*
 * Fetches one chat's info from a URL, decodes it on a new thread, and passes either the decoded
 * info or an error to the presenter.
 */
package com.zenlano.lib.interactors

import android.util.Log
import com.android.volley.Response
import com.zenlano.lib.decoders.BaseObjectDecoder
import com.zenlano.lib.presenters.ChatNewsPresenterInterface
import com.zenlano.lib.tools.ParserKotlinManager

class ChatNewsInteractor(var presenter: ChatNewsPresenterInterface) {
    private val tag = javaClass.simpleName

    internal val decoder = BaseObjectDecoder()

    fun getOneChatInfoFromServer(url: String, fromRefresh: Boolean) {
        ParserKotlinManager.getJsonObjectFromServer(url, true,
                Response.Listener { response ->
                    Thread(Runnable {
                        // Decoding runs on a newly started thread, so displayChatInfo and
                        // displayError are called off the thread that delivered the response. A
                        // null decode result is treated the same as a failed request.
                        val info = decoder.decodeOneChatInfoFromResponse(response)

                        if (info == null) {
                            presenter.displayError()
                        } else {
                            presenter.displayChatInfo(info, fromRefresh)
                        }
                    }).start()
                },
                Response.ErrorListener {
                    Log.d(tag, it.toString())
                    // Request errors are only logged at debug level before the generic error is
                    // shown.
                    presenter.displayError()
                })
    }
}
