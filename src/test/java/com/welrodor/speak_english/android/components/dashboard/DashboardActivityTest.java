package com.welrodor.speak_english.android.components.dashboard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.welrodor.speak_english.android.R;
import com.welrodor.speak_english.android.Screens;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class DashboardActivityTest {

    @Test
    public void launchFillsBothListsFromTheAssets() {
        DashboardActivity activity = Robolectric.buildActivity(DashboardActivity.class).setup().get();

        List<String> beginners = Screens.texts(activity.findViewById(R.id.beginner_package_list));
        List<String> advanced = Screens.texts(activity.findViewById(R.id.advanced_package_list));

        assertTrue(beginners.containsAll(List.of("Beginners", "First Steps", "Small Talk", "Numbers")));
        assertTrue(advanced.containsAll(List.of("Advanced", "Job Interview", "Traveling")));
        assertEquals(false, beginners.contains("Traveling"));
    }
}
