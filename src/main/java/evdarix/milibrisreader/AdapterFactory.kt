package evdarix.milibrisreader

import com.evdarix.onereader.data.product.HTMLBox
import java.io.File

/**
 * Opens an HTML5 box's content for HtmlViewModel: the box's zip is unpacked once, beside it, and
 * its root file is given.
 */
class AdapterFactory {

    fun rootFile(htmlBox: HTMLBox): File {
        val folder = File(htmlBox.zipPath + ".ready")
        if (!folder.isDirectory) {
            UnpackTask(28, false).apply { input = File(htmlBox.zipPath).inputStream() }.unpack(folder)
        }
        return File(folder, htmlBox.rootPath)
    }
}
