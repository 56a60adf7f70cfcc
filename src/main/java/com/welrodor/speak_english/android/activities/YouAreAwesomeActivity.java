/*
 * Sets the content layout and nothing else; unlike its sibling screens, it has no toolbar setup
 * and no injection.
 */
package com.welrodor.speak_english.android.activities;

import android.os.Bundle;

import com.welrodor.speak_english.android.BaseActivity;
import com.welrodor.speak_english.android.R;

/**
 * Opened from the home badge of MainActivity; it only shows its message.
 */
public class YouAreAwesomeActivity extends BaseActivity {

    @Override
    protected String getScreenName() {
        // Name this screen reports to BaseActivity.
        return "you_are_awesome";
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_you_are_awesome);
    }
}
