package evdarix.milibrisreader

import com.evdarix.onereader.data.product.SlideShowImage
import java.io.File

/**
 * Reads a slideshow description: a property list with MLSlideshowTitle, MLSlideshowSubtitle and
 * MLSlideshowImages, an array of dicts holding MLImagePath (inside the slideshow's folder) and
 * MLImageCaption.
 */
class ArticleHeaderViews(file: File) {

    val items = ArrayList<SlideShowImage>()
    val title: Any?
    val subtitle: Any?

    init {
        val pList = Converters.readPropertyList(file.path)
        title = pList["MLSlideshowTitle"]
        subtitle = pList["MLSlideshowSubtitle"]
        (pList["MLSlideshowImages"] as? List<*>)?.forEach { image ->
            val dict = image as? Map<*, *> ?: return@forEach
            val path = dict["MLImagePath"] as? String ?: return@forEach
            items.add(SlideShowImage("file://" + File(file.parentFile, path).path, dict["MLImageCaption"] as? String))
        }
    }
}
