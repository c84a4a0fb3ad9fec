package evdarix.milibrisreader

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.evdarix.onereader.data.DisplayMode
import com.evdarix.onereader.data.article.ArticleNative
import com.evdarix.onereader.data.article.ArticleNativeContent
import com.evdarix.onereader.data.article.TextContent
import com.evdarix.onereader.feature.article.model.ArticleNativeTextModel

/**
 * State of one article view (ArticleFragment): the article, its rows and the reading settings
 * applied to them. The rows to show are posted on updatedContentToDisplay (read as contentUpdates).
 */
class ArticleViewModel : ViewModel() {
    var articleWithFaceCrop: Boolean = false
    var isTextSelectable: Boolean = false
    lateinit var currentArticle: ArticleNative
    var displayMode: DisplayMode = DisplayMode.AUTO
    var textSizeMultiplier: Float = 1f
    var contentToDisplay: List<ArticleBaseModel> = emptyList()

    val updatedContentToDisplay = MutableLiveData<List<ArticleBaseModel>>()
    val contentUpdates: LiveData<List<ArticleBaseModel>> get() = updatedContentToDisplay

    /** One text row per text element, of the row type named like the element's type. */
    fun createContentModels(contents: List<ArticleNativeContent>): List<ArticleBaseModel> =
        contents.mapNotNull { content ->
            when (content) {
                is TextContent -> ArticleNativeTextModel(
                    content = content.content,
                    isTextSelectable = isTextSelectable,
                    type = ArticleItemType.valueOf(content.type.name)
                )
                else -> null
            }
        }
}
