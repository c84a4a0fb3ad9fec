package evdarix.milibrisreader

/**
 * The kinds of rows of a native article's list; the ordinal is the adapter's view type.
 */
enum class ArticleItemType {
    HEADER_FULL_HEIGHT, HEADER_HALF_HEIGHT, HEADER_HALF_WIDTH, HEADER_WITHOUT_IMAGE,
    CAPTION, IMAGE, DROP_CAP, PARAGRAPH, HEADING, INTERTITLE, QUESTION, ANSWER,
    QUOTE, QUOTE_AUTHOR, NOTE, SUB_THEME, SECTION, PARENT_ISSUE, NEXT_ARTICLE, BOTTOM_PADDING
}
