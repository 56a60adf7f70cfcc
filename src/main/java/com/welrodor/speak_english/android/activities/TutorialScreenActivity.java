/*
 * Shows a paged tutorial of NUM_SCREENS screens in the chosen language, tracking the zero-based
 * current screen in one field that the Prev and Next buttons change. setScreen builds resource
 * names from the language code and the one-based screen number, looks them up at runtime, and
 * shows the title, text and image. The language and screen index are saved and read back in
 * onCreate, so recreation keeps the current page. Pressing Next on the last page finishes the
 * activity.
 */
package com.welrodor.speak_english.android.activities;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.welrodor.speak_english.android.BaseActivity;
import com.welrodor.speak_english.android.R;
import com.welrodor.speak_english.android.util.ActivityUtils;

import roboguice.inject.InjectView;

public class TutorialScreenActivity extends RoboBaseActivity {

    public static final String EXTRA_LANGUAGE_CODE = "language_code";
    public static final String EXTRA_SCREEN = "screen";

    /**
     * Screen indexes run from 0 to NUM_SCREENS - 1.
     */
    public static final int NUM_SCREENS = 3;

    private String languageCode;
    private int screen;

    @InjectView(R.id.title) TextView title;
    @InjectView(R.id.text) TextView text;
    @InjectView(R.id.image) ImageView image;
    @InjectView(R.id.prev) View buttonPrev;
    @InjectView(R.id.next) View buttonNext;

    @Override
    protected String getScreenName() {
        return "tutorial";
    }

    @Override
    public void onCreate(Bundle saved) {
        super.onCreate(saved);
        setContentView(R.layout.activity_tutorial_screen);

        this.languageCode = ActivityUtils.getString(this, saved, EXTRA_LANGUAGE_CODE, null);
        // 0 is passed as the default, which is the first screen.
        this.screen = ActivityUtils.getInt(this, saved, EXTRA_SCREEN, 0);

        this.buttonPrev.setOnClickListener(onPrev);
        this.buttonNext.setOnClickListener(onNext);

        setScreen(screen);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString(EXTRA_LANGUAGE_CODE, languageCode);
        outState.putInt(EXTRA_SCREEN, screen);
    }

    private View.OnClickListener onPrev = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Prev is invisible on screen 0, so a tap never takes the index below 0.
            setScreen(--screen);
        }
    };

    private View.OnClickListener onNext = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // With 3 screens, Next on index 2 finishes instead of moving to index 3.
            if (screen + 1 == NUM_SCREENS) {
                finish();
            } else {
                setScreen(++screen);
            }
        }
    };

    private void setScreen(int screen) {
        // Names use screen + 1; for example, language "en" with index 0 gives
        // "tutorial_en.screen1.title".
        int titleId = getResources().getIdentifier(
                String.format("tutorial_%s.screen%s.title", languageCode, screen + 1),
                "string", this.getPackageName());

        int textId = getResources().getIdentifier(
                String.format("tutorial_%s.screen%s.text", languageCode, screen + 1),
                "string", this.getPackageName());

        // The image depends only on the screen number, not the language; index 1 gives drawable
        // "tutorial_2".
        int imageId = getResources().getIdentifier(
                String.format("tutorial_%s", screen + 1),
                "drawable", this.getPackageName());

        // getIdentifier returns 0 when no resource matches, and setText(0) throws
        // Resources.NotFoundException. Every offered language code therefore needs a title and
        // text string for each screen.
        this.title.setText(titleId);
        this.text.setText(textId);
        this.image.setImageResource(imageId);

        // INVISIBLE keeps Prev's space on the first screen, so Next stays in the same position on
        // every page.
        buttonPrev.setVisibility(screen == 0 ? View.INVISIBLE : View.VISIBLE);
    }

}
