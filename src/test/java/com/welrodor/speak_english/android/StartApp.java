/*
 * Launches the manifest's launcher activity under Robolectric with native graphics, lays its
 * window out at a fixed 1080 by 1920 and saves a PNG of it, then prints the visible texts. It then
 * taps the header of each of two package lists and prints the rows that opened. It taps again to
 * close them, idling the main looper after each tap so queued work has run before the views are
 * read.
 */
package com.welrodor.speak_english.android;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;
import java.util.concurrent.TimeUnit;

/**
 * Starts the app on Robolectric as a device would: the manifest's launcher activity, through the
 * real Application and component graph. Writes the screen to target/screen.png and prints the
 * texts shown. Not part of the test run; the README names its command.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    @Test
    public void start() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        // The launch intent comes from the package manager, so the started class follows the
        // manifest rather than a fixed name.
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        Class<? extends Activity> launcher = Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);

        // setup() takes the activity through create, start, resume and visible. Idling the looper
        // afterwards lets posted work run before anything is drawn.
        Activity activity = Robolectric.buildActivity(launcher, launch).setup().get();
        ShadowLooper.idleMainLooper();

        View root = activity.getWindow().getDecorView();
        // Measuring with EXACTLY specs and then laying out at the same bounds gives the decor view
        // the full bitmap size, so the drawing fills the 1080 by 1920 bitmap.
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1080, 1920);
        Bitmap bitmap = Bitmap.createBitmap(1080, 1920, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        // The relative path resolves against the working directory, so a target directory must
        // exist there or the stream fails to open.
        File screen = new File("target/screen.png");
        try (FileOutputStream out = new FileOutputStream(screen)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }

        System.out.println("Started " + launcher.getName() + ", screen written to " + screen.getAbsolutePath());
        printTexts(root);

        // A tap on a list's header opens its package rows, as a user would see them.
        for (int list : new int[]{R.id.beginner_package_list, R.id.advanced_package_list}) {
            View header = root.findViewById(list).findViewById(R.id.content);
            // A list with no content header is skipped, so the loop goes on to the next list.
            if (header == null) {
                continue;
            }
            header.performClick();
            // Two seconds of looper time lets delayed posts run before the opened rows are read.
            ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
            System.out.println("After a tap on " + ((TextView) header.findViewById(R.id.title)).getText() + ":");
            printTexts(root.findViewById(list).findViewById(R.id.package_list));
            // The second tap closes the list again, so each list is read from the same starting
            // screen.
            header.performClick();
            ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        }
    }

    private static void printTexts(View view) {
        // Unlike Screens.texts, this drops views that are invisible or gone, with their whole
        // subtree, and empty texts. Only what is shown gets printed.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("  " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                printTexts(group.getChildAt(i));
            }
        }
    }
}
