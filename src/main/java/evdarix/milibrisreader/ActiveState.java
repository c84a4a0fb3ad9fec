/*
 * Offers a shared ACTIVE reader state instance whose toString returns "Active".
 */
package evdarix.milibrisreader;

public final class ActiveState implements ReaderState2 {
    public static final ActiveState ACTIVE = new ActiveState();

    @Override
    public final String toString() {
        return "Active";
    }
}
