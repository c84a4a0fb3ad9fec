/*
 * Builds and shows Material alert dialogs styled with R.style.AppMaterialAlertDialog. The three
 * displayDialog overloads share one path: wrap a non-null context in a builder, set the message,
 * add each button only when its arguments allow it, apply the cancelable flag and show. A null
 * context shows nothing. They differ in how a button is left out: a -1 resource id, a null Int, or
 * a null text. displayNoInternetAlertDialog sends the lambda overload through the UI thread with
 * fixed retry and cancel texts.
 */
package com.zenlano.lib.tools

import android.content.Context
import android.content.DialogInterface
import androidx.annotation.StringRes
import androidx.appcompat.app.AppCompatActivity
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import com.zenlano.lib.R

fun displayDialog(
    context: Context?,
    @StringRes message: Int,
    @StringRes positiveTxt: Int,
    positiveAction: DialogInterface.OnClickListener?,
    @StringRes negativeTxt: Int,
    negativeAction: DialogInterface.OnClickListener?,
    cancelable: Boolean = true
) {
    context?.let {
        val builder = MaterialAlertDialogBuilder(it, R.style.AppMaterialAlertDialog)
        builder.setMessage(message)
        // A button needs both a real text id and a listener. For example, positiveTxt = -1 or a
        // null listener drops the button with no error.
        if (positiveTxt != -1 && positiveAction != null) {
            builder.setPositiveButton(positiveTxt, positiveAction)
        }
        if (negativeTxt != -1 && negativeAction != null) {
            builder.setNegativeButton(negativeTxt, negativeAction)
        }
        builder.setCancelable(cancelable)
        builder.show()
    }
}


fun displayDialog(
    context: Context?,
    message: String?,
    positiveTxt: Int?,
    positiveAction: DialogInterface.OnClickListener?,
    negativeTxt: Int?,
    negativeAction: DialogInterface.OnClickListener?,
    cancelable: Boolean = true
) {
    context?.let {
        val builder = MaterialAlertDialogBuilder(it, R.style.AppMaterialAlertDialog)
        builder.setMessage(message)
        if ( positiveTxt != null && positiveAction != null) {
            builder.setPositiveButton(positiveTxt, positiveAction)
        }
        // Unlike the positive button, only the text is checked here. A null negativeAction still
        // adds a button, and clicking it just closes the dialog.
        if ( negativeTxt != null) {
            builder.setNegativeButton(negativeTxt, negativeAction)
        }
        builder.setCancelable(cancelable)
        builder.show()
    }
}


fun displayDialog(
    context: Context?,
    @StringRes title: Int?,
    @StringRes message: Int,
    @StringRes positiveTxt: Int,
    positiveAction: () -> Unit,
    @StringRes negativeTxt: Int?,
    negativeAction: (() -> Unit)? = null,
    cancelable: Boolean = true
) {
    context?.let {
        val builder = MaterialAlertDialogBuilder(it, R.style.AppMaterialAlertDialog)
        if (title != null) builder.setTitle(title)
        builder.setMessage(message)
        // The positive button is always added. Its lambda is wrapped in a listener that ignores
        // the dialog and the button index.
        builder.setPositiveButton(positiveTxt) { _, _ -> positiveAction() }
        if (negativeTxt != null) builder.setNegativeButton(negativeTxt) { _, _ -> negativeAction?.invoke() }
        builder.setCancelable(cancelable)
        builder.show()
    }
}


/**
 * Factorisation du AlertDialog de "Connectivité impossible"
 */
fun AppCompatActivity.displayNoInternetAlertDialog(actionOnClick: () -> Unit, cancelActionOnClick: (() -> Unit)? = null) {
    // Posting to the UI thread lets callers on any thread use this. With cancelable = false, the
    // dialog stays up until retry or cancel is pressed.
    runOnUiThread {
        displayDialog(
            context = this,
            title = R.string.title_dialog_no_internet,
            message = R.string.message_dialog_no_internet,
            positiveTxt = R.string.action_dialog_retry,
            positiveAction = actionOnClick,
            negativeTxt = R.string.action_cancel,
            negativeAction = cancelActionOnClick,
            cancelable = false
        )
    }
}
