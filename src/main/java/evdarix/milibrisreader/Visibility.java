/*
 * Named visibility with a flag for visibility outside, ordered against other visibilities by ranks
 * from a shared table.
 */
package evdarix.milibrisreader;

public abstract class Visibility {

    public final String name;
    public final boolean isVisibleOutside;

    public Visibility(String name, boolean isVisibleOutside) {

        this.name = name;
        this.isVisibleOutside = isVisibleOutside;
    }

    /**
     * Returns 0 for the same instance, the rank difference when both ranks are known and differ,
     * and null otherwise; for example, ranks 3 and 1 give 2.
     */
    public Integer compareVisibility(Visibility visibility) {

        Checks.checkNotNullParameter(visibility, "visibility");

        RankTable ranks = VisibilityRanks.ranks;
        if (this == visibility) {
            return 0;
        }

        // Only visibilities with distinct known ranks are comparable.
        RankTable ordered = VisibilityRanks.ranks;
        Integer ownRank = (Integer) ordered.get(this);
        Integer otherRank = (Integer) ordered.get(visibility);
        if (ownRank != null && otherRank != null && !ownRank.equals(otherRank)) {
            return ownRank.intValue() - otherRank.intValue();
        }
        return null;
    }

    public String getDisplayName() {

        return this.name;
    }

    /**
     * Returns this unchanged unless a subclass overrides it.
     */
    public Visibility resolve() {

        return this;
    }

    @Override
    public final String toString() {

        return this.getDisplayName();
    }
}
