/*
 * A welcome screen where the user picks a language from a spinner. Choosing an entry with a
 * non-blank code opens TutorialScreenActivity for that language. When the tutorial returns, with
 * any result, this screen finishes too. The shown names and the language codes come from two
 * parallel string-array resources that are matched by position.
 */
package com.welrodor.speak_english.android.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Spinner;

import com.welrodor.speak_english.android.BaseActivity;
import com.welrodor.speak_english.android.R;

import org.apache.commons.lang3.StringUtils;

import roboguice.inject.InjectView;

public class TutorialActivity extends RoboBaseActivity {

    private final static int RC_TUTORIAL_SCREEN = 1;
    /**
     * Entry i is the code for the language name shown at spinner position i.
     */
    private String[] languageCodes;

    @InjectView(R.id.language) Spinner language;

    @Override
    protected String getScreenName() {
        return "welcome";
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tutorial);

        languageCodes = this.getResources().getStringArray(R.array.activity_tutorial_language_codes);

        ArrayAdapter<CharSequence> languagesAdapter = ArrayAdapter.createFromResource(
                this, R.array.activity_tutorial_languages, R.layout.activity_tutorial_language_item);
        languagesAdapter.setDropDownViewResource(R.layout.activity_tutorial_language_spinner_item);

        language.setAdapter(languagesAdapter);
        language.setOnItemSelectedListener(onLanguageSelected);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            case RC_TUTORIAL_SCREEN: {
                // Finishes regardless of resultCode, so leaving the tutorial closes this welcome
                // screen as well.
                finish();
            } break;

            default:
                super.onActivityResult(requestCode, resultCode, data);
                break;
        }
    }

    private final AdapterView.OnItemSelectedListener onLanguageSelected = new AdapterView.OnItemSelectedListener() {
        @Override
        public void onItemSelected(AdapterView<?> adapter, View item, int pos, long id) {
            // pos indexes the adapter built from the names array, so both arrays need the same
            // length and order.
            String languageCode = languageCodes[pos];

            // A blank code opens nothing. The spinner also calls this listener for its initial
            // selection after setAdapter, so a non-blank first code would start the tutorial at
            // once.
            if (!StringUtils.isBlank(languageCode)) {
                Intent intent = new Intent(TutorialActivity.this, TutorialScreenActivity.class);
                intent.putExtra(TutorialScreenActivity.EXTRA_LANGUAGE_CODE, languageCode);
                startActivityForResult(intent, RC_TUTORIAL_SCREEN);
            }
        }

        @Override
        public void onNothingSelected(AdapterView<?> adapter) {
        }
    };

}
