/*
 * Adapts a kind tag and two stored objects into a one-argument callback. Kind 0 passes a stream, a
 * bundle task and the given Firestore client to FirebaseFirestore.m. Any other kind recomputes an
 * activity's state from its tracker and reports it to the tracker's callback.
 */
package evdarix.milibrisreader;

import android.app.Activity;
import android.content.res.Configuration;

import com.google.firebase.firestore.FirebaseFirestore;
import com.google.firebase.firestore.LoadBundleTask;
import com.google.firebase.firestore.core.FirestoreClient;

import java.io.InputStream;

public final class ConsumerAdapter implements ValueConsumer {
    public final int kind;
    public final Object source;
    public final Object values;

    public ConsumerAdapter(int i, Object obj, Object obj2) {
        this.kind = i;
        this.source = obj;
        this.values = obj2;
    }

    @Override
    public final void accept(Object obj) {
        // Kind 0 expects source to be an InputStream, values a LoadBundleTask and the argument a
        // FirestoreClient. Every other kind expects an ActivityTracker, an Activity and a
        // Configuration, and a mismatch fails at the cast.
        switch (this.kind) {
            case 0:
                FirebaseFirestore.m((InputStream) this.source, (LoadBundleTask) this.values, (FirestoreClient) obj);
                return;
            default:
                ActivityTracker tracker = (ActivityTracker) this.source;
                Activity activity = (Activity) this.values;
                Configuration configuration = (Configuration) obj;
                ValueNode callback = tracker.callback;
                // When no callback is registered, the state is not computed at all.
                if (callback != null) {
                    callback.notifyChanged(activity, tracker.computeState(activity));
                }
                return;
        }
    }
}
