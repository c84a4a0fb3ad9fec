/*
 * Immutable major, minor and patch triple with value equality, plus a lazily created
 * StreamDataFetcher bound to the version. DEFAULT_VERSION is 0.0.1.
 */
package evdarix.milibrisreader;

public final class SemanticVersion {
    public static final SemanticVersion DEFAULT_VERSION = new SemanticVersion(0, 0, 1);
    public final int major;
    public StreamDataFetcher messageContextHolder;
    public final int minor;
    public final int patch;

    static {
        StringUtil.fieldKeys(0, 1, 2, 3, 4);
        MediaUtil.fieldKey(5);
    }

    public SemanticVersion(int major, int minor, int patch) {
        this.major = major;
        this.minor = minor;
        this.patch = patch;
    }

    /**
     * Creates the fetcher on the first call using this version. Later calls return that same
     * instance unless the public field has been reassigned.
     */
    public final StreamDataFetcher getHelper() {
        if (this.messageContextHolder == null) {
            this.messageContextHolder = new StreamDataFetcher(this);
        }
        return this.messageContextHolder;
    }

    public final boolean equals(Object obj) {
        if (this != obj) {
            if (obj == null || SemanticVersion.class != obj.getClass()) {
                return false;
            }
            SemanticVersion semanticVersion = (SemanticVersion) obj;
            return this.major == semanticVersion.major && this.minor == semanticVersion.minor && this.patch == semanticVersion.patch;
        }
        return true;
    }

    /**
     * Only major, minor and patch take part in equality and hashing, so the cached fetcher never
     * affects them. For 0.0.1 the value before the final multiply by 961 is 15699889, and int
     * arithmetic wraps from there.
     */
    public final int hashCode() {
        return ((((527 + this.major) * 31 + this.minor) * 31 + this.patch) * 31 + 1) * 961;
    }
}
