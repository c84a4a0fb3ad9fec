package evdarix.milibrisreader

import androidx.recyclerview.widget.DefaultItemAnimator

/** Animates the summary's article rows; a changed row is redrawn in place rather than cross-faded. */
class SummaryItemAnimator : DefaultItemAnimator() {
    init {
        supportsChangeAnimations = false
    }
}
