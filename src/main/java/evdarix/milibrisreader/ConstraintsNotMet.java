/*
 * Value object for an unmet-constraints state that carries an integer reason. Two instances are
 * equal exactly when their reasons match, and hashCode and toString both derive from the reason
 * alone.
 */
package evdarix.milibrisreader;

public final class ConstraintsNotMet extends ConstraintsState {
    public final int reason;

    public ConstraintsNotMet(int reason) {
        this.reason = reason;
    }

    public final boolean equals(Object obj) {
        if (this != obj) {
            if (!(obj instanceof ConstraintsNotMet) || this.reason != ((ConstraintsNotMet) obj).reason) {
                return false;
            }
            return true;
        }
        return true;
    }

    public final int hashCode() {
        return Integer.hashCode(this.reason);
    }

    public final String toString() {
        return StringUtil.appendAndBuild(new StringBuilder("ConstraintsNotMet(reason="), this.reason, ')');
    }
}
