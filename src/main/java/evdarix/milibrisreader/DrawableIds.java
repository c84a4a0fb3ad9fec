package evdarix.milibrisreader;

/** Resource ids the reader code reads under this name: they are R.drawable's (R of this package). */
public final class DrawableIds {
    public static final int ic_or_error = R.drawable.ic_or_error;
    public static final int img_popin_default_illustration = R.drawable.img_popin_default_illustration;
}
