/*
 * Hosts the Flutter UI on an engine supplied by EngineProvider and wires native pieces to it: a
 * platform view factory, two method channels backed by ReaderMethodCallHandler, and an event
 * channel fed by a per-activity EventHub. Engine configuration registers all of these and starts
 * ReaderStartBlock in the activity's lifecycle scope. After that, every onResume hands the
 * activity's current intent to the same hub whose stream handler serves the event channel.
 */
package com.zenlano.valredex

import android.content.Context
import android.os.Bundle
import android.os.PersistableBundle
import android.util.Log

import androidx.lifecycle.lifecycleScope

import io.flutter.embedding.android.FlutterFragmentActivity
import io.flutter.embedding.engine.FlutterEngine
import io.flutter.plugin.common.EventChannel
import io.flutter.plugin.common.MethodChannel

import kotlinx.coroutines.launch

import evdarix.milibrisreader.ActivityInit
import evdarix.milibrisreader.EngineProvider
import evdarix.milibrisreader.EventHub
import evdarix.milibrisreader.NativeTeadsViewFactory
import evdarix.milibrisreader.ReaderMethodCallHandler
import evdarix.milibrisreader.ReaderStartBlock

class MainActivity : FlutterFragmentActivity() {
    /**
     * There is one hub per activity instance. Its streamHandler serves the events channel and
     * onResume feeds it intents, so both must use this same object.
     */
    val eventHub = EventHub()

    override fun provideFlutterEngine(context: Context): FlutterEngine? {
        // Returning a non-null engine here makes the base activity use it rather than create its
        // own.
        val engine = EngineProvider.getEngine(context)
        return engine
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // This is called before super.onCreate, so it runs ahead of the base activity's own
        // creation work.
        ActivityInit.setUp(this)
        super.onCreate(savedInstanceState)

    }

    override fun configureFlutterEngine(flutterEngine: FlutterEngine) {
        super.configureFlutterEngine(flutterEngine)

        // 👉 Enregistrement de la vue native Teads
        Log.d("MainActivity", "🟦 Initialisation de la vue native Teads en cours...")
        // A failed registration is only logged, so the method and event channels below are still
        // set up without the native view.
        try {
            flutterEngine.platformViewsController.registry.registerViewFactory(
                "NativeTeadsView",
                NativeTeadsViewFactory(flutterEngine.dartExecutor.binaryMessenger)
            )
            Log.d("MainActivity", "✅ Vue native Teads enregistrée avec succès!")
        } catch (e: Exception) {
            Log.e("MainActivity", "❌ Erreur lors de l'enregistrement: ${e.message}", e)
        }

        // Channel EvdarixService
        val evdarixChannel = MethodChannel(
            flutterEngine.dartExecutor.binaryMessenger,
            "com.zenlano.valredex/EvdarixService"
        )
        evdarixChannel.setMethodCallHandler(ReaderMethodCallHandler(this, 0))

        // 🔵 Channel des méthodes
        val customChannel = MethodChannel(
            flutterEngine.dartExecutor.binaryMessenger,
            "com.valredex/methods"
        )
        // Same handler type as the EvdarixService channel, built with 1 instead of 0.
        customChannel.setMethodCallHandler(ReaderMethodCallHandler(this, 1))

// 🔵 EventChannel pour envoyer les events Android vers Flutter
        val eventChannel = EventChannel(
            flutterEngine.dartExecutor.binaryMessenger,
            "com.valredex/events"
        )
        eventChannel.setStreamHandler(eventHub.streamHandler)

        // Tâche lancée dans le scope du cycle de vie de l'activité
        lifecycleScope.launch(block = ReaderStartBlock(this, null, 1))
    }

    override fun onResume() {
        super.onResume()
        // This runs on every resume, not only on first launch, so the hub receives the current
        // intent again each time the activity returns to the foreground. getIntent keeps returning
        // the launching intent until setIntent replaces it.
        this.intent.let { eventHub.handleIntent(this, it) }
    }
}
