/*
 * Read-only iterator that yields exactly one element and then reports exhaustion. classId chooses
 * what is yielded and how remove fails. Ids 0 and 1 return the stored item itself. Any other id
 * casts the item to SingleAttributeMap and returns its value field.
 */
package evdarix.milibrisreader;

import java.util.Iterator;
import java.util.NoSuchElementException;

public final class SingleItemIterator implements Iterator, Marker4 {
    public final int classId;
    public final Object item;
    /**
     * Starts true and is cleared by the first next(); a second next() throws
     * NoSuchElementException.
     */
    public boolean hasNext;

    public SingleItemIterator(Object item, int classId) {
        this.classId = classId;
        this.item = item;
        this.hasNext = true;
    }

    @Override
    public final boolean hasNext() {
        // Every branch returns the same flag; the id matters only to next and remove.
        switch (this.classId) {
            default: {
                return this.hasNext;
            }
            case 1: {
                return this.hasNext;
            }
            case 0: 
        }
        return this.hasNext;
    }

    @Override
    public final Object next() {
        switch (this.classId) {
            default: {
                if (!this.hasNext) {
                    throw new NoSuchElementException();
                }
                this.hasNext = false;
                return ((SingleAttributeMap)this.item).value;
            }
            case 1: {
                if (!this.hasNext) {
                    throw new NoSuchElementException();
                }
                this.hasNext = false;
                return this.item;
            }
            case 0: 
        }
        if (!this.hasNext) {
            throw new NoSuchElementException();
        }
        this.hasNext = false;
        return this.item;
    }

    @Override
    public final void remove() {
        // remove always throws. Id 1 throws with no message, while id 0 and all other ids give the
        // read-only collection message.
        switch (this.classId) {
            default: {
                throw new UnsupportedOperationException("Operation is not supported for read-only collection");
            }
            case 1: {
                throw new UnsupportedOperationException();
            }
            case 0: 
        }
        throw new UnsupportedOperationException("Operation is not supported for read-only collection");
    }
}
