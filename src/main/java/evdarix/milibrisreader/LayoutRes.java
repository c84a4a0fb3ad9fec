/*
 * Gives reader code a class to read layout resource ids from, each field copying the id of the
 * same name in this package's R.layout. None of the layouts named here also appears in LayoutIds.
 */
package evdarix.milibrisreader;

/** Resource ids the reader code reads under this name: they are R.layout's (R of this package). */
public final class LayoutRes {
    public static final int or_article_header_half_height = R.layout.or_article_header_half_height;
    public static final int or_article_native_answer_holder = R.layout.or_article_native_answer_holder;
    public static final int or_article_native_bottom_pading = R.layout.or_article_native_bottom_pading;
    public static final int or_article_native_caption_holder = R.layout.or_article_native_caption_holder;
    /**
     * The drop-cap text row whose views DropCapBinding holds.
     */
    public static final int or_article_native_dropcap_holder = R.layout.or_article_native_dropcap_holder;
    /**
     * The full-height header row, whose header texts, issue logo and main image are the views
     * HeaderViews holds.
     */
    public static final int or_article_native_header_full_height_holder = R.layout.or_article_native_header_full_height_holder;
    /**
     * The half-height header row whose views HalfHeightHeaderBinding holds.
     */
    public static final int or_article_native_header_half_height_holder = R.layout.or_article_native_header_half_height_holder;
    /**
     * The half-width header row, which HeaderViews also serves, with the image caption as its
     * secondary view.
     */
    public static final int or_article_native_header_half_width_holder = R.layout.or_article_native_header_half_width_holder;
    public static final int or_article_native_header_without_image_holder = R.layout.or_article_native_header_without_image_holder;
    public static final int or_article_native_heading_holder = R.layout.or_article_native_heading_holder;
    /**
     * The image row that ImageElementHolder binds, through its articleImage and caption_text
     * views.
     */
    public static final int or_article_native_image_holder = R.layout.or_article_native_image_holder;
    public static final int or_article_native_intertitle_holder = R.layout.or_article_native_intertitle_holder;
    public static final int or_article_native_note_holder = R.layout.or_article_native_note_holder;
    public static final int or_article_native_paragraph_holder = R.layout.or_article_native_paragraph_holder;
    public static final int or_article_native_parent_issue_holder = R.layout.or_article_native_parent_issue_holder;
    public static final int or_article_native_question_holder = R.layout.or_article_native_question_holder;
    public static final int or_article_native_quote_author_holder = R.layout.or_article_native_quote_author_holder;
    public static final int or_article_native_quote_holder = R.layout.or_article_native_quote_holder;
    public static final int or_article_native_section_holder = R.layout.or_article_native_section_holder;
    public static final int or_article_native_sub_theme_holder = R.layout.or_article_native_sub_theme_holder;
    public static final int or_article_next_article_holder = R.layout.or_article_next_article_holder;
    public static final int or_articles_page_advertisement_holder = R.layout.or_articles_page_advertisement_holder;
    public static final int or_articles_page_loading_holder = R.layout.or_articles_page_loading_holder;
    public static final int or_articles_page_native_holder = R.layout.or_articles_page_native_holder;
    public static final int or_articles_page_webview_holder = R.layout.or_articles_page_webview_holder;
    public static final int or_popin_view = R.layout.or_popin_view;
}
