package evdarix.milibrisreader

import android.content.Context
import com.evdarix.onereader.repository.ProductRepository

/**
 * The session's assets: page images and thumbnails come from the product repository.
 */
class DefaultAssetsRepository(val context: Context, val thumbnailSource: ProductRepository) : AssetsRepository
