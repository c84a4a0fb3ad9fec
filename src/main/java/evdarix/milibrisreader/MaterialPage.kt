package evdarix.milibrisreader

/**
 * One page as material.xml describes it. resource is the PDF holding the page (fileName, with
 * index the page inside that PDF); ldFile and thumbnailFile are its images.
 */
class MaterialPage(
    val number: Int,
    val width: Float,
    val height: Float,
    val resource: Resource?,
    val ldFile: String?,
    val thumbnailFile: String?
) {
    class Resource(val fileName: String, val index: Int, val embedded: Boolean)
}
