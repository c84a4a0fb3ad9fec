package evdarix.milibrisreader

/**
 * An HTML5 enrichment of a page: first is its zip (as written in the box file), second the page
 * to open inside it.
 */
class Html5Content(val first: String?, val second: String?)
