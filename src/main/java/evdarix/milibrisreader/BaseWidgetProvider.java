/*
 * Base for home-screen widget providers that sorts a placed widget into SMALL or LARGE from its
 * minimum-size options and schedules an hourly WidgetWorker job for it. Subclasses must set tag
 * and workerId. Until both are set, scheduleWorker returns without doing anything. getTag throws
 * while tag is unset, and every log call goes through getTag. The tag is also passed to the
 * worker, and workerId names the unique periodic job, so two providers that share a workerId
 * replace each other's schedule.
 */
package evdarix.milibrisreader;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.Context;
import android.os.BaseBundle;
import android.os.Build;
import android.util.Log;

import androidx.work.Data;
import androidx.work.ExistingPeriodicWorkPolicy;
import androidx.work.PeriodicWorkRequest;

import com.zenlano.valredex.widgets.WidgetWorker;

import java.util.LinkedHashMap;
import java.util.concurrent.TimeUnit;

public abstract class BaseWidgetProvider extends AppWidgetProvider {

    public String tag;
    public String workerId;
    /**
     * From Android 12 (API 31) on, a PendingIntent must declare whether it is mutable, so
     * FLAG_MUTABLE is added there; older releases get FLAG_UPDATE_CURRENT alone.
     */
    public final int pendingIntentFlags = (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) ? PendingIntent.FLAG_MUTABLE | PendingIntent.FLAG_UPDATE_CURRENT : PendingIntent.FLAG_UPDATE_CURRENT;

    public final WidgetSize getWidgetSize(Context context, AppWidgetManager appWidgetManager, Integer appWidgetId) {
        int rows, cols, minSize = 2;
        // Without a manager there are no options to read, so the result is null rather than a
        // size; callers must handle that.
        if (appWidgetManager == null) {
            Log.i(getTag(), "getRemoteViews appWidgetManager is null");
            return null;
        }
        BaseBundle widgetInfo = appWidgetManager.getAppWidgetOptions(appWidgetId);
        int minWidth = widgetInfo.getInt(AppWidgetManager.OPTION_APPWIDGET_MIN_WIDTH);
        int minHeight = widgetInfo.getInt(AppWidgetManager.OPTION_APPWIDGET_MIN_HEIGHT);
        // Estimate the number of grid cells covered by the widget's minimum size
        int cellWidth = 70;
        // The loop leaves rows at the smallest n from 2 with 70n - 30 >= minHeight, and the
        // decrement then takes one off. Example: minHeight 180 stops at n = 3 (180 is not below
        // 180), which gives 2 rows. A minHeight of 0 still yields 1, because counting starts at 2.
        rows = minSize;
        while ((rows * cellWidth - 30) < minHeight) {
            rows++;
        }
        rows--;
        cols = minSize;
        // The column count is found the same way from minWidth; for example, 250 stops at n = 4
        // and gives 3 columns.
        while ((cols * cellWidth - 30) < minWidth) {
            cols++;
        }
        cols--;
        // minSize is reused here as the size threshold: 3 cells up to API 31 and 4 above it. With
        // the 2-row, 3-column example and a threshold of 3, rows falls short, so the result is
        // SMALL. LARGE needs both counts at or above the threshold.
        minSize = Build.VERSION.SDK_INT <= Build.VERSION_CODES.S ? 3 : 4;
        Log.i(getTag(), "getRemoteViews rows = " + rows + ", columns = " + cols);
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
        // Any earlier job under this name is cancelled first. Otherwise the KEEP policy below
        // would leave an existing job in place and drop the new request.
        WorkManagerRepository.getInstance(context).cancelUniqueWork(workerId);
        Log.i(getTag(), "Set worker " + workerId + " with period: 60 minutes");
        TimeUnit timeUnit = TimeUnit.MINUTES;
        // 60 minutes is 3,600,000 ms, above WorkManager's 900,000 ms floor, and flex equals the
        // interval.
        PeriodicWorkRequest.Builder periodicWorkRequestBuilder = new PeriodicWorkRequest.Builder(WidgetWorker.class, 60, timeUnit);
        LinkedHashMap _inputValues = new LinkedHashMap<>();
        // WidgetWorker receives the provider's tag under the key "tag".
        _inputValues.put("tag", getTag());
        Data _inputData = new Data(_inputValues);
        periodicWorkRequestBuilder.setInputData(_inputData);
        WorkManagerRepository _workManager = WorkManagerRepository.getInstance(context);
        PeriodicWorkRequest _workRequest = periodicWorkRequestBuilder.build();
        _workManager.workManager.enqueueUniquePeriodicWork(workerId, ExistingPeriodicWorkPolicy.KEEP, _workRequest);
    }

    public final String getTag() {
        // When tag is unset this throws Kotlin's UninitializedPropertyAccessException naming "tag"
        // instead of returning null, so getWidgetSize and scheduleWorker's logging fail the same
        // way.
        if (this.tag == null) {
            kotlin.jvm.internal.Intrinsics.throwUninitializedPropertyAccessException("tag");
        }
        return this.tag;
    }

}
