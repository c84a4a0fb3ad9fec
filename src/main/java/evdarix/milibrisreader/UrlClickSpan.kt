package evdarix.milibrisreader

import android.text.style.URLSpan
import android.view.View

/**
 * A link of a text: its clicks go to onClicked with the link's address, or open it when there is
 * no onClicked.
 */
class UrlClickSpan(private val onClicked: ((String) -> Unit)?, span: URLSpan) : URLSpan(span.url) {
    override fun onClick(widget: View) {
        val clicked = onClicked
        if (clicked != null) clicked(url) else super.onClick(widget)
    }
}
