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

typealias DefaultImageTransformation = CenterCrop

/** The summary's big images; the face-centred crop needs ML Kit face detection, which is not served, so they are centre-cropped too. */
typealias LargeImageTransformation = CenterCrop
