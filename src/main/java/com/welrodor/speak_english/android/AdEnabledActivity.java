package com.welrodor.speak_english.android;

import android.os.Bundle;

import com.appbrain.d_2;

/**
 * Base for activities that show ads; BaseActivity setup runs first.
 */
public abstract class AdEnabledActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // enable ads
        d_2.a(this);
    }

}
