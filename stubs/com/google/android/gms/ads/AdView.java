package com.google.android.gms.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import o2.e_2;
import v2.i1_2;

/** Stand-in for the ads SDK's banner view (no network): logs each request it receives. */
public final class AdView extends View {
    public AdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void a(e_2 request) {
        // Only logs here, whereas the SDK's AdView loads and shows a banner.
        i1_2.g("Banner ad requested");
    }
}
