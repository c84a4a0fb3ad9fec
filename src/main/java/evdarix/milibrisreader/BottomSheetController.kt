package evdarix.milibrisreader

import android.view.View
import com.google.android.material.bottomsheet.BottomSheetBehavior

/** The reader's flat-plan bottom sheet: its behavior, opened and closed through state. */
class BottomSheetController(val behavior: BottomSheetBehavior<View>) {
    var state: Int
        get() = behavior.state
        set(value) { behavior.state = value }
}
