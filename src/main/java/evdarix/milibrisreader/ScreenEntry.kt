package evdarix.milibrisreader

/**
 * One registered screen, as ReceiverInvoker's kind 5 hands it to a ScreenEntryProcessor.
 */
interface ScreenEntry
