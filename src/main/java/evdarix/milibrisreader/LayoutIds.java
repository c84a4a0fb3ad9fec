package evdarix.milibrisreader;

/** Resource ids the reader code reads under this name: they are R.layout's (R of this package). */
public final class LayoutIds {
    public static final int one_reader_activity = R.layout.one_reader_activity;
    public static final int or_article_fragment = R.layout.or_article_fragment;
    public static final int or_article_header_texts_view = R.layout.or_article_header_texts_view;
    public static final int or_articles_personalize_buttons = R.layout.or_articles_personalize_buttons;
    public static final int or_fallback_view = R.layout.or_fallback_view;
    public static final int or_personalize_dialog_fragment = R.layout.or_personalize_dialog_fragment;
    public static final int or_toolbar = R.layout.or_toolbar;
}
