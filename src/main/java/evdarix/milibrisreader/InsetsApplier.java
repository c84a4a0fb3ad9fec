/*
 * Writes insets for one type into the inherited insetsBuilder. DimensionUtils.typeMask turns the
 * type into a mask, and the insets are converted to the platform form first.
 */
package evdarix.milibrisreader;

public final class InsetsApplier extends InsetsProviderBase {
    public InsetsApplier() {
    }

    @Override
    public void applyInsets(int type, Insets insets) {
        this.insetsBuilder.setInsets(DimensionUtils.typeMask(type), insets.toPlatformInsets());
    }

    public InsetsApplier(WindowInsetsWrapper windowInsets) {
        super(windowInsets);
    }
}
