/*
 * Abstract base that keeps a media range with a scale and an offset; its seek-map lookup ignores
 * the given variant and returns the stored range.
 */
package evdarix.milibrisreader;

public abstract class TimedSource {

    public final MediaRange range;
    public final long scale;
    public final long offset;

    public TimedSource(MediaRange range, long scale, long offset) {
        this.range = range;
        this.scale = scale;
        this.offset = offset;
    }

    public MediaRange getSeekMap(StreamVariant variant) {
        return this.range;
    }
}
