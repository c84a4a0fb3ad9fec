/*
 * Collects named int constants in one place, listed in alphabetical name order with values rising
 * in that same order. Because each is a static final int with a constant initializer, Java copies
 * the value into any class that reads it at compile time, so editing a value here reaches those
 * classes only when they are recompiled. The class is abstract and declares no methods, so it
 * cannot be instantiated directly and serves only as a holder for these names.
 */
package evdarix.milibrisreader;

public abstract class DimensionResources {
    /**
     * Values come in consecutive runs with jumps between them: article_buttons_height through
     * bold_text_size are 2131165266 to 2131165268, then default_margin jumps to 2131165283, 15
     * higher, so a neighbour's value cannot be found by adding one.
     */
    public static final int article_buttons_height = 2131165266;
    public static final int big_margin = 2131165267;
    public static final int bold_text_size = 2131165268;
    public static final int default_margin = 2131165283;
    public static final int default_text_size = 2131165286;
    /**
     * The names do not carry over to the numbers: half_fish_eye_size (2131165425) is larger than
     * fish_eye_size (2131165402), not half of it, so arithmetic between these values gives nothing
     * meaningful.
     */
    public static final int fish_eye_size = 2131165402;
    public static final int fish_eye_text_indicator_height = 2131165403;
    public static final int fish_eye_text_indicator_width = 2131165404;
    public static final int flat_plan_height = 2131165405;
    public static final int flat_plan_start_end_margin = 2131165406;
    public static final int half_fish_eye_size = 2131165425;
    public static final int half_margin = 2131165426;
    public static final int high_elevation = 2131165427;
    public static final int indicator_text_size = 2131165435;
    public static final int large_margin = 2131165439;
    /**
     * margin_start_end at 2131166292 sits far above large_margin at 2131165439, a gap of 853, yet
     * the alphabetical order of names still matches the rising order of values.
     */
    public static final int margin_start_end = 2131166292;
    public static final int mini_summary_article_image = 2131166331;
    public static final int mini_summary_icon_rounded_corners = 2131166332;
    public static final int mini_summary_item_height = 2131166333;
    public static final int mini_summary_start_end_margin = 2131166334;
    public static final int mini_summary_text_icon_margin = 2131166335;
    public static final int mini_summary_text_size = 2131166336;
    /**
     * normal_elevation, high_elevation and small_elevation are scattered (2131166534, 2131165427,
     * 2131166627) because placement follows alphabetical order, not the shared suffix.
     */
    public static final int normal_elevation = 2131166534;
    /**
     * The oneReaderPagination names sort before the or_ prefix because lowercase n precedes r,
     * which is why they sit here, ahead of the or_advert group.
     */
    public static final int oneReaderPaginationEdgeSizePercent = 2131166550;
    public static final int oneReaderPaginationIsHorizontalAngle = 2131166551;
    /**
     * The or_ group from or_advert_close_margin_horizontal (2131166552) to
     * or_tutorial_title_margin_top (2131166612) is unbroken: 61 names holding 61 consecutive
     * values.
     */
    public static final int or_advert_close_margin_horizontal = 2131166552;
    public static final int or_advert_close_margin_vertical = 2131166553;
    public static final int or_advert_close_padding_horizontal = 2131166554;
    public static final int or_advert_close_padding_vertical = 2131166555;
    public static final int or_advert_close_size = 2131166556;
    /**
     * The or_advert_countdown entries run from 2131166557 to 2131166563, seven consecutive values
     * for seven names.
     */
    public static final int or_advert_countdown_margin_horizontal = 2131166557;
    public static final int or_advert_countdown_margin_vertical = 2131166558;
    public static final int or_advert_countdown_padding_horizontal = 2131166559;
    public static final int or_advert_countdown_padding_vertical = 2131166560;
    public static final int or_advert_countdown_progress_size = 2131166561;
    public static final int or_advert_countdown_progress_track_size = 2131166562;
    public static final int or_advert_countdown_spacing = 2131166563;
    public static final int or_article_default_item_spacing = 2131166564;
    public static final int or_article_default_margin_horizontal = 2131166565;
    public static final int or_article_default_max_width = 2131166566;
    public static final int or_article_header_image_behind_margin_bottom = 2131166567;
    public static final int or_article_header_image_behind_margin_top = 2131166568;
    public static final int or_article_header_line_spacing = 2131166569;
    public static final int or_article_header_subtitle_text_size = 2131166570;
    public static final int or_article_header_tag_padding_horizontal = 2131166571;
    public static final int or_article_header_tag_padding_vertical = 2131166572;
    public static final int or_article_header_time_and_author_icon_margin_end = 2131166573;
    public static final int or_article_header_time_and_author_icon_size = 2131166574;
    public static final int or_article_header_time_and_author_text_size = 2131166575;
    public static final int or_article_header_title_text_size = 2131166576;
    public static final int or_article_image_height = 2131166577;
    public static final int or_article_inter_title_text_size = 2131166578;
    public static final int or_article_paragraph_margin_bottom = 2131166579;
    public static final int or_article_section_max_width = 2131166580;
    public static final int or_double_zoom_padding = 2131166581;
    public static final int or_drop_cap_copy_default_text_size = 2131166582;
    public static final int or_drop_cap_space_right = 2131166583;
    public static final int or_logo_capsule_corner_radius = 2131166584;
    public static final int or_logo_capsule_height = 2131166585;
    public static final int or_logo_capsule_padding_bottom_top = 2131166586;
    public static final int or_logo_capsule_padding_start_end = 2131166587;
    public static final int or_logo_capsule_width = 2131166588;
    public static final int or_next_article_title_size = 2131166589;
    public static final int or_parent_issue_max_width = 2131166590;
    public static final int or_popin_elevation = 2131166591;
    public static final int or_popin_illustration_size = 2131166592;
    public static final int or_popin_margin = 2131166593;
    public static final int or_popin_max_width = 2131166594;
    public static final int or_popin_padding = 2131166595;
    public static final int or_popin_radius = 2131166596;
    public static final int or_rubric_height = 2131166597;
    public static final int or_rubric_text_size = 2131166598;
    public static final int or_small_rubric_height = 2131166599;
    public static final int or_small_text_size = 2131166600;
    public static final int or_snackbar_height = 2131166601;
    public static final int or_summary_subtitle_text_size = 2131166602;
    public static final int or_summary_title_text_size = 2131166603;
    public static final int or_toolbar_height = 2131166604;
    public static final int or_toolbar_padding = 2131166605;
    public static final int or_tutorial_articles_indicator_height = 2131166606;
    public static final int or_tutorial_articles_indicator_width = 2131166607;
    public static final int or_tutorial_button_margin_bottom = 2131166608;
    public static final int or_tutorial_height = 2131166609;
    public static final int or_tutorial_indicator_padding = 2131166610;
    public static final int or_tutorial_max_width = 2131166611;
    public static final int or_tutorial_title_margin_top = 2131166612;
    /**
     * After the or_ run the values jump from 2131166612 to 2131166626, 14 higher, and then run
     * unbroken to 2131166631 for the last six names.
     */
    public static final int print_button_bottom_margin = 2131166626;
    public static final int small_elevation = 2131166627;
    public static final int small_margin = 2131166628;
    public static final int subtitle_text_size = 2131166629;
    public static final int summary_article_image = 2131166630;
    public static final int summary_article_image_big_height = 2131166631;
}
