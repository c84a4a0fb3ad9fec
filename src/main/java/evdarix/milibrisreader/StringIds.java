/*
 * Copies the integer ids of the package's string resources into static fields with the same names.
 * The values are ids, not text: Context.getString turns one into its string.
 */
package evdarix.milibrisreader;

/** Resource ids the reader code reads under this name: they are R.string's (R of this package). */
public final class StringIds {
    public static final int or_error_technical_issues = R.string.or_error_technical_issues;
    public static final int or_fallback_close_button = R.string.or_fallback_close_button;
    public static final int or_fallback_retry_button = R.string.or_fallback_retry_button;
    public static final int or_fallback_title = R.string.or_fallback_title;
    public static final int or_next_advertisement = R.string.or_next_advertisement;
    public static final int or_parent_issue_detail = R.string.or_parent_issue_detail;
    public static final int or_reading_time = R.string.or_reading_time;
    public static final int or_summary = R.string.or_summary;
    public static final int or_summary_search_result_none_error_description = R.string.or_summary_search_result_none_error_description;
    public static final int or_summary_search_result_none_error_title = R.string.or_summary_search_result_none_error_title;
}
