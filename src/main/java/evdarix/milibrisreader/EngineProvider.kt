package evdarix.milibrisreader

import android.content.Context

import io.flutter.embedding.engine.FlutterEngine

/**
 * The one FlutterEngine of the app, made on first use with the application context and kept for
 * the process, so a recreated activity finds its Dart state again.
 */
object EngineProvider {

    private var engine: FlutterEngine? = null

    @JvmStatic
    @Synchronized
    fun getEngine(context: Context): FlutterEngine =
        engine ?: FlutterEngine(context.applicationContext).also { engine = it }
}
