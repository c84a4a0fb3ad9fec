package evdarix.milibrisreader

import android.view.View

/** The empty row at the end of a native article; it shows nothing. */
class BottomPaddingHolder(view: View) : BaseViewHolder(view)
