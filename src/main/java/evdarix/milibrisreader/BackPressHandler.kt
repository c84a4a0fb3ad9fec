package evdarix.milibrisreader

/**
 * A reader fragment with its own back handling, run before the activity's default one.
 */
interface BackPressHandler {
    fun handleBack()
}
