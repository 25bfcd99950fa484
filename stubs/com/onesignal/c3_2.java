package com.onesignal;

import android.content.Context;
import android.util.Log;

/** Stand-in for the push SDK's entry point (no server): keeps the set-up it is given. */
public final class c3_2 {
    public static int g;
    public static int f;
    public static Context context;
    public static String appId;

    public static void A(Context context) {
        c3_2.context = context.getApplicationContext();
    }

    public static void P(String appId) {
        c3_2.appId = appId;
        // Only stores and logs the id, and nothing is registered with a server.
        Log.i("Push", "push set up for app " + appId);
    }
}
