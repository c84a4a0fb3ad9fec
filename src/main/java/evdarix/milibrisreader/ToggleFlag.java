/*
 * Immutable holder for one boolean that is set at construction.
 */
package evdarix.milibrisreader;

public final class ToggleFlag {

    public final boolean enabled;

    public ToggleFlag(boolean enabled) {
        this.enabled = enabled;
    }
}
