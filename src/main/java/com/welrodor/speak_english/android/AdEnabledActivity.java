/*
 * Activity base that starts AppBrain ads in onCreate, after BaseActivity has set up tracking and
 * orientation.
 */
package com.welrodor.speak_english.android;

import android.os.Bundle;

import com.appbrain.AppBrain;

public abstract class AdEnabledActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // enable ads
        AppBrain.init(this);
    }

}
