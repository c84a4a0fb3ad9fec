package com.zenlano.lib.listener

import android.content.Context
import android.view.MotionEvent
import android.view.View
import com.zenlano.lib.tools.allowAudioAccessOrDisplaySubscriptionMessage

/**
 * Custom on touch listener which allows access only to subscribers.
 * If user is not allowed, he gets a prompt to become subscriber.
 *
 * So to use it :
 * @sample textviewAudioPlayerFirst.setOnTouchListener(subscribeAccessOnTouchListener)
 * @param context
 * @constructor Create an audio subscriber only access
 */
class SubscriberAccessOnTouchListener (val context: Context): View.OnTouchListener {
    override fun onTouch(v: View?, event: MotionEvent?): Boolean {
        // On global, if touch occurs with valid access then the audio can be trigered, in case it is not allowed we prompt user with subscribe scheme
        return when(event?.action) {
            // Returning true consumes the touch, so the view's own click never fires when access
            // is refused. Other actions return false and reach the view.
            MotionEvent.ACTION_UP -> return !allowAudioAccessOrDisplaySubscriptionMessage(context)
            else->{false}
        }
    }
}
