/*
 * Holds a broadcast's PendingResult and, on construction, schedules a p81 task (given this
 * instance and the intent) to run 9000 ms later. finish() is synchronized and guarded by the
 * finished flag, so only its first call finishes the result and cancels that task.
 */
package app.receiver;

import android.content.BroadcastReceiver;
import android.content.Intent;

import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

import s3.p81;

public final class PendingFinisher {
    public final Intent intent;
    public final BroadcastReceiver.PendingResult pendingResult;
    public final ScheduledFuture<?> timeout;
    public boolean finished = false;

    public PendingFinisher(
            final Intent intent,
            final BroadcastReceiver.PendingResult pendingResult,
            final ScheduledExecutorService service) {
        this.intent = intent;
        this.pendingResult = pendingResult;
        this.timeout = service.schedule(
                new p81(this, intent,3),
                9000L,
                TimeUnit.MILLISECONDS);
    }

    public final synchronized void finish() {
        if (!finished) {
            pendingResult.finish();
            // cancel(false) does not interrupt the timeout task if it is already running. It only
            // stops a task that has not started yet.
            timeout.cancel(false);
            finished = true;
        }
    }
}
