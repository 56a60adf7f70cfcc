/*
 * Checks MainActivity's first-launch behaviour and navigation, and then the tutorial flow. Each
 * tap is followed by getNextStartedActivity on the activity's shadow, which takes the intent off
 * the queue, so taps and reads must alternate in order. The tutorial test picks a language, then
 * pages through TutorialScreenActivity with next until it finishes, collecting each title.
 */
package com.welrodor.speak_english.android.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import com.welrodor.speak_english.android.R;
import com.welrodor.speak_english.android.Screens;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class OlderMainActivityTest {

    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void mainShowsItsButtonsAndOpensItsScreens() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ShadowActivity shadow = shadowOf(main);

        // the tutorial opens by itself on the first launch only
        assertEquals(TutorialActivity.class.getName(), shadow.getNextStartedActivity().getComponent().getClassName());
        // The flag is stored on the first launch. The second MainActivity built below reads it and
        // starts nothing.
        assertTrue(app.getSharedPreferences("config", Context.MODE_PRIVATE).getBoolean("tutorial.shown", false));
        assertNull(shadowOf(Robolectric.buildActivity(MainActivity.class).setup().get()).getNextStartedActivity());

        ViewGroup categories = main.findViewById(R.id.categories_list);
        // There are exactly two category rows, and the first opens the "beginners" category.
        assertEquals(2, categories.getChildCount());
        categories.getChildAt(0).performClick();
        Intent category = shadow.getNextStartedActivity();
        assertEquals(CategoryActivity.class.getName(), category.getComponent().getClassName());
        assertEquals("beginners", category.getStringExtra("category"));

        assertNotNull(((ImageView) main.findViewById(R.id.button_settings)).getDrawable());
        main.findViewById(R.id.button_settings).performClick();
        assertEquals(SettingsActivity.class.getName(), shadow.getNextStartedActivity().getComponent().getClassName());
        main.findViewById(R.id.home_badge).performClick();
        YouAreAwesomeActivity awesome =
                Robolectric.buildActivity(YouAreAwesomeActivity.class, shadow.getNextStartedActivity()).setup().get();
        assertTrue(Screens.texts(awesome.getWindow().getDecorView())
                .contains(awesome.getString(R.string.main_home_badge)));
        main.findViewById(R.id.button_facebook).performClick();
        assertEquals(Intent.ACTION_VIEW, shadow.getNextStartedActivity().getAction());
        main.findViewById(R.id.button_rate).performClick();
        // The rate button targets the store page for this app's own package name.
        assertEquals("market://details?id=" + app.getPackageName(), shadow.getNextStartedActivity().getDataString());

        main.onBackPressed();
        assertTrue(main.isFinishing());
    }

    @Test
    public void tutorialShowsItsScreensInTheChosenLanguage() {
        ActivityController<TutorialActivity> tutorial = Robolectric.buildActivity(TutorialActivity.class).setup();
        ((Spinner) tutorial.get().findViewById(R.id.language)).setSelection(2);
        shadowOf(Looper.getMainLooper()).idle();
        Intent open = shadowOf(tutorial.get()).getNextStartedActivity();
        assertEquals("de", open.getStringExtra("language_code"));

        TutorialScreenActivity screen = Robolectric.buildActivity(TutorialScreenActivity.class, open).setup().get();
        // prev is hidden on the first page, and after paging it is visible.
        assertEquals(View.INVISIBLE, screen.findViewById(R.id.prev).getVisibility());
        List<String> titles = new ArrayList<>();
        // The loop ends only when next finishes the screen after its last page. If that never
        // happens, the loop does not end.
        while (!screen.isFinishing()) {
            titles.add(((TextView) screen.findViewById(R.id.title)).getText().toString());
            screen.findViewById(R.id.next).performClick();
        }
        assertEquals(Arrays.asList("Zuhören", "Nachsprechen", "Vergleichen"), titles);
        assertEquals(View.VISIBLE, screen.findViewById(R.id.prev).getVisibility());

        // A cancelled result from the screens ends the tutorial as well.
        shadowOf(tutorial.get()).receiveResult(open, Activity.RESULT_CANCELED, null);
        assertTrue(tutorial.get().isFinishing());
    }
}
