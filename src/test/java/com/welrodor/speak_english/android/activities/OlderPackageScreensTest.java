/*
 * Follows the "advanced" category to its second package, "traveling", and on through
 * PackageActivity's lesson list. The topics list holds topic headers and numbered lesson rows as
 * direct children. So child 4 is the row of the third lesson, index 2. Returning RESULT_BACK with
 * that index from the lesson screen marks that row selected.
 */
package com.welrodor.speak_english.android.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.view.ViewGroup;
import android.widget.TextView;

import com.welrodor.speak_english.android.R;
import com.welrodor.speak_english.android.Screens;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class OlderPackageScreensTest {

    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void categoryOpensAPackageWhoseLessonsOpenAndAreMarkedOnReturn() {
        CategoryActivity category = Robolectric.buildActivity(CategoryActivity.class,
                new Intent(app, CategoryActivity.class).putExtra("category", "advanced")).setup().get();
        ViewGroup packages = category.findViewById(R.id.packages_list);
        // The category lists two packages, and child 1 is "traveling".
        assertEquals(2, packages.getChildCount());
        packages.getChildAt(1).performClick();
        Intent open = shadowOf(category).getNextStartedActivity();
        assertEquals(PackageActivity.class.getName(), open.getComponent().getClassName());
        assertEquals("traveling", open.getStringExtra("package"));

        // the category asks for the first lesson right away
        PackageActivity packageScreen = Robolectric.buildActivity(PackageActivity.class, open).setup().get();
        Intent first = shadowOf(packageScreen).getNextStartedActivity();
        assertEquals(LessonActivity.class.getName(), first.getComponent().getClassName());
        // The lesson screen opened on arrival starts at index 0.
        assertEquals(0, first.getIntExtra("lesson", -1));

        ViewGroup topics = packageScreen.findViewById(R.id.topics_list);
        assertEquals("Traveling", ((TextView) packageScreen.findViewById(R.id.title)).getText().toString());
        assertEquals(Arrays.asList("At the airport", "1. Where is gate twelve?", "2. Here is my passport.",
                "At the hotel", "3. I have a reservation."), Screens.texts(topics).subList(0, 5));
        topics.getChildAt(4).performClick();
        Intent third = shadowOf(packageScreen).getNextStartedActivity();
        assertEquals("traveling", third.getStringExtra("package"));
        assertEquals(2, third.getIntExtra("lesson", -1));

        shadowOf(packageScreen).receiveResult(third, LessonActivity.RESULT_BACK, new Intent().putExtra("lesson", 2));
        // Only the returned lesson's row is selected. Child 1, lesson index 0, is not.
        assertTrue(topics.getChildAt(4).isSelected());
        assertFalse(topics.getChildAt(1).isSelected());
    }
}
