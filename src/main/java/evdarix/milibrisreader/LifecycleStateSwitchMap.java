/*
 * Fills a table once, at class load, indexed by LifecycleState ordinal, whose entries are case
 * numbers 1 to 5; slots never set stay 0. Each assignment has its own try, so a NoSuchFieldError
 * skips only that entry.
 */
package evdarix.milibrisreader;

// Maps LifecycleState ordinals to the case numbers of a switch over the state
public abstract class LifecycleStateSwitchMap {
    public static final int[] $EnumSwitchMapping$0;

    static {
        // Sized from values(); ordinals 2, 3, 4, 0 and 1 get cases 1 to 5 in that order.
        int[] mapping = new int[LifecycleState.values().length];
        try {
            LifecycleState state = LifecycleState.DESTROYED;
            mapping[2] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            LifecycleState state = LifecycleState.DESTROYED;
            mapping[3] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            LifecycleState state = LifecycleState.DESTROYED;
            mapping[4] = 3;
        } catch (NoSuchFieldError e) {}
        try {
            LifecycleState state = LifecycleState.DESTROYED;
            mapping[0] = 4;
        } catch (NoSuchFieldError e) {}
        try {
            LifecycleState state = LifecycleState.DESTROYED;
            mapping[1] = 5;
        } catch (NoSuchFieldError e) {}
        $EnumSwitchMapping$0 = mapping;
    }
}
