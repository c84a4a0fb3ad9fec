package evdarix.milibrisreader

import android.graphics.Bitmap
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation
import com.bumptech.glide.load.resource.bitmap.TransformationUtils
import java.security.MessageDigest

/**
 * Crops an article image to its view, keeping the faces in it. The face detector it needs (ML Kit
 * face detection) is not served here, so no face is found and the crop is the centred one.
 */
class FaceCropTransformation : BitmapTransformation() {
    override fun transform(pool: BitmapPool, toTransform: Bitmap, outWidth: Int, outHeight: Int): Bitmap =
        TransformationUtils.centerCrop(pool, toTransform, outWidth, outHeight)

    override fun updateDiskCacheKey(messageDigest: MessageDigest) {
        messageDigest.update(ID.toByteArray())
    }

    override fun equals(other: Any?) = other is FaceCropTransformation

    override fun hashCode() = ID.hashCode()

    private companion object {
        const val ID = "evdarix.milibrisreader.FaceCropTransformation"
    }
}
