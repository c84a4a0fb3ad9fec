package evdarix.milibrisreader

import android.view.View
import com.evdarix.onereader.utils.AppLogHolder

/**
 * The image row of a native article (or_article_native_image_holder). Article contents hold no
 * image element (ArticleNativeContent has text only), so no image row is made: a row bound here
 * is of the wrong type and is only logged.
 */
class ImageElementHolder(view: View) : BaseViewHolder(view) {
    override fun bindModel(model: ArticleElementData) {
        AppLogHolder.d("ba6", "onModelBound: model wrong type $model")
    }
}
