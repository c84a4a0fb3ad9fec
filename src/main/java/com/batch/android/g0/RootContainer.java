/*
 * Holds the fixed settings of a root container: a list of children, an optional background color,
 * margins, a radius and an optional border. Every field is final and only the constructor sets
 * them, so an instance never changes. copy and copy$default build a new instance instead, and
 * copy$default can take any unchanged values from an existing instance. equals and hashCode both
 * use all five fields.
 */
package com.batch.android.g0;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.io.Serializable;
import java.util.List;

import evdarix.milibrisreader.Checks;

/**
 * Root container model
 */
public final class RootContainer implements Serializable {

    /**
     * Children of the root container
     * May be empty but not null
     */
    @NonNull
    private final List<c> children;

    /**
     * Background color
     * May be null
     */
    @Nullable
    private final d.h backgroundColor;

    /**
     * Margins of the container
     */
    @NonNull
    private final d.f margins;

    /**
     * Radius of the container
     */
    @NonNull
    private final d.b radius;

    /**
     * Border of the view
     * May be null
     */
    @Nullable
    private final d.a border;

    /**
     * Create an instance of RootContainer
     *
     * @param children        children
     * @param backgroundColor background color
     * @param margins         margins
     * @param radius          radius
     * @param border          border
     */
    public RootContainer(
        @NonNull List<? extends c> children,
        @Nullable d.h backgroundColor,
        @NonNull d.f margins,
        @NonNull d.b radius,
        @Nullable d.a border
    ) {
        // Only children, margins and radius go through Checks.checkNotNull; backgroundColor and
        // border are stored as given and may stay null.
        Checks.checkNotNull(children, "children");
        Checks.checkNotNull(margins, "margins");
        Checks.checkNotNull(radius, "radius");
        //noinspection unchecked
        this.children = (List<c>) children;
        this.backgroundColor = backgroundColor;
        this.margins = margins;
        this.radius = radius;
        this.border = border;
    }

    @NonNull
    public final List<c> getChildren() {
        return this.children;
    }

    @Nullable
    public final d.h getBackgroundColor() {
        return this.backgroundColor;
    }

    @NonNull
    public final d.f getMargins() {
        return this.margins;
    }

    @NonNull
    public final d.b getRadius() {
        return this.radius;
    }

    @Nullable
    public final d.a getBorder() {
        return this.border;
    }

    @Override
    public boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof RootContainer)) {
            return false;
        }
        RootContainer otherContainer = (RootContainer) other;
        // Fields are compared one by one in declaration order, and the first mismatch returns
        // false; the nullable backgroundColor and border also go through Checks.areEqual.
        if (!Checks.areEqual(this.children, otherContainer.children)) {
            return false;
        }
        if (!Checks.areEqual(this.backgroundColor, otherContainer.backgroundColor)) {
            return false;
        }
        if (!Checks.areEqual(this.margins, otherContainer.margins)) {
            return false;
        }
        if (!Checks.areEqual(this.radius, otherContainer.radius)) {
            return false;
        }
        if (!Checks.areEqual(this.border, otherContainer.border)) {
            return false;
        }
        return true;
    }

    /**
     * Returns the same field as getBackgroundColor; getBorderValue, getChildList, getMarginValue
     * and getRadiusValue likewise return the same fields as the annotated getters.
     */
    public final d.h getBackground() {
        return this.backgroundColor;
    }

    public final d.a getBorderValue() {
        return this.border;
    }

    public final List<c> getChildList() {
        return this.children;
    }

    @Override
    public int hashCode() {
        // Null optional fields count as 0, and int overflow wraps. Example: with children hash h,
        // margins hash m, radius hash r and both optional fields null, the result is (((h*31 +
        // 0)*31 + m)*31 + r)*31 + 0.
        int result = this.children.hashCode();
        result = (31 * result) + (((this.backgroundColor == null) ? 0 : this.backgroundColor.hashCode()));
        result = (31 * result) + (this.margins.hashCode());
        result = (31 * result) + (this.radius.hashCode());
        result = (31 * result) + (((this.border == null) ? 0 : this.border.hashCode()));
        return result;
    }

    public final d.f getMarginValue() {
        return this.margins;
    }

    public final d.b getRadiusValue() {
        return this.radius;
    }

    @Override
    public String toString() {
        return "RootContainer(children=" + this.children + ", backgroundColor=" + this.backgroundColor + ", margins=" + this.margins + ", radius=" + this.radius + ", border=" + this.border + ')';
    }

    /**
     * Builds a fresh instance from the arguments alone; none of this instance's fields are read.
     */
    public final RootContainer copy(
            @NonNull List<? extends c> children,
            @Nullable d.h backgroundColor,
            @NonNull d.f margins, @NonNull d.b radius,
            @Nullable d.a border
    ) {
        Checks.checkNotNull(children, "children");
        Checks.checkNotNull(margins, "margins");
        Checks.checkNotNull(radius, "radius");
        return new RootContainer(children, backgroundColor, margins, radius, border);
    }

    /**
     * Each set bit in mask keeps the matching field of rootContainer in place of the argument: 1
     * children, 2 backgroundColor, 4 margins, 8 radius, 16 border. Example: mask 5 (1 + 4) reuses
     * the existing children and margins and takes the other three from the arguments, while mask 0
     * uses all the arguments.
     */
    public static RootContainer copy$default(
            RootContainer rootContainer,
            List list,
            d.h backgroundColor,
            d.f margins,
            d.b radius,
            d.a border,
            int mask,
            Object obj
    ) {
        if ((mask & 1) != 0) {
            list = rootContainer.children;
        }
        if ((mask & 2) != 0) {
            backgroundColor = rootContainer.backgroundColor;
        }
        if ((mask & 4) != 0) {
            margins = rootContainer.margins;
        }
        if ((mask & 8) != 0) {
            radius = rootContainer.radius;
        }
        if ((mask & 16) != 0) {
            border = rootContainer.border;
        }
        // The call goes through copy, so an unmasked null children, margins or radius still meets
        // the null checks there.
        return rootContainer.copy(list, backgroundColor, margins, radius, border);
    }
}
