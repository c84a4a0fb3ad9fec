/*
 * Raw List type extended with a single getFirstItem accessor.
 */
package evdarix.milibrisreader;

import java.util.List;

public interface ItemList extends List {

    Object getFirstItem();
}
