/*
 * Component contract with one method that injects a DownloadActivityBase.
 */
package com.welrodor.speak_english.android.components.getpackage;

/**
 * Download screen graph; fills the object cache and presenter of a download screen.
 */
public interface ActivityInjector {

    void inject(DownloadActivityBase activity);
}
