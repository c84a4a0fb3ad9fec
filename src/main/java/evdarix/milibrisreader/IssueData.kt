package evdarix.milibrisreader

import java.io.File
import org.json.JSONObject

/**
 * The summary of a product, read from summary/summary.json:
 *
 * {"articles": [{"id": "a1", "title": "...", "firstPage": 2, "lastPage": 3, "hidden": false,
 *   "subtitle": "...", "surTitle": "...", "author": "...", "rubric": "...",
 *   "image": "summary/a1.jpg", "caption": "...", "paragraphs": ["...", "..."]}]}
 *
 * Only id, firstPage and lastPage are required in an article.
 */
class IssueData(product: ManifestProduct) {

    val articles: List<ManifestArticle>

    init {
        val json = JSONObject(File(product.directory, "summary/summary.json").readText())
        val items = json.optJSONArray("articles")
        articles = (0 until (items?.length() ?: 0)).map { i ->
            val item = items!!.getJSONObject(i)
            val paragraphs = item.optJSONArray("paragraphs")
            ManifestArticle(
                id = item.getString("id"),
                title = item.optString("title").ifEmpty { null },
                firstPage = item.getInt("firstPage"),
                lastPage = item.getInt("lastPage"),
                hidden = item.optBoolean("hidden", false),
                subtitle = item.optString("subtitle").ifEmpty { null },
                surTitle = item.optString("surTitle").ifEmpty { null },
                author = item.optString("author").ifEmpty { null },
                rubric = item.optString("rubric").ifEmpty { null },
                imagePath = item.optString("image").ifEmpty { null }
                    ?.let { File(product.directory, it).path },
                caption = item.optString("caption").ifEmpty { null },
                paragraphs = (0 until (paragraphs?.length() ?: 0)).map { paragraphs!!.getString(it) }
            )
        }
    }
}
