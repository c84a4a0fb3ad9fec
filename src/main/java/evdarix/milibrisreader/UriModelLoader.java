/*
 * Loader for media-store URIs whose kind sets the mode: 0 takes any media-store URI with a file
 * fetcher, 1 non-video URIs with image thumbnails, and others video URIs with video thumbnails.
 * Kinds 1 and 2 keep the application context instead of the given one.
 */
package evdarix.milibrisreader;

import android.content.Context;
import android.net.Uri;

public final class UriModelLoader implements ModelLoaderContract {
  public final int kind;
  public final Context context;

  public UriModelLoader(Context context, int kind) {
    this.kind = kind;
    switch (kind) {
      case 1:
        this.context = context.getApplicationContext();
        return;
      case 2:
        this.context = context.getApplicationContext();
        return;
      default:
        this.context = context;
        return;
    }
  }

  @Override
  public boolean handles(Object model) {
    // The cast is unchecked, so a non-Uri model throws ClassCastException.
    Uri uri = (Uri) model;
    switch (kind) {
      case 0:
        return MediaUris.isMediaStoreUri(uri);
      case 1:
        return MediaUris.isMediaStoreUri(uri) && !uri.getPathSegments().contains("video");
      default:
        return MediaUris.isMediaStoreUri(uri) && uri.getPathSegments().contains("video");
    }
  }

  @Override
  public LoadRequest load(Object model, int width, int height, LoadOptions options) {
    Uri uri = (Uri) model;
    switch (kind) {
      case 0:
        return new LoadRequest(new CacheKey(uri),
                new FileUriFetcher(0, this.context, uri));
      case 1:
        // Thumbnails are only served for explicit, thumbnail-sized requests.
        if (width == Integer.MIN_VALUE || height == Integer.MIN_VALUE
                || width > 512 || height > 384) {
          return null;
        }
        return new LoadRequest(new CacheKey(uri),
                ThumbnailFetcher.build(this.context, uri,
                        new ImageThumbQuery(this.context.getContentResolver())));

      default:
        // Same size limits as kind 1.
        if (width == Integer.MIN_VALUE || height == Integer.MIN_VALUE
                || width > 512 || height > 384) {
          return null;
        }
        // Only when no specific video frame was requested.
        Long frameTime = (Long) options.get(VideoFrameOptions.FRAME_TIME);
        // A missing option is refused as well; only the value -1 passes.
        if (frameTime == null || frameTime.longValue() != -1L) {
          return null;
        }
        return new LoadRequest(new CacheKey(uri),
                ThumbnailFetcher.build(this.context, uri,
                        new ResolverQuery(this.context.getContentResolver(), 3)));
    }
  }
}
