/*
 * Applies one downloader setting sent from Flutter, with the setting chosen by `index`. Indices 0
 * to 8 each write or clear a fixed SharedPreferences key, most of them through
 * DownloaderPlugin.saveIntPref. Any other index forwards a three-item list to ConfigStore.save.
 * Callers build the object and then invoke it as a suspend function, and the value returned
 * depends on the branch taken.
 */
package evdarix.milibrisreader

import android.util.Log
import io.flutter.plugin.common.MethodCall

class DownloaderConfigCall(
    val call : MethodCall,
    val handler : DownloaderPlugin,
    val index: Int,
) {

    suspend operator fun invoke(): Any? {
        return when (index) {
            0 -> {
                // The cast to Int? accepts a null argument but throws for any other non-Int type.
                DownloaderPlugin.saveIntPref(handler, "com.dralera.background_downloader.config.checkAvailableSpace", call.arguments as Int?)
            }

            1 -> {
                //set foregroundFileSize
                val foregroundFileSize = call.arguments as Int
                DownloaderPlugin.saveIntPref(handler, "com.dralera.background_downloader.config.foregroundFileSize", foregroundFileSize)
                Log.v(
                    "BackgroundDownloader", when (foregroundFileSize) {
                        -1 -> "Disabled foreground mode for all tasks"
                        0 -> "Enabled foreground mode for all tasks"
                        else -> "Set foreground file size threshold to $foregroundFileSize MB"
                    }
                )
            }

            2 -> {
                // Sending null clears the proxy address instead of storing a placeholder. Kotlin's
                // apply returns its receiver, so this branch evaluates to the editor.
                handler.applicationContext.sharedPreferences()
                    .edit().apply {
                        val address =
                            call.arguments as String?
                        if (address != null) {
                            putString(
                                "com.dralera.background_downloader.config.proxyAddress",
                                address
                            )
                        } else {
                            remove("com.dralera.background_downloader.config.proxyAddress")
                        }
                        // Inside the scope block this resolves to the editor's own apply, which
                        // commits the change asynchronously.
                        apply()
                    }
            }

            3 -> {
                DownloaderPlugin.saveIntPref(handler, "com.dralera.background_downloader.config.proxyPort", call.arguments as Int?)
            }

            4 -> {
                DownloaderPlugin.saveIntPref(handler, "com.dralera.background_downloader.config.requestTimeout", call.arguments as Int?)
            }

            5 -> {
                DownloaderPlugin.saveIntPref(handler, "com.dralera.background_downloader.config.skipExistingFiles", call.arguments as Int?)
            }

            6 -> {
                DownloaderPlugin.saveIntPref(handler, "com.dralera.background_downloader.config.useCacheDir", call.arguments as Int?)
            }

            7 -> {
                DownloaderPlugin.saveIntPref(handler, "com.dralera.background_downloader.config.useExternalStorage", call.arguments as Int?)
            }

            8 -> {
                handler.applicationContext.sharedPreferences()
                    .edit().apply {
                        // The handle is read as a nullable Long and stored with putLong, and null
                        // removes the key.
                        val callback =
                            call.arguments as Long?
                        if (callback != null) {
                            Log.d("BackgroundDownloader", "Registering callbackDispatcher handle $callback")
                            putLong(
                                "com.dralera.background_downloader.callbackDispatcherRawHandle",
                                callback
                            )
                        } else {
                            remove("com.dralera.background_downloader.callbackDispatcherRawHandle")
                        }
                        apply()
                    }
            }

            else -> {
                // This branch is taken for every index outside 0 to 8, negatives included. A list
                // with fewer than three items throws, and so does a first or second item that is
                // not a String.
                val configItems =
                    call.arguments as List<*> // List containing <String, String, int?>
                val item0 = configItems[0] as String
                val item1 = configItems[1] as String
                val item2 = configItems[2] as Int?
                ConfigStore.let {
                    ConfigStore.save(
                        handler.applicationContext, item0,
                        item1, item2
                    )
                }
                // This branch always reports null to the caller.
                null
            }
        }
    }
}
