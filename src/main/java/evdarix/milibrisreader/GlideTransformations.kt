package evdarix.milibrisreader

import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.bumptech.glide.request.RequestOptions

/**
 * Names the widgets and the reader use for Glide's request options and bitmap transformations.
 */
typealias ImageRequestOptions = RequestOptions

typealias CenterCropTransformation = CenterCrop

typealias RoundedCornersTransformation = RoundedCorners
