package com.welrodor.speak_english.android.components.package_lessons;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import com.welrodor.speak_english.android.R;
import com.welrodor.speak_english.android.components.dashboard.DashboardActivity;
import com.welrodor.speak_english.android.Screens;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class PackageActivityTest {

    @Test
    public void dashboardTapOpensThePackageAtItsFirstLesson() {
        DashboardActivity dashboard = Robolectric.buildActivity(DashboardActivity.class).setup().get();
        View list = dashboard.findViewById(R.id.beginner_package_list);
        // the row of "First Steps"
        View row = ((android.view.ViewGroup) list.findViewById(R.id.package_list)).getChildAt(0);
        row.performClick();

        Intent intent = shadowOf(dashboard).getNextStartedActivity();
        assertEquals(PackageActivity.class.getName(), intent.getComponent().getClassName());

        ActivityController<PackageActivity> controller = Robolectric.buildActivity(PackageActivity.class, intent).setup();
        controller.get().onWindowFocusChanged(true);
        ShadowLooper.idleMainLooper();
        List<String> texts = Screens.texts(controller.get().getWindow().getDecorView());
        System.out.println(texts);
        assertTrue(texts.contains("Hello!"));
    }
}
