package com.welrodor.speak_english.android.components.dashboard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.welrodor.speak_english.android.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class DashboardActivityTest {

    static List<String> texts(View view) {
        List<String> result = new ArrayList<>();
        if (view instanceof TextView) {
            result.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                result.addAll(texts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return result;
    }

    @Test
    public void launchFillsBothListsFromTheAssets() {
        DashboardActivity activity = Robolectric.buildActivity(DashboardActivity.class).setup().get();

        List<String> beginners = texts(activity.findViewById(R.id.beginner_package_list));
        List<String> advanced = texts(activity.findViewById(R.id.advanced_package_list));

        assertTrue(beginners.containsAll(List.of("Beginners", "First Steps", "Small Talk", "Numbers")));
        assertTrue(advanced.containsAll(List.of("Advanced", "Job Interview", "Traveling")));
        assertEquals(false, beginners.contains("Traveling"));
    }
}
