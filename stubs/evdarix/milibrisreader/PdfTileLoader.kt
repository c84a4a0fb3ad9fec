// Stand-in for the PDF rendering engine's shared tile loader (the issue reader's page renderer, not
// served; the first-commit PdfTileLoader.kt extends engine types and is left out): release frees nothing.
package evdarix.milibrisreader

import android.content.Context

class PdfTileLoader {

    fun release(context: Context) {
    }

    companion object {
        @JvmStatic
        val instance = PdfTileLoader()
    }
}
