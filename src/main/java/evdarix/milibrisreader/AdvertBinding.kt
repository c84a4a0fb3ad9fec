package evdarix.milibrisreader

import android.net.Uri
import java.io.File
import javax.xml.parsers.DocumentBuilderFactory
import org.w3c.dom.Element

/**
 * Reads the manifest (manifest.xml) of an unpacked release at [releaseUri]: one <product> element
 * per product, its optional "directory" attribute naming the product folder inside the release
 * (default: the release folder itself).
 */
class AdvertBinding(reader: CloseButtonParams, releaseUri: Uri) {

    val products: List<ManifestProduct>

    init {
        val releaseDir = File(releaseUri.path ?: "")
        val manifest = File(releaseDir, "manifest.xml")
        val document = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(manifest)
        val nodes = document.getElementsByTagName("product")
        products = (0 until nodes.length).map { i ->
            val directory = (nodes.item(i) as Element).getAttribute("directory")
            ManifestProduct(if (directory.isEmpty()) releaseDir else File(releaseDir, directory))
        }
    }
}
