/*
 * Adapts a SeekableInputStream to Android's MediaDataSource. It tracks the stream's current offset
 * in position and seeks only when a read asks for a different offset. Any failure sets position to
 * -1, so the next read skips the bounds check and seeks afresh.
 */
package evdarix.milibrisreader;

import android.media.MediaDataSource;

import java.io.IOException;

public final class StreamMediaDataSource extends MediaDataSource {

    public final SeekableInputStream stream;
    /**
     * The offset the stream is at, or -1 after a failed read, meaning unknown.
     */
    public long position;

    public StreamMediaDataSource(SeekableInputStream stream) {
        this.stream = stream;
    }

    @Override
    public final void close() {
    }

    @Override
    public final long getSize() {
        // -1 reports an unknown size to the media framework.
        return -1;
    }

    @Override
    public final int readAt(long requestedPosition, byte[] buffer, int offset, int size) {
        if (size == 0) {
            return 0;
        }

        if (requestedPosition < 0) {
            return -1;
        }

        try {
            if (position != requestedPosition) {
                SeekableInputStream input = stream;

                // Reads past the end of the available data are rejected.
                if (position >= 0 && requestedPosition >= position + input.source.available()) {
                    return -1;
                }

                input.seek(requestedPosition);
                position = requestedPosition;
            }

            SeekableInputStream input = stream;

            // Never asks for more than the source says is available, so a read may return fewer
            // bytes than requested.
            if (size > input.source.available()) {
                size = input.source.available();
            }

            int read = input.read(buffer, offset, size);

            if (read >= 0) {
                position += read;
                return read;
            }
        } catch (IOException ignored) {
        }

        // Reached on an IOException or a negative read count. The offset is then unknown.
        position = -1;
        return -1;
    }
}
