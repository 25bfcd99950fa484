package w2;

import o2.i_2;

/** Stand-in for the ads SDK's InterstitialAdLoadCallback. */
public interface b_2 {
    void b(Object interstitialAd);

    void a(i_2 loadAdError);
}
