/*
 * Declares the dashboard-level graph obtained from AppComponent. It injects the dashboard activity
 * and creates the download and package-lessons child graphs, each from its own module.
 */
package com.welrodor.speak_english.android.injection.component;

import com.welrodor.speak_english.android.components.dashboard.BaseDashboardActivity;
import com.welrodor.speak_english.android.components.getpackage.ActivityInjector;
import com.welrodor.speak_english.android.components.getpackage.DownloadModule;
import com.welrodor.speak_english.android.components.package_lessons.PackageComponent;
import com.welrodor.speak_english.android.components.package_lessons.PackageModule;

public interface DashboardSubcomponent {

    /**
     * In AppComponentImpl each create call builds a new child graph, so children never share their
     * memoized presenters.
     */
    ActivityInjector createGetPackageComponent(DownloadModule downloadModule);
    PackageComponent createPackageLessonsComponent(PackageModule packageModule);

    void injectDashboard(BaseDashboardActivity activity);
}
