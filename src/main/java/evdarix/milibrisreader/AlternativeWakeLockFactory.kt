package evdarix.milibrisreader

/**
 * A wake-lock factory that the text-to-speech service passes over (it keeps the first plain
 * WakeLockFactory).
 */
class AlternativeWakeLockFactory : WakeLockFactory()
