/*
 * Holds two int constants, inlined into callers at compile time.
 */
package evdarix.milibrisreader;

public abstract class ViewTreeIds {
    public static final int report_drawn = 2131428245;
    public static final int view_tree_on_back_pressed_dispatcher_owner = 2131428703;
}
