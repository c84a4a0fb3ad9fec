/*
 * Runnable that calls one of two static methods on a stored target, chosen by an integer mode
 * fixed at construction.
 */
package evdarix.milibrisreader;

public final class BatchTaskRunner implements Runnable {
    public final int mode;
    public final com.batch.android.v0.k target;

    public BatchTaskRunner(com.batch.android.v0.k target, int mode) {
        this.mode = mode;
        this.target = target;
    }

    @Override
    public final void run() {
        // Mode 0 calls j, and every other mode value calls n, so only 0 is treated as a distinct
        // case.
        switch (this.mode) {
            case 0:
                com.batch.android.v0.k.j(this.target);
                return;
            default:
                com.batch.android.v0.k.n(this.target);
                return;
        }
    }
}
