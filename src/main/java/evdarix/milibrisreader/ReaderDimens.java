package evdarix.milibrisreader;

/** Resource ids the reader code reads under this name: they are R.dimen's (R of this package). */
public final class ReaderDimens {
    public static final int or_double_zoom_padding = R.dimen.or_double_zoom_padding;
}
