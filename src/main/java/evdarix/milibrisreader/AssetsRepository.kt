package evdarix.milibrisreader

/**
 * Where the reader's views get the images (page thumbnails and page images).
 */
interface AssetsRepository
