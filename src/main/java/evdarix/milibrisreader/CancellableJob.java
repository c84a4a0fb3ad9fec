/*
 * Coroutine job type that also exposes a no-argument cancel method.
 */
package evdarix.milibrisreader;

public interface CancellableJob extends kotlinx.coroutines.Job {
    public abstract void cancel();
}
