/*
 * Shows a static screen with a toolbar and a title; it declares no fields of its own to fill.
 */
package com.welrodor.speak_english.android.activities;

import android.os.Bundle;
import android.support.v7.widget.Toolbar;

import com.welrodor.speak_english.android.BaseActivity;
import com.welrodor.speak_english.android.R;

/**
 * Shows the love letter, a thank-you note to the learner.
 */
public class LoveLetterActivity extends BaseActivity {

    @Override
    protected String getScreenName() {
        return "love_letter";
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_love_letter);

        // Called after setContentView, as in the other screens, even though this class has no
        // injected fields.
        getAppComponent().injectLoveLetterActivity(this);

        setSupportActionBar((Toolbar) findViewById(R.id.toolbar));
        setTitle(R.string.activity_love_letter_title);
    }
}
