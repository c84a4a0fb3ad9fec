package evdarix.milibrisreader

import android.app.Activity
import android.content.DialogInterface

/**
 * Button of the reader's start-up error dialog (kind 0): closes the reader.
 */
class DialogClickListener(private val activity: Activity, private val kind: Int) : DialogInterface.OnClickListener {

    override fun onClick(dialog: DialogInterface?, which: Int) {
        when (kind) {
            0 -> {
                dialog?.dismiss()
                activity.finish()
            }
        }
    }
}
