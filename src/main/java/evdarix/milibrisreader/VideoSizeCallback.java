/*
 * One video size delivered to a listener in one of two ways. Which way is set by the constructor
 * used. Variant 0 fills the size into a metrics listener's pending video format if that format
 * still has no height. Variant 1 passes the size to a video listener's onVideoSizeChanged.
 */
package evdarix.milibrisreader;

public final class VideoSizeCallback implements ListenerEvent {
    // 0: updates the pending video format of a metrics listener, 1: notifies a video listener
    public final int variant;
    public final VideoSize videoSize;

    /**
     * Selects variant 0; the eventTime argument is not kept.
     */
    public VideoSizeCallback(EventTime eventTime, VideoSize videoSize) {
        this.variant = 0;
        this.videoSize = videoSize;
    }

    @Override
    public final void invoke(Object listener) {
        switch (this.variant) {
            case 0: {
                PlaybackMetricsListener metricsListener = (PlaybackMetricsListener) listener;
                PendingFormatUpdate pendingVideoFormat = metricsListener.pendingVideoFormat;
                VideoSize videoSize = this.videoSize;
                if (pendingVideoFormat != null) {
                    TrackFormat format = (TrackFormat) pendingVideoFormat.format;
                    // Only a format whose height is -1 gets the size. The TrackFormat is rebuilt
                    // from the old one and replaced by a new PendingFormatUpdate that keeps the
                    // same selectionReason and sessionId. A format that already has a height, or a
                    // missing pending update, is left unchanged.
                    if (format.height == -1) {
                        TrackFormatBuilder builder = format.buildUpon();
                        builder.width = videoSize.width;
                        builder.height = videoSize.height;
                        TrackFormat sizedFormat = new TrackFormat(builder);
                        metricsListener.pendingVideoFormat = new PendingFormatUpdate(sizedFormat, pendingVideoFormat.selectionReason, (String) pendingVideoFormat.sessionId);
                    }
                }
                return;
            }
            // Every variant other than 0 treats the listener as a VideoListener; any other
            // listener type fails the cast.
            default: {
                ((VideoListener) listener).onVideoSizeChanged(this.videoSize);
                return;
            }
        }
    }

    public VideoSizeCallback(VideoSize videoSize) {
        this.variant = 1;
        this.videoSize = videoSize;
    }
}
