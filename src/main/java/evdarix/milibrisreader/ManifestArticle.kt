package evdarix.milibrisreader

/**
 * One article as the summary/summary.json lists it. imagePath is a file inside the
 * product folder; paragraphs are the article's body.
 */
class ManifestArticle(
    val id: String,
    val title: String?,
    val firstPage: Int,
    val lastPage: Int,
    val hidden: Boolean,
    val subtitle: String?,
    val surTitle: String?,
    val author: String?,
    val rubric: String?,
    val imagePath: String?,
    val caption: String?,
    val paragraphs: List<String>
)
