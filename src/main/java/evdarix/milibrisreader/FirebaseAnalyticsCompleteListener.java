/*
 * Task completion listener that hands the finished Task, the plugin and a callback to one of ten
 * static functions on FlutterFirebaseAnalyticsPlugin. The function is picked by the route number
 * given at construction. One class therefore serves many call sites, each passing the route for
 * the function it needs. The listener keeps no state beyond its three final fields and does
 * nothing with the task itself.
 */
package evdarix.milibrisreader;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;

import io.flutter.plugins.firebase.analytics.FlutterFirebaseAnalyticsPlugin;

import kotlin.jvm.functions.Function1;

public final class FirebaseAnalyticsCompleteListener implements OnCompleteListener {
    public final int route;
    public final FlutterFirebaseAnalyticsPlugin plugin;
    public final Function1 callback;

    public FirebaseAnalyticsCompleteListener(FlutterFirebaseAnalyticsPlugin flutterFirebaseAnalyticsPlugin, Function1 function1, int route) {
        this.route = route;
        this.plugin = flutterFirebaseAnalyticsPlugin;
        this.callback = function1;
    }

    @Override
    public final void onComplete(Task task) {
        // Routes 1 to 8 each have their own case. Route 0 leaves the switch and reaches the call
        // after it, which is b. Any number outside 0 to 8 takes the default branch, so routes 9
        // and -1 both call d.
        switch (this.route) {
            default: {
                FlutterFirebaseAnalyticsPlugin.d(this.plugin, this.callback, task);
                return;
            }
            case 8: {
                FlutterFirebaseAnalyticsPlugin.c(this.plugin, this.callback, task);
                return;
            }
            case 7: {
                FlutterFirebaseAnalyticsPlugin.e(this.plugin, this.callback, task);
                return;
            }
            case 6: {
                FlutterFirebaseAnalyticsPlugin.g(this.plugin, this.callback, task);
                return;
            }
            case 5: {
                FlutterFirebaseAnalyticsPlugin.m(this.plugin, this.callback, task);
                return;
            }
            case 4: {
                FlutterFirebaseAnalyticsPlugin.l(this.plugin, this.callback, task);
                return;
            }
            case 3: {
                FlutterFirebaseAnalyticsPlugin.f(this.plugin, this.callback, task);
                return;
            }
            case 2: {
                FlutterFirebaseAnalyticsPlugin.s(this.plugin, this.callback, task);
                return;
            }
            case 1: {
                FlutterFirebaseAnalyticsPlugin.t(this.plugin, this.callback, task);
                return;
            }
            case 0: 
        }
        FlutterFirebaseAnalyticsPlugin.b(this.plugin, this.callback, task);
    }
}
