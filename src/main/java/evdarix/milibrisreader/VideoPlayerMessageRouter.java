/*
 * Message channel handler that passes each incoming message and its reply to one of ten static
 * functions on VideoPlayerInstanceApi.Companion. The function is picked by the route number set at
 * construction, so one class can be registered on many channels. It keeps no state beyond the api
 * instance and the route.
 */
package evdarix.milibrisreader;

import io.flutter.plugin.common.BasicMessageChannel;
import io.flutter.plugins.videoplayer.VideoPlayerInstanceApi;

public final class VideoPlayerMessageRouter implements BasicMessageChannel.MessageHandler {
    public final int route;
    public final VideoPlayerInstanceApi api;

    public VideoPlayerMessageRouter(VideoPlayerInstanceApi videoPlayerInstanceApi, int route) {
        this.route = route;
        this.api = videoPlayerInstanceApi;
    }

    @Override
    public final void onMessage(Object object, BasicMessageChannel.Reply reply) {
        // Routes 1 to 8 each have their own case. Route 0 leaves the switch and reaches the call
        // after it, which is i. Numbers outside 0 to 8 take the default branch, so routes 9 and -1
        // both call j.
        switch (this.route) {
            default: {
                VideoPlayerInstanceApi.Companion.j(this.api, object, reply);
                return;
            }
            case 8: {
                VideoPlayerInstanceApi.Companion.b(this.api, object, reply);
                return;
            }
            case 7: {
                VideoPlayerInstanceApi.Companion.k(this.api, object, reply);
                return;
            }
            case 6: {
                VideoPlayerInstanceApi.Companion.g(this.api, object, reply);
                return;
            }
            case 5: {
                VideoPlayerInstanceApi.Companion.f(this.api, object, reply);
                return;
            }
            case 4: {
                VideoPlayerInstanceApi.Companion.c(this.api, object, reply);
                return;
            }
            case 3: {
                VideoPlayerInstanceApi.Companion.a(this.api, object, reply);
                return;
            }
            case 2: {
                VideoPlayerInstanceApi.Companion.d(this.api, object, reply);
                return;
            }
            case 1: {
                VideoPlayerInstanceApi.Companion.e(this.api, object, reply);
                return;
            }
            case 0: 
        }
        VideoPlayerInstanceApi.Companion.i(this.api, object, reply);
    }
}
