package evdarix.milibrisreader

import com.evdarix.onereader.data.product.PageDirection
import org.xml.sax.Attributes
import org.xml.sax.helpers.DefaultHandler

/**
 * SAX handler for a product's material.xml:
 *
 * <issue title="..." year="2026" month="12" day="17" direction="ltr|rtl" cover="1">
 *   <page number="1" width="595" height="842" pdf="pages/1.pdf" index="1" embedded="false"
 *         ld="ld/1.jpg" thumbnail="thumbs/1.jpg" boxes="boxes/1.plist"/>
 * </issue>
 *
 * Every attribute but a page's number, width and height may be left out.
 */
class MaterialParser : DefaultHandler() {

    var title: String? = null
    var year: String? = null
    var month: String? = null
    var day: String? = null
    var direction: PageDirection? = null
    var coverPage: Int? = null
    val pages = ArrayList<MaterialPage>()
    /** The box file (a property list, path inside the product folder) of each page number. */
    val pageBoxes = HashMap<Int, String>()

    override fun startElement(uri: String?, localName: String?, qName: String?, attributes: Attributes) {
        when (qName ?: localName) {
            "issue" -> {
                title = attributes.getValue("title")
                year = attributes.getValue("year")
                month = attributes.getValue("month")
                day = attributes.getValue("day")
                direction = when (attributes.getValue("direction")) {
                    "rtl" -> PageDirection.RIGHT_TO_LEFT
                    "ltr" -> PageDirection.LEFT_TO_RIGHT
                    else -> null
                }
                coverPage = attributes.getValue("cover")?.toIntOrNull()
            }
            "page" -> {
                val number = attributes.getValue("number").toInt()
                val pdf = attributes.getValue("pdf")
                val resource = pdf?.let {
                    MaterialPage.Resource(
                        it,
                        attributes.getValue("index")?.toInt() ?: 1,
                        attributes.getValue("embedded") == "true"
                    )
                }
                pages.add(
                    MaterialPage(
                        number,
                        attributes.getValue("width").toFloat(),
                        attributes.getValue("height").toFloat(),
                        resource,
                        attributes.getValue("ld"),
                        attributes.getValue("thumbnail")
                    )
                )
                attributes.getValue("boxes")?.let { pageBoxes[number] = it }
            }
        }
    }
}
