package s3;

import android.content.Intent;
import android.util.Log;

import app.receiver.PendingFinisher;

/** Stand-in for the R8-merged runnable; case 3 is PendingFinisher's time-out, which finishes it. */
public final class p81 implements Runnable {
    public final PendingFinisher finisher;
    public final Intent intent;
    public final int type;

    public p81(PendingFinisher finisher, Intent intent, int type) {
        this.finisher = finisher;
        this.intent = intent;
        this.type = type;
    }

    @Override
    public void run() {
        if (type == 3) {
            Log.w("PendingFinisher", "Processing of " + intent + " took too long; finishing it");
            finisher.finish();
        }
    }
}
