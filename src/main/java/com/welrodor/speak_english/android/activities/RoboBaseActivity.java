package com.welrodor.speak_english.android.activities;

import android.os.Bundle;

import com.welrodor.speak_english.android.BaseActivity;
import com.google.inject.Key;

import java.util.HashMap;
import java.util.Map;

import roboguice.RoboGuice;
import roboguice.util.RoboContext;

/**
 * Base for the screens that RoboGuice fills: @Inject members before onCreate goes on, @InjectView
 * fields once the content view is set. The modules are the ones named by the manifest's
 * roboguice.modules meta-data.
 */
public abstract class RoboBaseActivity extends BaseActivity implements RoboContext {

    private final HashMap<Key<?>, Object> scopedObjects = new HashMap<Key<?>, Object>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // There is no generated annotation database, so the injector reads the classes themselves.
        RoboGuice.setUseAnnotationDatabases(false);
        RoboGuice.getInjector(this).injectMembersWithoutViews(this);

        super.onCreate(savedInstanceState);
    }

    @Override
    public void onContentChanged() {
        super.onContentChanged();

        RoboGuice.getInjector(this).injectViewMembers(this);
    }

    @Override
    public Map<Key<?>, Object> getScopedObjectMap() {
        return scopedObjects;
    }
}
