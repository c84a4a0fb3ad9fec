package evdarix.milibrisreader;

/**
 * A Job that adds a no-argument cancel method.
 */
public interface CancellableJob extends Job {
    public abstract void cancel();
}
