/*
 * Pairs a message id with an optional click listener, null by default.
 */
package com.zenlano.lib.events

import android.view.View

class UIEvent(val messageId: Int, val onClickListener: View.OnClickListener? = null)
