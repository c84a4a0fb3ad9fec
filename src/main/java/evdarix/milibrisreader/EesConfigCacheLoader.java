/*
 * Cache loader for EES configs, run on a miss for an app id. It reads the stored config record
 * from the measurement database, parses and stores it through MeasurementConfigStore, and then
 * returns whatever the store's own cache holds for that id. When the database has no record it
 * returns null.
 */
package evdarix.milibrisreader;

import com.google.android.gms.internal.measurement.zzc;

public final class EesConfigCacheLoader extends LruLoadCache {
    public final MeasurementConfigStore measurementService;

    public EesConfigCacheLoader(MeasurementConfigStore store) {
        super(20);
        this.measurementService = store;
    }

    @Override
    public final Object create(Object object) {
        String appId = (String)object;
        ArgumentChecks.checkNotEmpty(appId);
        MeasurementConfigStore store = this.measurementService;
        store.ensureReady();
        ArgumentChecks.checkNotEmpty(appId);
        MeasurementDatabase database = store.services.database;
        // The store must be ready and its database registered before loading; an empty app id
        // fails the argument checks first.
        ComponentChecks.checkRegistered(database);
        AppConfigRecord record = database.loadAppConfig(appId);
        if (record == null) {
            return null;
        }
        MeasurementLogger logger = ((MeasurementScion)store.scion).logger;
        MeasurementScion.checkInitialized(logger);
        logger.verbose.log("Populate EES config from database on cache miss. appId", appId);
        store.storeEesConfig(appId, store.parseConfig(appId, (byte[])record.configBytes));
        // The value is read back from eesConfigCache rather than taken from the parsed result.
        return (zzc)store.eesConfigCache.snapshot().get(appId);
    }
}
