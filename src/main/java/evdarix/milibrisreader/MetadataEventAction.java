/*
 * Wraps a media metadata event as a ListenerSet.Event. For each listener it is invoked with, it
 * calls one of two AnalyticsCollector static methods, chosen by kind.
 */
package evdarix.milibrisreader;

import tv.teads.android.exoplayer2.MediaMetadata;
import tv.teads.android.exoplayer2.analytics.AnalyticsCollector;
import tv.teads.android.exoplayer2.analytics.AnalyticsListener;
import tv.teads.android.exoplayer2.util.ListenerSet;

public final class MetadataEventAction implements ListenerSet.Event {
    // Selects which collector callback the event is forwarded to.
    public final int kind;
    public final AnalyticsListener.EventTime eventTime;
    public final MediaMetadata mediaMetadata;

    /**
     * The int selector comes last in this constructor but is stored as kind.
     */
    public MetadataEventAction(AnalyticsListener.EventTime eventTime, MediaMetadata mediaMetadata, int i) {
        this.kind = i;
        this.eventTime = eventTime;
        this.mediaMetadata = mediaMetadata;
    }

    @Override
    public final void invoke(Object obj) {
        // Kind 0 routes to AnalyticsCollector.n and any other value to AnalyticsCollector.h. Each
        // gets the stored time and metadata plus the listener being notified.
        switch (this.kind) {
            case 0:
                MediaMetadata mediaMetadata = this.mediaMetadata;
                AnalyticsCollector.n(this.eventTime, mediaMetadata, (AnalyticsListener) obj);
                return;
            default:
                MediaMetadata mediaMetadata2 = this.mediaMetadata;
                AnalyticsCollector.h(this.eventTime, mediaMetadata2, (AnalyticsListener) obj);
                return;
        }
    }
}
