/*
 * Loads a page's boxes from a property-list file in the product directory and scales each box
 * rectangle to fractions of the page size. Each entry that has a box type is turned into a Box
 * through the supplied boxFactory and collected in boxes. An empty fileName leaves boxes empty.
 * parseBox depends on the page size that init reads first.
 */
package evdarix.milibrisreader

import com.evdarix.onereader.data.product.Box
import com.evdarix.onereader.data.product.BoxType
import com.evdarix.onereader.data.product.ColumnBox
import com.evdarix.onereader.data.product.IconBox
import java.io.File

class BoxLoader(product: ManifestProduct, fileName: String, private val boxFactory: (Box, Any?) -> Box?) {

    /**
     * These stay 0 until the file is read; parseBox divides by both.
     */
    private var pageWidth = 0f
    private var pageHeight = 0f
    val boxes = ArrayList<Box>()

    init {
        val url = if (fileName.length > 0) {
            File(product.directory.path, fileName).absolutePath
        } else {
            null
        }
        if (url != null) {
            try {
                AppLogger.instance.d("d10", "loading box file $url")
                val pList = Converters.readPropertyList(url)
                // If a size key is missing, "null".toFloat() throws; the throw is caught below and
                // no boxes are added.
                pageWidth = pList["MLPageWidth"].toString().toFloat()
                pageHeight = pList["MLPageHeight"].toString().toFloat()
                if (pList.containsKey("MLPageBoxes")) {
                    val pageBoxes = pList["MLPageBoxes"] as ArrayList<*>
                    for (boxDict in pageBoxes) {
                        @Suppress("UNCHECKED_CAST")
                        boxDict as Map<String, Any?>
                        // Entries without a type are skipped, and so is any entry for which
                        // parseBox or the factory returns null.
                        if (boxDict["MLBoxType"] != null) {
                            parseBox(boxDict)?.let {
                                boxes.add(it)
                            }
                        }
                    }
                }
            } catch (ignored: Throwable) {
                // Catching Throwable means one bad entry, such as a failed cast, stops the loop
                // for the remaining entries, while boxes added earlier stay.
                AppLogger.instance.e("d10", ignored.toString(), ignored)
            }
        }
    }

    private fun parseBox(boxDict: Map<String, Any?>): Box? {
        var left = 0f
        var top = 0f
        var width = 0f
        var height = 0f
        // Without a rectangle the box keeps the zero position and size.
        if (boxDict["MLBoxRect"] != null) {
            @Suppress("UNCHECKED_CAST")
            (boxDict["MLBoxRect"] as Map<String?, Any>?)?.let {
                left = it["MLBoxLeft"].toString().toFloat()
                top = it["MLBoxTop"].toString().toFloat()
                width = it["MLBoxWidth"].toString().toFloat()
                height = it["MLBoxHeight"].toString().toFloat()
            }
        }

        // Example: a left of 150 on a 600-wide page becomes 0.25.
        left /= pageWidth
        top /= pageHeight
        width /= pageWidth
        height /= pageHeight

        var iconBox: IconBox? = null
        // The icon is built only when MLIconHidden is explicitly false; a missing key is null,
        // which is not false. The icon sizes must be Doubles, or the cast throws.
        if (boxDict["MLIconHidden"] == false && boxDict["MLIconWidth"] != null && boxDict["MLIconHeight"] != null) {
            val iconWidth = (boxDict["MLIconWidth"] as Double).toFloat()
            val iconHeight = (boxDict["MLIconHeight"] as Double).toFloat()

            @Suppress("UNCHECKED_CAST")
            val iconOffset = boxDict["MLIconOffset"] as Map<String?, Any>?

            var iconLeft = 0f
            var iconTop = 0f

            // An offset is 0 when the offset map or its key is absent.
            iconLeft = (iconOffset?.get("MLIconOffsetLeft") as Double?)?.toFloat() ?: 0f
            iconTop = (iconOffset?.get("MLIconOffsetTop") as Double?)?.toFloat() ?: 0f

            // The icon rectangle is scaled like the box, passed to the factory with the external
            // image name, and the result is cast back to IconBox.
            val external = boxDict["MLIconExternalImage"] as String?
            iconBox = boxFactory(IconBox(iconLeft / pageWidth, iconTop / pageHeight, iconWidth / pageWidth, iconHeight / pageHeight), external) as IconBox?
        }
        // Every typed branch shares this box and differs only in its type and in the payload given
        // to the factory.
        val articleBox = ColumnBox(left, top, width, height, iconBox = iconBox)

        return when (boxDict["MLBoxType"] as String?) {
            "article" -> {
                articleBox.type = BoxType.ARTICLE
                // Unlike the other branches, the article URL is passed uncast, so it may be of any
                // type.
                boxFactory(articleBox, boxDict["MLBoxContentURL"])
            }

            "slideshow" -> {
                articleBox.type = BoxType.SLIDESHOW
                boxFactory(articleBox, boxDict["MLBoxContentURL"] as String?)
            }

            "video-youtube", "video-dailymotion" -> {
                articleBox.type = BoxType.LINK
                boxFactory(articleBox, boxDict["MLBoxContentURL"] as String?)
            }

            "video" -> {
                val url = boxDict["MLBoxContentURL"] as String?
                articleBox.type = BoxType.VIDEO
                boxFactory(articleBox, url)
            }

            "audio" -> {
                val url = boxDict["MLBoxContentURL"] as String?
                articleBox.type = BoxType.AUDIO
                boxFactory(articleBox, url)
            }

            "link" -> {
                val url = boxDict["MLBoxContentURL"] as String?
                if (url != null && url.startsWith("evdarix://reader/leafmode/")) {
                    articleBox.type = BoxType.INTERNAL_LINK
                    boxFactory(articleBox, url.substringAfterLast("/", url))
                } else if (url != null && url.startsWith(prefix = "mailto", ignoreCase = true)) {
                    articleBox.type = BoxType.MAIL_LINK
                    boxFactory(articleBox, url)
                } else {
                    articleBox.type = BoxType.LINK
                    boxFactory(articleBox, url)
                }
            }

            "html5" -> {
                articleBox.type = BoxType.HTML
                // The HTML5 payload wraps the zip and root values, and either one may be null.
                val zip = boxDict["MLBoxHtml5Zip"] as String?
                val root = boxDict["MLHtml5Root"] as String?
                boxFactory(articleBox, Html5Content(zip, root))
            }

            else -> {
                // Unknown types bypass boxFactory, and the icon is not passed to the new box.
                ColumnBox(left, top, width, height, BoxType.OTHER)
            }
        }
    }
}
