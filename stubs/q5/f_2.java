package q5;

import android.app.PendingIntent;
import android.content.Intent;
import android.net.Uri;

import com.google.android.play.core.review.ReviewInfo;

import t5.k_2;

/** Stand-in for Play Core's review-info request: completes the source with a ReviewInfo. */
public final class f_2 implements Runnable {
    public final h_2 service;
    public final k_2 source;
    public final k_2 result;

    public f_2(h_2 service, k_2 source, k_2 result) {
        this.service = service;
        this.source = source;
        this.result = result;
    }

    @Override
    public void run() {
        // Unlike Play Core, this builds the ReviewInfo here instead of fetching it from the
        // service.
        Intent store = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + service.b))
                .setPackage("com.android.vending");
        result.a.setResult(new ReviewInfo(
                PendingIntent.getActivity(service.context, 0, store, PendingIntent.FLAG_IMMUTABLE), false));
    }
}
