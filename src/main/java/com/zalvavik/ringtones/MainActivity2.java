/*
 * Sets up the main screen: runs ad setup under a shared lock, loads a banner, and wires the bottom
 * bar and app bar to the NavController found from the nav host view. It also counts destination
 * changes in a static counter to request interstitial ads. A "calificar" preference counts
 * onCreate calls, so the fourth call that reaches that code asks for an in-app review. The
 * controller lookup must succeed before any listener is registered, or onCreate throws.
 */
package com.zalvavik.ringtones;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.RemoteException;
import android.view.View;

import c1.o;
import c1.y_2;

import com.google.android.gms.ads.AdView;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.niaa1pps.teluguringtones.R;

import app.ringtone.ReviewResultListener;

import f1.d_2;

import g.g_2;

import g7.c_2$a;
import g7.f_2;
import g7.k_2;

import java.lang.ref.WeakReference;
import java.util.HashSet;
import java.util.Objects;

import o2.i_2;

import s3.as;
import s3.br;
import s3.ca0;
import s3.cr;
import s3.dr;
import s3.er;
import s3.ns;
import s3.po;
import s3.rc;
import s3.t10;
import s3.w10;

import v2.i1_2;

public class MainActivity2 extends g_2 {

    /**
     * Static, so the count survives activity recreation and is shared by every MainActivity2 in
     * the process. Only the destination listener below changes it.
     */
    public static int interstitialCounter = 0;
    @SuppressLint("MissingPermission")
    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main2);

        BottomNavigationView navView = findViewById(R.id.nav_view);
        v5.c_2.f(this);

        // Mobile ads initialization
        InitCallback initCallback = new InitCallback();
        er adsSettings = er.b();
        // All three branches read and change the setup flags while holding the lock on
        // adsSettings.b.
        synchronized (adsSettings.b) {
            // d is set at the start of the setup branch, so once it is set, later calls only add
            // their callback to a and skip setup.
            if (adsSettings.d) {
                er.b().a.add(initCallback);
            } else if (adsSettings.e) {
                adsSettings.a();
            } else {
                // d is set before the setup steps, so a RemoteException part-way through still
                // leaves it true and setup is not retried.
                adsSettings.d = true;
                er.b().a.add(initCallback);
                try {
                    // Creates t10.b on first use and reuses it afterwards.
                    if (t10.b == null) {
                        t10.b = new t10();
                    }
                    t10.b.a(this, null);
                    adsSettings.d(this);
                    adsSettings.c.d3(new dr(adsSettings));
                    adsSettings.c.G3(new w10());
                    adsSettings.c.i();
                    adsSettings.c.v1(null, new q3.b_2<>(null));
                    // These calls throw NullPointerException if f is null. The catch below handles
                    // only RemoteException, so that exception would leave onCreate.
                    Objects.requireNonNull(adsSettings.f);
                    Objects.requireNonNull(adsSettings.f);
                    ns.c(this);
                    as initFlag = ns.n3;
                    // The fallback runs only when both conditions hold, for example the flag is
                    // false and c() ends in "5". It logs, stores a br in g and posts a cr with the
                    // callback to ca0.b.
                    if (!po.d.c.a(initFlag).booleanValue() && !adsSettings.c().endsWith("0")) {
                        i1_2.g("Google Mobile Ads SDK initialization functionality unavailable for this session. Ad requests can be made at any time.");
                        adsSettings.g = new br(adsSettings, 0);
                        ca0.b.post(new cr(adsSettings, initCallback, 0));
                    }
                } catch (RemoteException e) {
                    i1_2.k("MobileAdsSettingManager initialization failed", e);
                }
            }
        }
        AdView mAdView = findViewById(R.id.adView);
        // The request is built from a fresh builder with no options set.
        o2.e_2 adRequest = new o2.e_2(new o2.e_2.a_2());
        mAdView.a(adRequest);

        // Passing each menu ID as a set of Ids because each
        // menu should be considered as top level destinations.
        int[] topLevelIds = {R.id.navigation_home, R.id.navigation_politicas, R.id.navigation_shared, R.id.navigation_more,
                R.id.navigation_favorite};
        HashSet<Integer> topLevelDestinations = new HashSet<>();
        // Copies each id into the set, so a repeated id would be stored once.
        int index = 0;
        while (index < topLevelIds.length) {
            int id = topLevelIds[index];
            index++;
            topLevelDestinations.add(id);
        }
        f1.b_2 appBarConfiguration = new f1.b_2(topLevelDestinations);

        // Looks up the NavController attached to the nav host view
        View navHostView = c0.a_2.d(this);
        g7.e_2 viewChain = f_2.h(navHostView, c1.x_2.h);
        y_2 toController = y_2.h;
        k_2 controllers = new k_2<>(viewChain, toController);
        g7.c_2 nonNullControllers = new g7.c_2<>(controllers);
        c_2$a controllerIterator = new c_2$a(nonNullControllers);
        // Takes the first element the chained lookup yields, or null when it yields none.
        c1.h_2 navController = (c1.h_2) (controllerIterator.hasNext() ? controllerIterator.next() : null);
        if (navController == null) {
            throw new IllegalStateException("Activity " + this + " does not have a NavController set on " + R.id.nav_host_fragment_activity_main2);
        }

        // Listeners are registered in this order: app bar, bottom navigation, then the
        // interstitial counter.
        navController.b(new f1.a_2(this,appBarConfiguration));

        navView.setOnItemSelectedListener(new f1.c_2(navController));
        // Only a weak reference to the bottom bar is handed to d_2 here.
        WeakReference weakReference = new WeakReference(navView);
        navController.b(new d_2(weakReference,navController));

        // Shows an interstitial ad on every fifth destination change
        navController.b(new c1.h_2.b_2() {
            @Override
            public void a(c1.h_2 controller, o destination, Bundle arguments) {

                // Starting from 0, changes one to four raise the counter to 4. The fifth change
                // resets it, requests an ad and leaves it at 1, so later requests come on every
                // fourth change.
                if(interstitialCounter >= 4){
                    interstitialCounter = 0;
                    o2.e_2 adRequest = new o2.e_2(new o2.e_2.a_2());
                    // On load, b casts the result and calls d with this activity. Failures go to a
                    // and are ignored, and the counter stays reset.
                    w2.a_2.a(MainActivity2.this,getString(R.string.admob_interstitial),adRequest, new w2.b_2(){
                        @Override
                        public void b(Object interstitialad){
                            ((w2.a_2) interstitialad).d(MainActivity2.this);
                        }
                        @Override
                        public void a(i_2 loadAdError) {

                        }
                    });
                   interstitialCounter++;
                }else{
                    interstitialCounter++;
                    System.out.println("------- suma ----------");
                }

            }
        });


        // Falls back to the activity itself when no application context is returned.
        Context context = getApplicationContext();
        if (context == null) {
            context = MainActivity2.this;
        }
        q5.e_2 reviewManager = new q5.e_2(new q5.h_2(context));

        SharedPreferences prefs = getSharedPreferences("data_app",
                Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();

        // On first launch the key is absent and becomes 1; after that, 1 becomes 2 and 2 becomes
        // 3, each committed at the end of onCreate.
        if(!prefs.contains("calificar")){
            editor.putInt("calificar", 1);
        }else{
            if (prefs.getInt("calificar", 0) == 1) {
                editor.putInt("calificar", 2);
            } else if (prefs.getInt("calificar", 0) == 2) {
                editor.putInt("calificar", 3);
            } else {
                // At 3, a review is requested and onCreate returns without committing. Any value
                // other than 1, 2 or 3 also returns with nothing written.
                if (prefs.getInt("calificar", 0) == 3) {
                    q5.h_2 reviewService = reviewManager.a;
                    rc logger = q5.h_2.c;
                    logger.f("requestInAppReview (%s)", reviewService.b);
                    t5.o request;
                    // With reviewService.a null, no request is sent: a t5.o is given a q5.a_2
                    // through d, and the listener is still attached to it.
                    if (reviewService.a == null) {
                        logger.c("Play Store app is either not installed or not the official version");
                        q5.a_2 error = new q5.a_2();
                        request = new t5.o<>();
                        request.d(error);
                    } else {
                        t5.k_2 completionSource = new t5.k_2();
                        reviewService.a.b(new q5.f_2(reviewService, completionSource, completionSource), completionSource);
                        request = completionSource.a;
                    }
                    // The listener gets the activity, the review manager and the uncommitted
                    // editor.
                    request.a(new ReviewResultListener(MainActivity2.this,reviewManager,editor));
                }
                return;
            }
        }
        // Reached only from the first three branches; commit writes synchronously on the calling
        // thread.
        editor.commit();

    }
}
