/*
 * Shows the full-screen splash layout for three seconds, then opens MainActivity2 and finishes
 * itself.
 */
package com.zalvavik.ringtones;

import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.Window;
import android.view.WindowManager;

import com.niaa1pps.teluguringtones.R;
import com.onesignal.c3_2;

import g.g_2;

public class SplashActivity extends g_2 {

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        c3_2.g = 7;
        c3_2.f = 1;
        c3_2.A(this);
        c3_2.P(getString(R.string.onesignal_app_id));
        // A window feature has to be requested before setContentView, which is why these calls
        // come first.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_splash);

        // The timer runs 3000 ms with 1000 ms ticks. onTick is empty, so only onFinish does
        // anything.
        new CountDownTimer(3000, 1000) {
            public void onTick(long millisUntilFinished) {

            }

            public void onFinish() {

                Intent intent = new Intent(SplashActivity.this, MainActivity2.class);
                startActivity(intent);
                // finish removes the splash from the back stack, so Back from MainActivity2 does
                // not return here.
                finish();
            }
        }.start();
    }
}
