package w2;

import android.app.Activity;
import android.content.Context;

import o2.e_2;
import v2.i1_2;

/** Stand-in for the ads SDK's InterstitialAd (no network): loads at once and logs each show. */
public final class a_2 {
    public final String adUnitId;

    public a_2(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public static void a(Context context, String adUnitId, e_2 request, b_2 callback) {
        // Unlike the SDK, loading always succeeds at once, without a network request.
        i1_2.g("Interstitial loaded: " + adUnitId);
        callback.b(new a_2(adUnitId));
    }

    public void d(Activity activity) {
        i1_2.g("Interstitial shown: " + adUnitId);
    }
}
