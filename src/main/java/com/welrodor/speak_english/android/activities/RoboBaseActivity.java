/*
 * Makes RoboGuice injection work for a BaseActivity. The first activity of an application builds
 * the shared injector. Each activity then gets its non-view members before the superclass
 * onCreate, and its views after each content change. It also serves as the RoboContext that keeps
 * objects scoped to this activity.
 */
package com.welrodor.speak_english.android.activities;

import android.app.Application;
import android.os.Bundle;

import com.welrodor.speak_english.android.BaseActivity;
import com.welrodor.speak_english.android.context.AndroidServicesModule;
import com.welrodor.speak_english.android.context.ConfigModule;
import com.welrodor.speak_english.android.context.DefinitionsModule;
import com.welrodor.speak_english.android.context.ResourcesModule;
import com.google.inject.Key;
import com.google.inject.util.Modules;

import java.util.HashMap;
import java.util.Map;
import java.util.WeakHashMap;

import roboguice.RoboGuice;
import roboguice.util.RoboContext;

/**
 * Base for the screens that RoboGuice fills: @Inject members before onCreate goes on, @InjectView
 * fields once the content view is set.
 */
public abstract class RoboBaseActivity extends BaseActivity implements RoboContext {

    /**
     * Applications whose injector was built with the modules of the context package.
     */
    private static final Map<Application, Boolean> configured = new WeakHashMap<Application, Boolean>();

    /**
     * Objects scoped to this activity, handed to RoboGuice through getScopedObjectMap; each
     * activity has its own map.
     */
    private final HashMap<Key<?>, Object> scopedObjects = new HashMap<Key<?>, Object>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // There is no generated annotation database, so the injector reads the classes themselves.
        RoboGuice.setUseAnnotationDatabases(false);
        // Built once per application. RoboGuice's own module binds DownloadManager as well, so the
        // app's modules override it.
        if (configured.put(getApplication(), Boolean.TRUE) == null) {
            // Reached only when put returned null, that is the first time this Application was
            // recorded; the weak keys drop the entry once the Application is collected.
            RoboGuice.getOrCreateBaseApplicationInjector(getApplication(), RoboGuice.DEFAULT_STAGE,
                    Modules.override(RoboGuice.newDefaultRoboModule(getApplication())).with(
                            new AndroidServicesModule(), new ConfigModule(), new DefinitionsModule(),
                            new ResourcesModule()));
        }
        // Members are injected before super.onCreate, so they are already set when BaseActivity's
        // onCreate runs.
        RoboGuice.getInjector(this).injectMembersWithoutViews(this);

        super.onCreate(savedInstanceState);
    }

    @Override
    public void onContentChanged() {
        super.onContentChanged();

        // onContentChanged follows each setContentView, so view fields are filled again whenever
        // the content is replaced.
        RoboGuice.getInjector(this).injectViewMembers(this);
    }

    @Override
    public Map<Key<?>, Object> getScopedObjectMap() {
        return scopedObjects;
    }
}
