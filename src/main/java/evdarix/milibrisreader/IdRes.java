package evdarix.milibrisreader;

/** Resource ids the reader code reads under this name: they are R.id's (R of this package). */
public final class IdRes {
    public static final int oneReaderContainer = R.id.oneReaderContainer;
}
