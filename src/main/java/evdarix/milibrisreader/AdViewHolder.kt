package evdarix.milibrisreader

import android.view.View
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.evdarix.onereader.feature.article.model.ArticlesPageAdvertisementModel

/**
 * An advert page of the articles pager ([recycler] is the pager): its image, fitted to the page.
 */
class AdViewHolder(val recycler: RecyclerView, view: View) : PageViewHolder(view) {

    override fun bindModel(model: ArticleElementData) {
        val page = model as? ArticlesPageAdvertisementModel ?: return
        val image = itemView.findViewById<ImageView>(R.id.advertisement_image)
        Glide.with(image).load(page.localPath).into(image)
    }
}
