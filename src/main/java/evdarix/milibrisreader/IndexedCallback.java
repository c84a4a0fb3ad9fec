/*
 * Callback that receives an ItemHolder together with its integer index.
 */
package evdarix.milibrisreader;

public interface IndexedCallback {
    void onItem(ItemHolder item, int index);
}
