package evdarix.milibrisreader

/** Holds a listener of the audio player for a reader screen; dropped (null) when the screen stops. */
class CallbackHolder(var callback: Any? = null)
