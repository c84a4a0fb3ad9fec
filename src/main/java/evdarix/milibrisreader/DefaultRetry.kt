package evdarix.milibrisreader

/**
 * The retry action of a search placeholder until one is set: does nothing.
 */
class DefaultRetry : () -> Unit {
    override fun invoke() {}
}
