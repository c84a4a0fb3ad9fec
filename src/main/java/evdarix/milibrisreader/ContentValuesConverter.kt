package evdarix.milibrisreader

/**
 * The receiver of ReceiverInvoker's kind 2, which turns a cursor's current row into ContentValues.
 */
interface ContentValuesConverter
