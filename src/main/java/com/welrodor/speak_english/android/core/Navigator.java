/*
 * Starts app screens and outside apps from one stored Context by building intents. Screens of the
 * app use explicit intents carrying extras such as the package id. The website, Facebook page and
 * store page use ACTION_VIEW intents whose exceptions are reported to Firebase Crash instead of
 * thrown. The feedback email builds a mailto URI and has no such guard.
 */
package com.welrodor.speak_english.android.core;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.welrodor.speak_english.android.R;
import com.welrodor.speak_english.android.activities.ImprintActivity;
import com.welrodor.speak_english.android.activities.LoveLetterActivity;
import com.welrodor.speak_english.android.activities.SettingsActivity;
import com.welrodor.speak_english.android.activities.tutorial.TutorialActivity;
import com.welrodor.speak_english.android.components.dashboard.DashboardActivity;
import com.welrodor.speak_english.android.components.getpackage.GetPackageActivity;
import com.welrodor.speak_english.android.components.package_lessons.PackageActivity;
import com.google.firebase.crash.FirebaseCrash;

/**
 * Manages navigation.
 */
public class Navigator {

    /**
     * Every startActivity call goes through this context; NavigatorFactory takes it from its
     * Context provider.
     */
    private final Context context;

    public Navigator(Context context) {
        this.context = context;
    }

    public void openWebsite() {
        try {
            String url = "http://www.lessons.example";

            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
            // NEW_TASK lets the browser open even when context is not an activity; only this
            // method adds it.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

            context.startActivity(intent);
        } catch (Exception e) {
            FirebaseCrash.report(e);
        }
    }

    public void openPackage(String packageId) {
        Intent packageIntent = new Intent(context, PackageActivity.class);

        packageIntent.putExtra("package", packageId);
        // Always sends 0 for auto_open_lesson; the caller cannot pick another value.
        packageIntent.putExtra("auto_open_lesson", 0);

        context.startActivity(packageIntent);
    }

    public void openGetPackage(String packageId, boolean adSupported) {
        Intent getPackageIntent = new Intent(context,
                GetPackageActivity.class);

        getPackageIntent.putExtra("package", packageId);
        getPackageIntent.putExtra("ad_supported", adSupported);

        context.startActivity(getPackageIntent);
    }

    /**
     * Unlike openWebsite, no NEW_TASK flag is added; an exception such as
     * ActivityNotFoundException is reported rather than passed to the caller.
     */
    public void openFacebookPage() {
        try
        {
            Intent intent = new Intent(Intent.ACTION_VIEW,
                    Uri.parse("https://www.facebook.com/examplepage"));

            context.startActivity(intent);
        }
        catch (Exception e)
        {
            FirebaseCrash.report(e);
        }
    }

    public void openStorePage() {
        try
        {
            // store_link is a format string filled with this app's package name.
            Intent intent = new Intent(Intent.ACTION_VIEW,
                    Uri.parse(context.getResources().getString(R.string.store_link,
                            context.getPackageName())));

            context.startActivity(intent);
        }
        catch (Exception e)
        {
            FirebaseCrash.report(e);
        }
    }

    /**
     * Opens the settings activity.
     */
    public void openSettings() {
        // show settings activity
        context.startActivity(new Intent(context, SettingsActivity.class));
    }

    /**
     * Opens the love letter activity.
     */
    public void openLoveLetter() {
        context.startActivity(new Intent(context, LoveLetterActivity.class));
    }

    /**
     * Opens the tutorial.
     */
    public void openTutorial() {
        context.startActivity(new Intent(context, TutorialActivity.class));
    }

    /**
     * Opens the imprint activity.
     */
    public void openImprint() {
        context.startActivity(new Intent(context, ImprintActivity.class));
    }

    /**
     * Opens the dashboard, clearing the activities above it.
     */
    public void openDashboard() {
        // open the main dashboard
        Intent intent = new Intent(context, DashboardActivity.class);
        // If a dashboard is already in the task, the activities above it are finished; without
        // SINGLE_TOP that dashboard is itself recreated.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

        context.startActivity(intent);
    }

    /**
     * Launches the email application to send feedback.
     */
    public void sendFeedbackEmail() {
        // Not wrapped in try, so a missing mail app surfaces as an exception to the caller.
        Intent email = new Intent(Intent.ACTION_VIEW);

        // form data
        String recipient = "hello@lessons.example";
        String subject = "My Speak English Feedback";
        // The replace applies to subject only and encodes only spaces: 'My Speak English Feedback'
        // becomes 'My%20Speak%20English%20Feedback'.
        String uri = "mailto:" + recipient + "?subject=" + subject
                .replace(" ", "%20");

        email.setData(Uri.parse(uri));

        context.startActivity(email);
    }

}
