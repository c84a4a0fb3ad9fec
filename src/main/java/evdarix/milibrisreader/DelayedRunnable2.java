/*
 * Runs one of three deferred tasks chosen by kind, each on a target of a different type that is
 * passed in as Object. Kind 0 gives the session timer the current elapsed time and records that
 * time in persisted state. Kind 1 logs and starts an upload. Any other kind takes the next queued
 * package name, if there is one, stamps the trigger time and broadcasts an intent addressed to
 * that package. It then always schedules the next trigger.
 */
package evdarix.milibrisreader;

import android.content.Intent;
import android.os.SystemClock;

public final class DelayedRunnable2 extends DelayedAction {

    public final Object target;
    public final int kind;

    public DelayedRunnable2(Object target, ServiceHost via, int kind) {
        super(via);
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void runTask() {

        switch (this.kind) {

            case 0: {

                SessionTimer target = (SessionTimer) this.target;
                SessionService parentActivity = (SessionService) target.service;
                // The worker-thread check runs first, before the timer or the state is changed.
                parentActivity.checkOnWorkerThread();

                MeasurementRuntime runtime = (MeasurementRuntime) parentActivity.runtime;
                // The clock is only null-checked through getClass(); the time itself comes
                // straight from SystemClock.elapsedRealtime().
                runtime.clock.getClass();
                target.update(SystemClock.elapsedRealtime(), false, false);

                PersistedState state = runtime.persistedState;
                MeasurementRuntime.checkStateReady(state);
                runtime.clock.getClass();

                state.recordElapsedTime(SystemClock.elapsedRealtime());
                return;
            }

            case 1: {

                UploadScheduler target = (UploadScheduler) this.target;
                target.verifyWorkerThread();

                RuntimeLogger logger = ((MeasurementRuntime) target.runtime).logger;
                MeasurementRuntime.checkLoggerReady(logger);
                logger.verbose.log("Starting upload from DelayedRunnable");
                target.uploader.startUpload();
                return;
            }

            default: {

                TriggerService target = (TriggerService) this.target;
                target.worker().checkOnWorkerThread();

                // pollFirst returns null on an empty queue, which skips the broadcast but still
                // reaches scheduleNextTrigger.
                String uri = (String) target.pendingTriggerPackages.pollFirst();
                if (uri != null) {

                    ElapsedClock clock = (ElapsedClock) target.clock();
                    clock.getClass();

                    long now = SystemClock.elapsedRealtime();
                    target.lastTriggerTime = now;

                    target.logger().verbose.logWithArg("Sending trigger URI notification to app", uri);

                    Intent intent = new Intent();
                    intent.setAction("com.google.android.gms.measurement.TRIGGERS_AVAILABLE");
                    intent.setPackage(uri);

                    TriggerService.sendBroadcast(target.runtime.context, intent);
                }

                target.scheduleNextTrigger();
                return;
            }
        }
    }
}
