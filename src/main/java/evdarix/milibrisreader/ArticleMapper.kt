/*
 * Builds ArticleNative objects from ManifestArticle entries: an optional image path becomes the
 * one default image with its caption, and paragraphs become text contents. A reading time is
 * estimated from word counts. toArticles maps a whole list, dropping hidden entries and keeping
 * the others in order.
 */
package evdarix.milibrisreader

import com.evdarix.onereader.data.article.ArticleImage
import com.evdarix.onereader.data.article.ArticleImageType
import com.evdarix.onereader.data.article.ArticleNative
import com.evdarix.onereader.data.article.IArticle
import com.evdarix.onereader.data.article.ImageContent
import com.evdarix.onereader.data.article.TextContent
import com.evdarix.onereader.data.session.ReaderSettings

/**
 * Turns summary articles into reader articles. Hidden articles are left out of lists.
 */
object ArticleMapper {

    @JvmStatic
    fun toArticle(article: ManifestArticle, readerSettings: ReaderSettings): IArticle {
        val images = article.imagePath?.let {
            mapOf(ArticleImageType.DEFAULT to ArticleImage(ImageContent("file://$it", it, article.caption)))
        } ?: emptyMap()
        // Reading time is whole minutes by integer division plus one: 450 words gives 450 / 200 +
        // 1 = 3, and an article with no paragraphs still gets 1.
        return ArticleNative(
            id = article.id,
            title = article.title,
            issue = null,
            firstPage = article.firstPage,
            lastPage = article.lastPage,
            images = images,
            rubric = article.rubric,
            subtitle = article.subtitle,
            surTitle = article.surTitle,
            author = article.author,
            // About 200 words a minute.
            readingTime = article.paragraphs.sumOf { it.split(' ').size } / 200 + 1,
            contents = article.paragraphs.map { TextContent(it) }
        )
    }

    @JvmStatic
    fun toArticles(articles: List<ManifestArticle>?, readerSettings: ReaderSettings): List<IArticle> =
        articles.orEmpty().filter { !it.hidden }.map { toArticle(it, readerSettings) }
}
