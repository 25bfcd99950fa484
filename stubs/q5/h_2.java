package q5;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Looper;

import s3.rc;
import t5.k_2;

/**
 * Stand-in for Play Core's review service client. Its connection a exists only when the Play
 * Store package com.android.vending is installed.
 */
public final class h_2 {
    public static final rc c = new rc("ReviewService");

    public final Connection a;
    public final String b;
    public final Context context;

    public h_2(Context context) {
        this.context = context;
        this.b = context.getPackageName();
        Connection connection = null;
        try {
            context.getPackageManager().getPackageInfo("com.android.vending", 0);
            connection = new Connection();
        } catch (PackageManager.NameNotFoundException e) {
            // no Play Store: the caller's error path runs
        }
        this.a = connection;
    }

    /** Stand-in for the connection to the store's review service: runs requests on the main thread. */
    public static final class Connection {
        public void b(Runnable request, k_2 source) {
            new Handler(Looper.getMainLooper()).post(request);
        }
    }
}
