package evdarix.milibrisreader

/**
 * How the lines of a text are aligned; MIXED when they disagree.
 */
enum class LineAlignment { LEFT, RIGHT, CENTER, MIXED }
