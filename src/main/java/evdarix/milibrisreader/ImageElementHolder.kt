package evdarix.milibrisreader

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.bumptech.glide.Glide
import com.evdarix.onereader.data.DisplayMode
import com.evdarix.onereader.feature.article.model.ArticleNativeImageModel
import com.evdarix.onereader.utils.AppLogHolder

/**
 * The image row of a native article (or_article_native_image_holder): the image (its copy on this
 * device when there is one) and its caption, in the display mode's colour; a tap on the image goes
 * to the row's click listener with the image's address. A row of another type is only logged.
 */
class ImageElementHolder(view: View) : BaseViewHolder(view) {
    override fun bindModel(model: ArticleElementData) {
        if (model !is ArticleNativeImageModel) {
            AppLogHolder.d("ba6", "onModelBound: model wrong type $model")
            return
        }
        val image = itemView.findViewById<ImageView>(R.id.articleImage)
        val url = model.imageContent.localUrl ?: model.imageContent.url
        Glide.with(image).load(url).into(image)
        image.setOnClickListener { model.onClickListener?.invoke(it, url) }
        itemView.findViewById<TextView>(R.id.caption_text).text = model.imageContent.caption
        refreshModel(model)
    }

    /** The caption takes the text colour of the display mode. */
    override fun refreshModel(model: ArticleElementData) {
        itemView.findViewById<TextView>(R.id.caption_text).setTextColor(itemView.context.getColor(
            when (model.displayMode) {
                DisplayMode.AUTO -> R.color.or_main_text_color
                DisplayMode.LIGHT -> R.color.or_main_text_color_light
                DisplayMode.DARK -> R.color.or_main_text_color_dark
            }
        ))
    }
}
