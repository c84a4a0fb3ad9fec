// Stand-in for the Flutter embedding (io.flutter.embedding.android.FlutterFragmentActivity), not
// served here: no Flutter UI. On creation it takes the engine from provideFlutterEngine (or makes
// one) and hands it to configureFlutterEngine, as the real activity does; no plugins are generated.
// getFlutterEngine is public here so a test runner can reach the channels.
package io.flutter.embedding.android;

import android.content.Context;
import android.os.Bundle;

import androidx.fragment.app.FragmentActivity;

import io.flutter.embedding.engine.FlutterEngine;

public class FlutterFragmentActivity extends FragmentActivity {
    private FlutterEngine flutterEngine;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (flutterEngine == null) {
            FlutterEngine provided = provideFlutterEngine(this);
            flutterEngine = provided != null ? provided : new FlutterEngine(this);
            configureFlutterEngine(flutterEngine);
        }
    }

    public FlutterEngine provideFlutterEngine(Context context) {
        return null;
    }

    public void configureFlutterEngine(FlutterEngine flutterEngine) {
    }

    public FlutterEngine getFlutterEngine() {
        return flutterEngine;
    }
}
