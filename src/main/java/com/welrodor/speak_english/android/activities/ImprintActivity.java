/*
 * Opens the imprint screen with its toolbar title and wires the website button to the Navigator.
 */
package com.welrodor.speak_english.android.activities;

import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.View;

import com.welrodor.speak_english.android.BaseActivity;
import com.welrodor.speak_english.android.R;
import com.welrodor.speak_english.android.core.Navigator;

/**
 * Shows the imprint text and a button that opens the website.
 */
public class ImprintActivity extends BaseActivity {

    /**
     * Assigned by ImprintActivity_MembersInjector, which shares this package.
     */
    Navigator navigator;

    @Override
    protected String getScreenName() {
        // Name this screen gives to BaseActivity through getScreenName.
        return "imprint";
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout is set before the findViewById calls below, which would otherwise find no
        // toolbar or button.
        setContentView(R.layout.activity_imprint);

        // Injection runs before the click listener is set, so navigator is filled before any tap
        // reaches onClick.
        getAppComponent().injectImprintActivity(this);

        setSupportActionBar((Toolbar) findViewById(R.id.toolbar));
        setTitle(R.string.activity_imprint_title);

        findViewById(R.id.website).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                navigator.openWebsite();
            }
        });
    }
}
