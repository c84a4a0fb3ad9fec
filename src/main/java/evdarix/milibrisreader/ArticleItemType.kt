package evdarix.milibrisreader

/**
 * The kinds of rows of a native article's list; the ordinal is the adapter's view type.
 */
enum class ArticleItemType {
    FULL_HEIGHT_HEADER, HALF_HEIGHT_HEADER, HALF_WIDTH_HEADER, NO_IMAGE_HEADER,
    CAPTION, IMAGE, DROP_CAP, PARAGRAPH, HEADING, INTERTITLE, QUESTION, ANSWER,
    QUOTE, QUOTE_AUTHOR, NOTE, SUB_THEME, SECTION, PARENT_ISSUE, NEXT_ARTICLE, BOTTOM_PADDING
}
