// Stand-in for the batch_flutter plugin (com.batch.batch_flutter), not served here: only the
// members this project calls. setup hands the configuration to the Batch SDK stand-in.
package com.batch.batch_flutter;

import android.content.Context;

import com.batch.android.Batch;
import com.batch.android.Config;

public class BatchFlutterPlugin {
    private static final BatchPluginConfiguration configuration = new BatchPluginConfiguration();

    public static BatchPluginConfiguration getConfiguration(Context context) {
        return configuration;
    }

    public static void setup(Context context) {
        Batch.setConfig(new Config(configuration.apiKey));
        Batch.Messaging.setDoNotDisturbEnabled(configuration.initialDoNotDisturbState);
    }
}
