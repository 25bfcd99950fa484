/*
 * Activity whose creation only runs the g_2 setup and then inflates the activity_main layout.
 */
package com.zalvavik.ringtones;

import android.os.Bundle;

import com.niaa1pps.teluguringtones.R;

import g.g_2;

public class MainActivity extends g_2 {

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

    }

}
