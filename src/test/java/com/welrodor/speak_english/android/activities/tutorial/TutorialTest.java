/*
 * Drives the tutorial from start to finish. A language chosen on the welcome screen starts the
 * tutorial screen for a result. The tutorial walks three stepper pages and then finishes. An OK
 * result sent back to the welcome screen closes it too. The two activities are built separately,
 * so they share only the captured intent and the result the test hands back.
 */
package com.welrodor.speak_english.android.activities.tutorial;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.Button;
import android.widget.Spinner;

import com.stepstone.stepper.StepperLayout;
import com.welrodor.speak_english.android.R;
import com.welrodor.speak_english.android.Screens;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLooper;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class TutorialTest {

    @Test
    public void languageThenThreeStepsThenBothScreensClose() {
        TutorialActivity welcome = Robolectric.buildActivity(TutorialActivity.class).setup().get();
        // The spinner reports its first selection through a posted callback, so the looper must
        // run before checking that nothing was started.
        ShadowLooper.idleMainLooper();
        // The blank first entry, reported when the spinner starts, opens nothing.
        assertNull(shadowOf(welcome).peekNextStartedActivityForResult());

        ((Spinner) welcome.findViewById(R.id.language)).setSelection(2);
        // The selection from setSelection(2) is delivered only when the looper runs, and entry 2
        // must carry the code "de".
        ShadowLooper.idleMainLooper();
        ShadowActivity.IntentForResult started = shadowOf(welcome).getNextStartedActivityForResult();
        assertEquals("de", started.intent.getStringExtra("language_code"));

        // Building the screen from the captured intent lets the language extra reach the tutorial
        // as it would on a device.
        TutorialScreenActivity tutorial = Robolectric.buildActivity(TutorialScreenActivity.class, started.intent).setup().get();
        StepperLayout stepper = tutorial.findViewById(R.id.stepper);
        // Each page title is found by a resource name built from the language and step; for
        // example, step 2 gives "tutorial_de.screen2.title". The screen must stay open until the
        // third click.
        for (int step = 1; step <= 3; step++) {
            ShadowLooper.idleMainLooper();
            List<String> texts = Screens.texts(stepper);
            assertTrue(texts.contains(tutorial.getString(tutorial.getResources().getIdentifier(
                    "tutorial_de.screen" + step + ".title", "string", tutorial.getPackageName()))));
            assertFalse(tutorial.isFinishing());
            nextButton(stepper).performClick();
        }
        assertTrue(tutorial.isFinishing());

        // Robolectric does not link the two activities, so the result is delivered by hand, and
        // RESULT_OK must finish the welcome screen.
        shadowOf(welcome).receiveResult(started.intent, Activity.RESULT_OK, new Intent());
        assertTrue(welcome.isFinishing());
    }

    private static Button nextButton(StepperLayout stepper) {
        // The next button is taken to be the stepper's last child, so a view added after it would
        // change what gets clicked.
        return (Button) stepper.getChildAt(stepper.getChildCount() - 1);
    }
}
