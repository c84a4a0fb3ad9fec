// Stand-in for the batch_flutter plugin (com.batch.batch_flutter), not served here: only the
// members this project calls.
package com.batch.batch_flutter;

public class BatchPluginConfiguration {
    String apiKey;
    boolean initialDoNotDisturbState;

    BatchPluginConfiguration() {
    }

    public BatchPluginConfiguration setAPIKey(String apiKey) {
        this.apiKey = apiKey;
        return this;
    }

    public BatchPluginConfiguration setInitialDoNotDisturbState(boolean state) {
        this.initialDoNotDisturbState = state;
        return this;
    }
}
