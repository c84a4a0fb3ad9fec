/*
 * Search result state for a search with no results, shared as NO_RESULTS with the error icon,
 * title and description and showSummary set to true.
 */
package evdarix.milibrisreader;

public final class NoSearchResults extends SearchResultState {
    public static final NoSearchResults NO_RESULTS = new NoSearchResults(DrawableIds.ic_or_error, StringIds.or_summary_search_result_none_error_title, StringIds.or_summary_search_result_none_error_description, true);

    public NoSearchResults(int icon, int title, Integer description, boolean showSummary) {
        super(icon, title, description, showSummary);
    }
}
