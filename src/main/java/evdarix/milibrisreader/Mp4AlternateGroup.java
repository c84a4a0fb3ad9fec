/*
 * Holds an MP4 alternate-group number as a metadata item with value equality.
 */
package evdarix.milibrisreader;

public final class Mp4AlternateGroup implements MetadataItem {

    public final int alternateGroup;

    public Mp4AlternateGroup(int alternateGroup) {
        this.alternateGroup = alternateGroup;
    }

    @Override
    public final boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o instanceof Mp4AlternateGroup) {
            // Two items are equal exactly when their group numbers match. hashCode returns that
            // number, so equal items always hash alike.
            return this.alternateGroup == ((Mp4AlternateGroup) o).alternateGroup;
        }
        return false;
    }

    @Override
    public final int hashCode() {
        return this.alternateGroup;
    }

    @Override
    public final String toString() {
        return "Mp4AlternateGroup: " + this.alternateGroup;
    }
}
