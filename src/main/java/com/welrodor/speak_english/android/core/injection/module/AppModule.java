/*
 * Keeps the Context it is given and derives from it the assets, two named private preference files
 * and the download service. Nothing is cached here; each call asks the Context again.
 */
package com.welrodor.speak_english.android.core.injection.module;

import android.app.DownloadManager;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.AssetManager;

/**
 * Application-wide Android services, all taken from the application context.
 */
public class AppModule {

    private final Context context;

    public AppModule(Context context) {
        this.context = context;
    }

    public Context provideContext() {
        return context;
    }

    public AssetManager provideAssetManager() {
        return context.getAssets();
    }

    /**
     * The private "config" file that the rating prompt and AppPreferences keep their state in.
     */
    public SharedPreferences provideConfigPreferences() {
        return context.getSharedPreferences("config", Context.MODE_PRIVATE);
    }

    /**
     * The private "downloads" file that remembers the running download of each package.
     */
    public SharedPreferences provideDownloadPreferences() {
        // The name differs from config, so keys in the two files can never clash.
        return context.getSharedPreferences("downloads", Context.MODE_PRIVATE);
    }

    /**
     * Takes its Context from the graph rather than the field. getSystemService can return null,
     * and the matching factory turns that into a NullPointerException.
     */
    public DownloadManager provideDownloadManager(Context context) {
        return (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);
    }
}
