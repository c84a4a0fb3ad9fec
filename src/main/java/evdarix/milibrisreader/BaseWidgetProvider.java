package evdarix.milibrisreader;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.Context;
import android.os.BaseBundle;
import android.os.Build;
import android.util.Log;

import com.zenlano.valredex.widgets.WidgetWorker;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.concurrent.TimeUnit;

/**
 * Subclasses must set tag and workerId; until both are set, scheduleWorker does nothing and getTag
 * fails.
 */
public abstract class BaseWidgetProvider extends AppWidgetProvider {

    public String tag;
    public String workerId;
    /**
     * From Android 12 (S) on, a PendingIntent must state whether it is mutable, so FLAG_MUTABLE is
     * added there; older versions only get FLAG_UPDATE_CURRENT.
     */
    public final int pendingIntentFlags = (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) ? PendingIntent.FLAG_MUTABLE | PendingIntent.FLAG_UPDATE_CURRENT : PendingIntent.FLAG_UPDATE_CURRENT;

    /**
     * Returns null when appWidgetManager is null, so callers must handle a missing size.
     */
    public final WidgetSize getWidgetSize(Context context, AppWidgetManager appWidgetManager, Integer appWidgetId) {
        int rows, cols, minSize = 2;
        if (appWidgetManager == null) {
            Log.i(getTag(), "getRemoteViews appWidgetManager is null");
            return null;
        }
        BaseBundle widgetInfo = appWidgetManager.getAppWidgetOptions(appWidgetId);
        int minWidth = widgetInfo.getInt(AppWidgetManager.OPTION_APPWIDGET_MIN_WIDTH);
        int minHeight = widgetInfo.getInt(AppWidgetManager.OPTION_APPWIDGET_MIN_HEIGHT);
        // Estimate the number of grid cells covered by the widget's minimum size
        int cellWidth = 70;
        rows = minSize;
        // Counts 70-unit cells with 30 subtracted, then steps back one. Example: minHeight 180
        // stops at rows 3 (3*70-30 = 180), so rows ends at 2. The lowest possible result is 1.
        while ((rows * cellWidth - 30) < minHeight) {
            rows++;
        }
        rows--;
        cols = minSize;
        while ((cols * cellWidth - 30) < minWidth) {
            cols++;
        }
        cols--;
        // The threshold is reused: 3 cells up to Android 12 (S), 4 cells above.
        minSize = Build.VERSION.SDK_INT <= Build.VERSION_CODES.S ? 3 : 4;
        Log.i(getTag(), "getRemoteViews rows = " + rows + ", columns = " + cols);
        // LARGE needs both rows and columns at the threshold. One short side gives SMALL.
        if (rows < minSize || cols < minSize) {
            Log.i(getTag(), "getRemoteViews return widget small");
            return WidgetSize.SMALL;
        } else {
            Log.i(getTag(), "getRemoteViews return widget large");
            return WidgetSize.LARGE;
        }
    }

    public final void scheduleWorker(Context context) {
        if (workerId == null || tag == null) {
            return;
        }
        // Work already under workerId is cancelled first. Otherwise the KEEP policy below would
        // leave the older request and drop this one.
        WorkManagerRepository.getInstance(context).cancelUniqueWork(workerId);
        Log.i(getTag(), "Set worker " + workerId + " with period: 60 minutes");
        TimeUnit timeUnit = TimeUnit.MINUTES;
        Intrinsics.checkNotNullParameter(timeUnit, "repeatIntervalTimeUnit");
        WorkRequestBuilder periodicWorkRequestBuilder = new PeriodicWorkRequestBuilder(WidgetWorker.class);
        WorkRecord _workRecord = (WorkRecord) periodicWorkRequestBuilder.workSpec;
        // 60 minutes is 3,600,000 ms, above the 900,000 ms floor. Neither clamp changes it, and
        // flex ends equal to the interval.
        long _repeatIntervalMillis = timeUnit.toMillis(60);
        String _workRecordTag = WorkRecord.TAG;
        if (_repeatIntervalMillis < 900000L) LogManager.getLogger().info(_workRecordTag, "Interval duration lesser than minimum allowed value; Changed to 900000");
        long _intervalDurationMillis1 = _repeatIntervalMillis < 900000L ? 900000L : _repeatIntervalMillis;
        long _flexIntervalMillis1 = _repeatIntervalMillis < 900000L ? 900000L : _repeatIntervalMillis;
        if (_intervalDurationMillis1 < 900000L) LogManager.getLogger().info(_workRecordTag, "Interval duration lesser than minimum allowed value; Changed to 900000");
        _workRecord.intervalDuration = _intervalDurationMillis1 >= 900000L ? _intervalDurationMillis1 : 900000L;
        if (_flexIntervalMillis1 < 300000L) LogManager.getLogger().info(_workRecordTag, "Flex duration lesser than minimum allowed value; Changed to 300000");
        if (_flexIntervalMillis1 > _workRecord.intervalDuration) LogManager.getLogger().info(_workRecordTag, "Flex duration greater than interval duration; Changed to " + _intervalDurationMillis1);
        // Flex is held between 300,000 ms and the interval, so it never exceeds the interval.
        _workRecord.flexDuration = MathUtils.clamp(_flexIntervalMillis1, 300000L, _workRecord.intervalDuration);
        LinkedHashMap _inputValues = new LinkedHashMap<>();
        // The worker reads the widget tag under the key "tag". getTag cannot fail here because of
        // the null check at the top.
        _inputValues.put("tag", getTag());
        Data _inputData = new Data(_inputValues);
        DataUtils.validate(_inputData);
        ((WorkRecord) periodicWorkRequestBuilder.workSpec).inputData = _inputData;
        WorkManagerRepository _workManager = WorkManagerRepository.getInstance(context);
        PeriodicWorkRequest _workRequest = (PeriodicWorkRequest) periodicWorkRequestBuilder.build();
        new UniqueWorkContinuation(_workManager, workerId, UniqueWorkPolicy.KEEP, Collections.singletonList(_workRequest), 0).enqueue();
    }

    /**
     * Fails through Intrinsics.throwUninitialized when tag was never set, so it never returns
     * null.
     */
    public final String getTag() {
        if (this.tag == null) {
            Intrinsics.throwUninitialized("tag");
        }
        return this.tag;
    }

}
