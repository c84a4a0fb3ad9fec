/*
 * Base for a runnable action: subclasses must implement execute, and may override reset, which
 * does nothing by default.
 */
package evdarix.milibrisreader;

public abstract class ActionHandler {
    public void reset() {
    }

    public abstract void execute();
}
