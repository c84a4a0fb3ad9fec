/*
 * Value wrapper around a PrivacyRequest whose equality, hash and text form all come from the
 * wrapped request.
 */
package evdarix.milibrisreader;

public final class PrivacyContext
extends PrivacyContextBase {
    public final PrivacyRequest request;

    public PrivacyContext(PrivacyRequest request) {
        this.request = request;
    }

    @Override
    public final boolean equals(Object object) {
        if (object == this) {
            return true;
        }
        if (object instanceof PrivacyContextBase) {
            PrivacyRequest other = ((PrivacyContext)(PrivacyContextBase)object).request;
            return this.request.equals(other);
        }
        return false;
    }

    @Override
    public final int hashCode() {
        // XOR with 1000003 keeps equal requests on equal hashes while leaving this value distinct
        // from the bare request's hash.
        return this.request.hashCode() ^ 1000003;
    }

    @Override
    public final String toString() {
        return "ExternalPrivacyContext{prequest=" + this.request + "}";
    }
}
