package evdarix.milibrisreader

import android.content.Context
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation

/** What a row asks of an image loader: the placeholder, the transformations and the row to fill. */
class ImageLoadRequest(
    val context: Context,
    val placeholderRes: Int,
    val transformation: BitmapTransformation,
    val roundedCornersTransform: BitmapTransformation,
    val holder: RecyclerView.ViewHolder,
)

/** A pending image request of a row; listener is told when the image is there, and dropped when the row is recycled. */
class ImageRequestHandle(val request: ImageLoadRequest) {
    var listener: (() -> Unit)? = null
}
