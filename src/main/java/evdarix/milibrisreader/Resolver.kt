package evdarix.milibrisreader

import android.graphics.Bitmap

/**
 * A state of the page advert (AdvertFragment): its image, the countdown, closed, or none to show
 * (EmptyResolver).
 */
interface Resolver

/** The advert's image. */
class ImageResolver(val bitmap: Bitmap) : Resolver

/** The countdown: [progress] from 0 to 100, [count] seconds left. */
data class ProgressResolver(val progress: Int, val count: Int) : Resolver

/** The countdown is over: the advert closes. */
object ClosedResolver : Resolver
