package evdarix.milibrisreader

/** The kinds of rows of the summary's two lists (rubrics above, articles below). */
enum class SummaryElementType { ARTICLE, ARTICLE_BIG_IMAGE, ARTICLE_LOADING, RESULT_COUNT, RUBRIC, RUBRIC_LOADING }
