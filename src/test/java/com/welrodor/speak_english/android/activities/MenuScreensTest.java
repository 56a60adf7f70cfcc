/*
 * Drives three small menu screens in Robolectric. The settings test changes the controls and then
 * reads the values back through AppPreferences over the same "config" preferences file. The
 * imprint and love letter tests check that the screen's text is somewhere in the view tree, and
 * for the imprint that its website view starts a view intent.
 */
package com.welrodor.speak_english.android.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.widget.CheckBox;
import android.widget.SeekBar;

import com.welrodor.speak_english.android.R;
import com.welrodor.speak_english.android.Screens;
import com.welrodor.speak_english.android.service.AppPreferences;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class MenuScreensTest {

    /**
     * The same Application instance is used for reading preferences and for recording the
     * activities it started.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void settingsStoreWhatTheLessonScreenReads() {
        SettingsActivity activity = Robolectric.buildActivity(SettingsActivity.class).setup().get();

        ((CheckBox) activity.findViewById(R.id.auto_recording)).setChecked(true);
        SeekBar speaker = activity.findViewById(R.id.speaker_volume);
        speaker.setProgress(40);
        // setProgress alone does not reach the listener's stop callback. Calling
        // onStopTrackingTouch by hand mimics the user letting go, and the assertions below need
        // the value stored by then.
        shadowOf(speaker).getOnSeekBarChangeListener().onStopTrackingTouch(speaker);

        AppPreferences preferences = new AppPreferences(app.getSharedPreferences("config", Context.MODE_PRIVATE));
        assertTrue(preferences.isAutoRecording());
        // Progress 40 reads back as 0.4. The recording volume, left untouched, reads as 1.
        assertEquals(0.4f, preferences.getSpeakerVolume(), 0.001f);
        assertEquals(1f, preferences.getRecordingVolume(), 0.001f);
    }

    @Test
    public void imprintShowsItsTextAndOpensTheWebsite() {
        ImprintActivity activity = Robolectric.buildActivity(ImprintActivity.class).setup().get();
        // Screens.texts includes hidden views, so this checks that the text is in the tree, not
        // that it is visible.
        assertTrue(Screens.texts(activity.getWindow().getDecorView()).contains(activity.getString(R.string.activity_imprint_text)));

        activity.findViewById(R.id.website).performClick();
        // getNextStartedActivity takes the recorded intent off the application's queue, so each
        // call sees the next start.
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals("http://www.lessons.example", intent.getDataString());
    }

    @Test
    public void loveLetterShowsItsText() {
        LoveLetterActivity activity = Robolectric.buildActivity(LoveLetterActivity.class).setup().get();
        assertTrue(Screens.texts(activity.getWindow().getDecorView()).contains(activity.getString(R.string.activity_love_letter_text)));
    }
}
