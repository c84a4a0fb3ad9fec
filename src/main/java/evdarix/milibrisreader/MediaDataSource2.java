/*
 * Contract for a media source that is opened with a MediaDataSpec, reports its Uri, accepts
 * transfer listeners and is then closed; reading comes from MediaDataReader.
 */
package evdarix.milibrisreader;

import android.net.Uri;

import androidx.media3.common.ParserException;
import androidx.media3.datasource.AssetDataSource$AssetDataSourceException;
import androidx.media3.datasource.ContentDataSource$ContentDataSourceException;
import androidx.media3.datasource.DataSourceException;
import androidx.media3.datasource.FileDataSource$FileDataSourceException;
import androidx.media3.datasource.HttpDataSource$HttpDataSourceException;
import androidx.media3.datasource.RawResourceDataSource$RawResourceDataSourceException;

import java.io.UnsupportedEncodingException;
import java.util.Collections;
import java.util.Map;

public interface MediaDataSource2 extends MediaDataReader {

    /**
     * Sources without response headers inherit this default, an empty, unmodifiable map.
     */
    default Map getResponseHeaders() {
        return Collections.emptyMap();
    }

    /**
     * The declared exceptions let parse, data-source and encoding failures reach the caller that
     * opens the source.
     */
    long open(MediaDataSpec dataSpec) throws ParserException, DataSourceException, UnsupportedEncodingException;

    Uri getUri();

    /**
     * A caller closing a source through this interface must handle all five source-specific
     * exception types.
     */
    void close()
            throws AssetDataSource$AssetDataSourceException,
            ContentDataSource$ContentDataSourceException,
            FileDataSource$FileDataSourceException,
            HttpDataSource$HttpDataSourceException,
            RawResourceDataSource$RawResourceDataSourceException;

    void addTransferListener(MediaTransferListener transferListener);
}
