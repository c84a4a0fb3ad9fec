// Stand-in for the Batch SDK (com.batch.android), not served here: only the members this project
// calls; no push service.
package com.batch.android;

public class Config {
    final String apiKey;

    public Config(String apiKey) {
        this.apiKey = apiKey;
    }
}
