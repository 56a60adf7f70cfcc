/*
 * Shows a language picker and, once a non-blank language code is chosen, logs the start of the
 * tutorial and opens TutorialScreenActivity for that language. The picker's labels and the codes
 * come from two parallel resource arrays, so one spinner position indexes both. The screen is
 * started for a result under request code 1, and when that result comes back this activity
 * finishes as well, so the picker is not left behind once the tutorial ends.
 */
package com.welrodor.speak_english.android.activities.tutorial;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Spinner;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.welrodor.speak_english.android.AdEnabledActivity;
import com.welrodor.speak_english.android.R;
import com.welrodor.speak_english.android.util.AnalyticsEvents;

public class TutorialActivity extends AdEnabledActivity {
    @BindView(R.id.toolbar)
    Toolbar toolbar;

    @BindView(R.id.language)
    Spinner language;

    /**
     * Filled in onCreate from the language-codes array; a spinner position is used directly as an
     * index here, so this array must be at least as long as the labels array given to the adapter.
     */
    private String[] languageCodes;

    private final AdapterView.OnItemSelectedListener languageSelectedListener = new AdapterView
            .OnItemSelectedListener() {
        @Override
        public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
            final String languageCode = languageCodes[position];
            // Only non-blank codes start the tutorial; an entry that is empty or only spaces can
            // be selected but does nothing, which matters because a Spinner also reports the
            // selection it starts with.
            if (languageCode != null && !TextUtils.isEmpty(languageCode.trim())) {
                AnalyticsEvents.logTutorialBegin(tracker, languageCode);

                final Intent intent = new Intent(TutorialActivity.this, TutorialScreenActivity.class);
                // This key must match the one TutorialScreenActivity reads and writes back into
                // its saved state.
                intent.putExtra("language_code", languageCode);
                startActivityForResult(intent, 1);
            }
        }

        @Override
        public void onNothingSelected(AdapterView<?> parent) {

        }
    };

    @Override
    protected String getScreenName() {
        return "welcome";
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Any result for request code 1, whether the tutorial was completed or backed out of,
        // closes the picker; other request codes go to the superclass.
        switch (requestCode) {
            case 1:
                finish();

                break;
            default:
                super.onActivityResult(requestCode, resultCode, data);

                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tutorial);

        getAppComponent().injectTutorialActivity(this);
        // Binding must follow setContentView, because it looks up toolbar and language in the
        // inflated layout, and the binding class throws if either view is missing or of the wrong
        // type.
        ButterKnife.bind(this);

        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        getSupportActionBar().setDisplayHomeAsUpEnabled(false);
        getSupportActionBar().setDisplayShowHomeEnabled(false);

        languageCodes = getResources().getStringArray(R.array.activity_tutorial_language_codes);

        // Both overrides recolor the row's text with the primary text color, one for the closed
        // spinner and one for the dropdown list; each row layout must contain a TextView with id
        // text, or the lookup or cast fails.
        final ArrayAdapter<CharSequence> adapter = new ArrayAdapter<CharSequence>
                (this, R.layout.activity_tutorial_language_item, getResources().getTextArray(R.array
                        .activity_tutorial_languages)) {
            @Override
            public View getDropDownView(int position, View convertView, ViewGroup parent) {
                final View view = super.getDropDownView(position, convertView, parent);

                TextView row = (TextView) view.findViewById(R.id.text);
                row.setTextColor(ContextCompat.getColor(TutorialActivity.this, R.color.textColorPrimary));

                return view;
            }

            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                final View view = super.getView(position, convertView, parent);

                TextView row = (TextView) view.findViewById(R.id.text);
                row.setTextColor(ContextCompat.getColor(TutorialActivity.this, R.color.textColorPrimary));

                return view;
            }
        };
        adapter.setDropDownViewResource(R.layout.activity_tutorial_language_spinner_item);

        language.setAdapter(adapter);
        language.setOnItemSelectedListener(languageSelectedListener);

    }

    @Override
    protected void onStart() {
        super.onStart();

    }
}
