package evdarix.milibrisreader

import android.net.Uri
import android.view.View
import java.io.File
import javax.xml.parsers.DocumentBuilderFactory
import org.w3c.dom.Element

/**
 * One holder for several roles, as its callers pick:
 * - the manifest reader (manifest.xml) of an unpacked release at a release uri: one <product>
 *   element per product, its optional "directory" attribute naming the product folder inside the
 *   release (default: the release folder itself);
 * - a row of the personalize dialog (kind 17: brightness, 19: line spacing): its root, its bottom
 *   separator (container), its two images and the view between them (seek bar or separator);
 * - the page advert's views (or_advert_fragment, [bind]).
 */
class AdvertBinding {

    var products: List<ManifestProduct> = emptyList()
        private set

    lateinit var root: View
    lateinit var container: View
    lateinit var increaseTextButton: View
    lateinit var decreaseTextButton: View
    lateinit var centerView: View
    var kind = 0

    lateinit var advertCloseButton: View
    lateinit var image: View
    lateinit var progress: View
    lateinit var progressText: View

    val startImage: View get() = decreaseTextButton
    val endImage: View get() = increaseTextButton
    val brightnessSeekbar: View get() = centerView

    constructor(reader: CloseButtonParams, releaseUri: Uri) {
        val releaseDir = File(releaseUri.path ?: "")
        val manifest = File(releaseDir, "manifest.xml")
        val document = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(manifest)
        val nodes = document.getElementsByTagName("product")
        products = (0 until nodes.length).map { i ->
            val directory = (nodes.item(i) as Element).getAttribute("directory")
            ManifestProduct(if (directory.isEmpty()) releaseDir else File(releaseDir, directory))
        }
    }

    constructor(root: View, container: View, firstImage: View, secondImage: View, centerView: View, kind: Int) {
        this.root = root
        this.container = container
        this.increaseTextButton = firstImage
        this.decreaseTextButton = secondImage
        this.centerView = centerView
        this.kind = kind
    }

    private constructor(root: View, closeButton: View, image: View, progress: View, progressText: View) {
        this.root = root
        this.advertCloseButton = closeButton
        this.image = image
        this.progress = progress
        this.progressText = progressText
    }

    companion object {
        /** The advert's views in [view] (or_advert_fragment); the first missing one is reported. */
        @JvmStatic
        fun bind(view: View): AdvertBinding {
            fun find(id: Int): View = ViewFinder.findChildViewById(id, view)
                ?: throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(id))
            return AdvertBinding(
                view, find(R.id.advert_close_button), find(R.id.advert_image),
                find(R.id.advert_progress), find(R.id.advert_progress_text)
            )
        }
    }
}
