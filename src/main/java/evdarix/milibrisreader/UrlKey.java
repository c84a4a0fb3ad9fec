/*
 * Metadata frame keyed by an id that carries an optional label and URL. Equality and hashing cover
 * all three fields, while toString shows only the id and URL.
 */
package evdarix.milibrisreader;

import java.util.Objects;

public final class UrlKey extends MetadataFrame {
    public final String label;
    public final String url;

    public UrlKey(String id, String label, String url) {
        super(id);
        this.label = label;
        this.url = url;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this != obj) {
            if (obj != null && UrlKey.class == obj.getClass()) {
                UrlKey urlKey = (UrlKey) obj;
                // The id is compared by calling equals on this instance's id, so it must be
                // non-null. Label and url may be null and then match only another null.
                if (!this.id.equals(urlKey.id) || !Objects.equals(this.label, urlKey.label) || !Objects.equals(this.url, urlKey.url)) {
                    return false;
                }
                return true;
            }
            return false;
        }
        return true;
    }

    @Override
    public final int hashCode() {
        int hash = HashUtil.hashStep(527, 31, this.id);
        String labelText = this.label;
        int i = 0;
        // A null label or url contributes 0 to the hash.
        int result = (hash + (labelText != null ? labelText.hashCode() : 0)) * 31;
        String urlText = this.url;
        if (urlText != null) {
            i = urlText.hashCode();
        }
        return result + i;
    }

    @Override
    public final String toString() {
        return this.id + ": url=" + this.url;
    }
}
