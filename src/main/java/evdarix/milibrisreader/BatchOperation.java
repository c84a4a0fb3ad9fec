package evdarix.milibrisreader;

import com.batch.android.l1.c;

/**
 * Holds a value and a mode; mode 0 sends the value through k, any other mode through l.
 */
public final class BatchOperation implements com.batch.android.l1.i {
    public final int mode;
    public final String value;

    public BatchOperation(String value, int mode) {
        this.mode = mode;
        this.value = value;
    }

    /**
     * Applies the stored value to the given {@link c}, depending on the mode.
     *
     * @param target The object to apply the value to.
     */
    @Override
    public final void a(c target) {
        // Any mode other than 0, including negatives, takes the default branch.
        switch (mode) {
            case 0:
                com.batch.android.l1.b.k(this.value, target);
                return;
            default:
                com.batch.android.l1.b.l(this.value, target);
        }
    }
}
