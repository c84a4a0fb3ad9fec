/*
 * Serializable notification carrying a title and body, built by a constructor that checks a
 * bitmask of the fields that were read.
 */
package evdarix.milibrisreader;

@Serialized
public final class Notification2 {

    public static final Notification2Companion Companion = new Notification2Companion();
    public final String title;
    public final String body;

    public Notification2(int seenFields, String title, String body) {
        // Both fields are required.
        if (3 != (seenFields & 3)) {
            Checks.throwMissingFields(seenFields, 3, Notification2Serializer.INSTANCE.getDescriptor());
            throw null;
        }
        this.title = title;
        this.body = body;
    }

    @Override
    public String toString() {
        return Texts.join("Notification(title='", this.title, "', body='", this.body, "')");
    }
}
