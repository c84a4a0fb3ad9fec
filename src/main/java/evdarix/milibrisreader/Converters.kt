package evdarix.milibrisreader

import android.content.res.Resources
import java.io.File
import javax.xml.parsers.DocumentBuilderFactory
import org.w3c.dom.Element
import org.w3c.dom.Node

object Converters {

    /** Pixels for a length in dp on this device's screen. */
    @JvmStatic
    fun dpToPx(dp: Int): Int = Math.round(dp * Resources.getSystem().displayMetrics.density)

    /**
     * Reads an XML property list file whose root is a <dict>: dict gives a Map, array an
     * ArrayList, string a String, real a Double, integer a Long, true/false a Boolean.
     */
    @JvmStatic
    fun readPropertyList(path: String): Map<String, Any?> {
        val factory = DocumentBuilderFactory.newInstance()
        val builder = factory.newDocumentBuilder()
        // The plist DTD is not fetched.
        builder.setEntityResolver { _, _ -> org.xml.sax.InputSource(java.io.StringReader("")) }
        val root = builder.parse(File(path)).documentElement
        val dict = children(root).firstOrNull() ?: return emptyMap()
        @Suppress("UNCHECKED_CAST")
        return (readValue(dict) as? Map<String, Any?>) ?: emptyMap()
    }

    private fun children(element: Element): List<Element> {
        val nodes = element.childNodes
        return (0 until nodes.length).map { nodes.item(it) }
            .filter { it.nodeType == Node.ELEMENT_NODE }
            .map { it as Element }
    }

    private fun readValue(element: Element): Any? = when (element.tagName) {
        "dict" -> {
            val map = LinkedHashMap<String, Any?>()
            var key: String? = null
            for (child in children(element)) {
                if (child.tagName == "key") {
                    key = child.textContent
                } else if (key != null) {
                    map[key] = readValue(child)
                    key = null
                }
            }
            map
        }
        "array" -> ArrayList(children(element).map { readValue(it) })
        "string" -> element.textContent
        "real" -> element.textContent.trim().toDouble()
        "integer" -> element.textContent.trim().toLong()
        "true" -> true
        "false" -> false
        else -> element.textContent
    }
}
