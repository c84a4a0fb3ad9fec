package evdarix.milibrisreader

import java.io.File
import java.io.FileInputStream
import java.io.InputStream

/**
 * One product (issue) listed in a release manifest: the folder that holds its material.xml,
 * pages and enrichments.
 */
class ManifestProduct(val directory: File) {

    /** Opens a file of the product by its path inside the product folder, or null if absent. */
    fun openEntry(name: String?): InputStream? {
        val file = File(directory, name ?: return null)
        return if (file.isFile) FileInputStream(file) else null
    }
}
