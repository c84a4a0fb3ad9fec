/*
 * Size resolver that always answers with the one size it was given, ignoring the request.
 */
package evdarix.milibrisreader;

public final class RealSizeResolver implements SizeResolver {
    public final Size2 size;

    public RealSizeResolver(Size2 size2) {
        this.size = size2;
    }

    @Override
    public final Object resolveSize(SizeRequest sizeRequest) {
        // The request argument is unused, so every call returns the same Size2 instance.
        return this.size;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof RealSizeResolver)) {
            return false;
        }
        RealSizeResolver realSizeResolver = (RealSizeResolver) obj;
        // Two resolvers are equal exactly when their sizes compare equal, which keeps equality
        // consistent with hashCode.
        if (!Checks.areEqual(this.size, realSizeResolver.size)) {
            return false;
        }
        return true;
    }

    @Override
    public final int hashCode() {
        return this.size.hashCode();
    }

    @Override
    public final String toString() {
        return "RealSizeResolver(size=" + this.size + ")";
    }
}
