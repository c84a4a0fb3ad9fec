/*
 * Lookup table that maps ImageType ordinals to case numbers 1 to 6, used when switching over
 * ImageType.
 */
package evdarix.milibrisreader;

public abstract class ImageTypeSwitchMap {

    public static final int[] $EnumSwitchMapping$0;

    // Switch labels indexed by the inlined ordinals of ImageType.
    static {
        // Slots that are not written stay 0, meaning no case; ImageType needs at least six values
        // or a write throws.
        int[] mapping = new int[ImageType.values().length];
        try {
            ImageType images = ImageType.images;
            // Ordinal 4 gets case 1 and ordinal 0 gets case 2, so the case order differs from the
            // declaration order.
            mapping[4] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            ImageType images = ImageType.images;
            mapping[0] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            ImageType images = ImageType.images;
            mapping[1] = 3;
        } catch (NoSuchFieldError e) {}
        try {
            ImageType images = ImageType.images;
            mapping[2] = 4;
        } catch (NoSuchFieldError e) {}
        try {
            ImageType images = ImageType.images;
            mapping[3] = 5;
        } catch (NoSuchFieldError e) {}
        try {
            ImageType images = ImageType.images;
            mapping[5] = 6;
        } catch (NoSuchFieldError e) {}
        $EnumSwitchMapping$0 = mapping;
    }
}
