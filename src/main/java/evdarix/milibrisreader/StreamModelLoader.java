/*
 * Factory that wraps InputStream data in a rewinder sharing a single buffer pool.
 */
package evdarix.milibrisreader;

import java.io.InputStream;

public final class StreamModelLoader implements RewinderFactory {
    public final BufferPool bufferPool;

    public StreamModelLoader(BufferPool bufferPool) {
        this.bufferPool = bufferPool;
    }

    @Override
    public final Class getDataClass() {
        // Declares InputStream as the only data type this factory builds rewinders for.
        return InputStream.class;
    }

    @Override
    public final Rewinder build(Object obj) {
        InputStream inputStream = (InputStream) obj;
        // Each call creates a new StreamRewinder, and all of them share this factory's pool.
        return new StreamRewinder(inputStream, this.bufferPool);
    }
}
