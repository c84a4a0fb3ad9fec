/*
 * One map of call arguments is held and used for two kinds of callback. As a data-collection
 * config editor it passes the map and the config to BatchBridge.d. As a deferred promise task it
 * passes the map and the promise to BatchBridge.a.
 */
package evdarix.milibrisreader;

import com.batch.android.BatchDataCollectionConfig;
import com.batch.batch_flutter.Promise;
import com.batch.batch_flutter.interop.BatchBridge;

import java.util.Map;

public final class BatchBridgeCallback implements Promise.DeferredResultExecutorRunnable, BatchDataCollectionConfig.Editor {

    /**
     * This map is shared by both callbacks and is stored without copying, so later changes to it
     * are seen by both.
     */
    public final Map arguments;

    public BatchBridgeCallback(Map map) {
        this.arguments = map;
    }

    @Override
    public void edit(BatchDataCollectionConfig batchDataCollectionConfig) {
        BatchBridge.d(this.arguments, batchDataCollectionConfig);
    }

    @Override
    public void run(Promise promise) {
        BatchBridge.a(this.arguments, promise);
    }
}
