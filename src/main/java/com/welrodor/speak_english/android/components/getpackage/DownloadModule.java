/*
 * Supplies the download screen's presenter. providePresenter gathers its services and hands
 * getOrCreate a callable that builds a new presenter, while the CachedProvider base holds the view
 * passed in.
 */
package com.welrodor.speak_english.android.components.getpackage;

import android.app.Activity;
import android.app.DownloadManager;
import android.content.SharedPreferences;

import com.welrodor.speak_english.android.core.Navigator;
import com.welrodor.speak_english.android.core.ObjectCache;
import com.welrodor.speak_english.android.core.di.module.CachedProvider;
import com.welrodor.speak_english.android.service.AppPreferences;
import com.welrodor.speak_english.android.service.CacheIdHolder;
import com.welrodor.speak_english.android.service.content.PackageRepository;
import com.welrodor.speak_english.android.service.content2.ContentStore;

import java.util.concurrent.Callable;

/**
 * Module for the download screen. The presenter is kept in the object cache, so a running download
 * keeps its presenter when the screen is recreated.
 */
public class DownloadModule extends CachedProvider<DownloadPresenter> {

    /**
     * The view goes to CachedProvider; the download screen passes itself.
     */
    public DownloadModule(CacheIdHolder view) {
        super(view);
    }

    /**
     * The presenter outlives the activity, so it gets the application context rather than the
     * activity.
     */
    public DownloadPresenter providePresenter(
            ObjectCache objectCache,
            final Activity activity,
            final Navigator navigator,
            final PackageRepository packageRepository,
            final AppPreferences appPreferences,
            final ContentStore contentStore,
            final DownloadManager downloadManager,
            final SharedPreferences downloadPreferences) {
        // The parameters are final because the anonymous Callable reads them; getOrCreate decides
        // whether call() runs at all.
        return getOrCreate(objectCache, new Callable<DownloadPresenter>() {
            @Override public DownloadPresenter call() throws Exception {
                // objectCache is not passed on; only getOrCreate uses it.
                return new DownloadPresenter(activity.getApplicationContext(), navigator, packageRepository,
                        appPreferences, contentStore, downloadManager, downloadPreferences);
            }
        });
    }
}
