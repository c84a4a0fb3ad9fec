/*
 * Answers Flutter method channel calls for the main activity, and the kind code selects one of two
 * method sets. Kind 0 serves openPdfReader: it unpacks the file named by the call argument into a
 * path derived with the .ready suffix, doing this only once, then initialises a reader data source
 * on that path and starts the reader activity. Other kinds serve widget events. isAlive replays
 * pending events saved in shared preferences to the activity's event sink, and widgetEventConsumed
 * removes them. Failures in openPdfReader go back as a success text, not as an error call.
 */
package evdarix.milibrisreader

import android.util.Log

import com.evdarix.onereader.data.session.ReaderSettings
import com.evdarix.onereader.feature.OneReaderActivity
import com.evdarix.reader.XmlPdfReaderDataSource
import com.zenlano.valredex.MainActivity

import io.flutter.plugin.common.MethodCall
import io.flutter.plugin.common.MethodChannel

import java.io.File
import java.io.FileInputStream

class ReaderMethodCallHandler(@JvmField val activity: MainActivity, @JvmField val kind: Int) : MethodChannel.MethodCallHandler {

    override fun onMethodCall(call: MethodCall, result: MethodChannel.Result) {
        when(kind){
            0 -> {
                when (call.method) {
                    "openPdfReader" -> {
                        Log.d("MethodCh:OpenReader", call.method)
                        // A non-string argument becomes null through the safe cast and is answered
                        // with the not-found message.
                        val filePath = call.arguments as? String
                        val newPath = PathUtils.withSuffix(filePath, ".ready")

                        if (filePath != null) {
                            try {
                                val unpackedBox = File(newPath)
                                // Unpacking is skipped when the derived path already exists, so a
                                // later open reuses the earlier output.
                                if (!unpackedBox.exists()) {
                                    val contextHolder = ContextHolder(activity.applicationContext, 22)
                                    val ins = FileInputStream(filePath)
                                    // The context holder and the input stream are set on the
                                    // unpacker before unpack is called.
                                    val unpacker = UnpackTask(28, false)
                                    unpacker.contextHolder = contextHolder
                                    unpacker.input = ins
                                    unpacker.unpack(unpackedBox)
                                }

                                val settings = ReaderSettings()
                                val dataSource = XmlPdfReaderDataSource(settings)

                                // The data source is initialised on the unpacked path, not on the
                                // original file.
                                dataSource.init(activity.applicationContext, newPath)

                                val intent = OneReaderActivity.newIntent(activity, settings, dataSource, null)
                                activity.startActivity(intent)
                                // An empty string signals success. Failure texts are also sent
                                // through success, so the caller can only tell the two apart by
                                // the text.
                                result.success("")
                            } catch (e: Throwable) {
                                val message = "Error when unpacking content:" + e.message
                                Log.e("openPdfReader", message)
                                e.printStackTrace()
                                result.success(message)
                            }
                        } else {
                            result.success("File not found!")
                        }
                    }
                    else -> {
                        Log.d("MethodCh:NotImplemented", call.method)
                        result.notImplemented()
                    }
                }
            }
            else ->{
                val channels = activity.eventHub
                val c = activity.applicationContext

                when (call.method) {
                    "isAlive" -> {
                        // Each widget's pending event is sent only when that widget is found, the
                        // sink is attached and the stored string is non-empty. Both events can be
                        // sent in one call.
                        if (CloseButtonParams.findWidget(c, "widget_feed") != null) {
                            // get last event
                            val event = c.getSharedPreferences("evdarix.milibrisreader.ds0", 0)
                                ?.getString("widget_feed_pending_event", null)

                            if (channels.sink != null && event != null && event.isNotEmpty()) {
                                channels.sink!!.success(event)
                            }
                        }

                        if (CloseButtonParams.findWidget(c, "widget_a_la_une") != null) {
                            // get last event
                            val event = c.getSharedPreferences("evdarix.milibrisreader.ds0", 0)
                                ?.getString("widget_a_la_une_pending_event", null)
                            if (channels.sink != null && event != null && event.isNotEmpty()) {
                                channels.sink!!.success(event)
                            }
                        }
                        // The call itself always answers null. The events travel over the sink
                        // instead.
                        result.success(null)
                    }
                    "widgetEventConsumed" -> {
                        if (CloseButtonParams.findWidget(c, "widget_a_la_une") != null){
                            // apply persists in the background, and the removal is visible through
                            // this preferences object at once.
                            c.getSharedPreferences("evdarix.milibrisreader.ds0", 0).edit()
                                .remove("widget_a_la_une_pending_event").apply()
                        }

                        if (CloseButtonParams.findWidget(c, "widget_feed") != null){
                            c.getSharedPreferences("evdarix.milibrisreader.ds0", 0).edit()
                                .remove("widget_feed_pending_event").apply()
                        }
                        result.success(null)
                    }
                }
            }
        }
    }
}
