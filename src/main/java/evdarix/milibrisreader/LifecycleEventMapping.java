/*
 * Lookup table that maps LifecycleEvent ordinals to case numbers 1 to 7, built once when the class
 * loads. Indexing by ordinal() keeps the table correct if the constants are reordered.
 */
package evdarix.milibrisreader;

public abstract class LifecycleEventMapping {

    public static final int[] $EnumSwitchMapping$0;

    static {
        int[] mapping = new int[LifecycleEvent.values().length];
        // Each entry has its own guard, so a constant missing at runtime raises NoSuchFieldError
        // and only leaves its own slot at 0.
        try {
            mapping[LifecycleEvent.ON_CREATE.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            mapping[LifecycleEvent.ON_STOP.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            mapping[LifecycleEvent.ON_START.ordinal()] = 3;
        } catch (NoSuchFieldError e) {}
        try {
            mapping[LifecycleEvent.ON_PAUSE.ordinal()] = 4;
        } catch (NoSuchFieldError e) {}
        try {
            mapping[LifecycleEvent.ON_RESUME.ordinal()] = 5;
        } catch (NoSuchFieldError e) {}
        try {
            mapping[LifecycleEvent.ON_DESTROY.ordinal()] = 6;
        } catch (NoSuchFieldError e) {}
        try {
            mapping[LifecycleEvent.ON_ANY.ordinal()] = 7;
        } catch (NoSuchFieldError e) {}
        $EnumSwitchMapping$0 = mapping;
    }
}
