/*
 * Adapts one Firestore snapshot listener to two task completion sources, picking the target by
 * mode: 0 treats the event value as a DocumentSnapshot for DocumentReference.i, and any other mode
 * treats it as a QuerySnapshot for Query.d. Both branches also pass the stored Source and the
 * error. A null value passes either cast unchanged, but a snapshot of the wrong type for the mode
 * throws ClassCastException.
 */
package evdarix.milibrisreader;

import com.google.android.gms.tasks.TaskCompletionSource;
import com.google.firebase.firestore.DocumentReference;
import com.google.firebase.firestore.DocumentSnapshot;
import com.google.firebase.firestore.EventListener;
import com.google.firebase.firestore.FirebaseFirestoreException;
import com.google.firebase.firestore.Query;
import com.google.firebase.firestore.QuerySnapshot;
import com.google.firebase.firestore.Source;

public final class FirestoreListener implements EventListener {
    public final TaskCompletionSource documentTask;
    public final TaskCompletionSource queryTask;
    public final Source source;
    public final int mode;

    public FirestoreListener(TaskCompletionSource documentTask, TaskCompletionSource queryTask, Source source, int mode) {
        this.mode = mode;
        this.documentTask = documentTask;
        this.queryTask = queryTask;
        this.source = source;
    }

    @Override
    public final void onEvent(Object value, FirebaseFirestoreException error) {
        switch (this.mode) {
            case 0:
                DocumentReference.i(this.documentTask, this.queryTask, this.source, (DocumentSnapshot) value, error);
                break;
            default:
                Query.d(this.documentTask, this.queryTask, this.source, (QuerySnapshot) value, error);
        }
    }
}
