package evdarix.milibrisreader;

/** Resource ids the reader code reads under this name: they are R.id's (R of this package). */
public final class ViewIds {
    public static final int article_header_author_text_invisible = R.id.article_header_author_text_invisible;
    public static final int article_header_rubric = R.id.article_header_rubric;
    public static final int article_header_rubric_layout = R.id.article_header_rubric_layout;
    public static final int article_header_rubric_surtitle = R.id.article_header_rubric_surtitle;
    public static final int article_header_subtitle = R.id.article_header_subtitle;
    public static final int article_header_surtitle = R.id.article_header_surtitle;
    public static final int article_header_time_and_author_group = R.id.article_header_time_and_author_group;
    public static final int article_header_time_and_author_text = R.id.article_header_time_and_author_text;
    public static final int article_header_time_icon = R.id.article_header_time_icon;
    public static final int article_header_title = R.id.article_header_title;
    public static final int article_personalize_text_size_bottom_separator = R.id.article_personalize_text_size_bottom_separator;
    public static final int articles_personalize_brightness_bottom_separator = R.id.articles_personalize_brightness_bottom_separator;
    public static final int articles_personalize_line_spacing_bottom_separator = R.id.articles_personalize_line_spacing_bottom_separator;
    public static final int auto_mode_image = R.id.auto_mode_image;
    public static final int brightness_image = R.id.brightness_image;
    public static final int brightness_image_minus = R.id.brightness_image_minus;
    public static final int brightness_seekbar = R.id.brightness_seekbar;
    public static final int dark_light_divider = R.id.dark_light_divider;
    public static final int dark_light_group = R.id.dark_light_group;
    public static final int dark_mode_image = R.id.dark_mode_image;
    public static final int decrease_line_spacing_image = R.id.decrease_line_spacing_image;
    public static final int fallback_popin_view = R.id.fallback_popin_view;
    public static final int fallback_progress_bar = R.id.fallback_progress_bar;
    public static final int increase_line_spacing_image = R.id.increase_line_spacing_image;
    public static final int letter_size_image = R.id.letter_size_image;
    public static final int light_mode_image = R.id.light_mode_image;
    public static final int line_spacing_separator = R.id.line_spacing_separator;
    public static final int minus_image = R.id.minus_image;
    public static final int personalize_widget_background_view = R.id.personalize_widget_background_view;
    public static final int plus_image = R.id.plus_image;
}
