/*
 * Shows slideshow images in a RecyclerView, one per row. Each row holds a single ImageView that
 * fills the list, and Glide loads the image's url into that view when the row is bound.
 */
package evdarix.milibrisreader

import android.view.ViewGroup
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.evdarix.onereader.data.product.SlideShowImage

/**
 * One full-size page per slideshow image, loaded with Glide.
 */
class SlideShowAdapter(
    private val recyclerView: RecyclerView,
    private val images: List<SlideShowImage>
) : RecyclerView.Adapter<SlideShowAdapter.ImageHolder>() {

    class ImageHolder(val imageView: ImageView) : RecyclerView.ViewHolder(imageView)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ImageHolder {
        val imageView = ImageView(parent.context).apply {
            // MATCH_PARENT on both axes makes each image a whole page of the list.
            layoutParams = RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
            scaleType = ImageView.ScaleType.FIT_CENTER
        }
        return ImageHolder(imageView)
    }

    override fun onBindViewHolder(holder: ImageHolder, position: Int) {
        // Glide ties the load to the view, and a new load into a recycled view replaces that
        // view's earlier request.
        Glide.with(holder.imageView).load(images[position].url).into(holder.imageView)
    }

    override fun getItemCount(): Int = images.size
}
