/*
 * Declares the app-wide injection entry points. One method opens a dashboard child graph from an
 * ActivityModule. The others fill the fields of objects the framework creates: five activities,
 * the application and the extraction service.
 */
package com.welrodor.speak_english.android.injection.component;

import com.welrodor.speak_english.android.SpeakEnglishApplication;
import com.welrodor.speak_english.android.core.injection.module.ActivityModule;
import com.welrodor.speak_english.android.activities.ImprintActivity;
import com.welrodor.speak_english.android.activities.LoveLetterActivity;
import com.welrodor.speak_english.android.activities.SettingsActivity;
import com.welrodor.speak_english.android.activities.tutorial.TutorialActivity;
import com.welrodor.speak_english.android.activities.tutorial.TutorialScreenActivity;
import com.welrodor.speak_english.android.service.ExtractionService;

public interface AppComponent {

    /**
     * In AppComponentImpl each call builds a new dashboard graph tied to the given ActivityModule,
     * so the dashboard's own objects are not shared between calls.
     */
    DashboardSubcomponent createDashboardComponent(ActivityModule activityModule);

    void injectImprintActivity(ImprintActivity activity);
    void injectLoveLetterActivity(LoveLetterActivity activity);
    void injectSettingsActivity(SettingsActivity activity);
    void injectTutorialActivity(TutorialActivity activity);
    void injectTutorialScreenActivity(TutorialScreenActivity activity);
    void injectApplication(SpeakEnglishApplication application);
    void injectExtractionService(ExtractionService extractionService);
}
