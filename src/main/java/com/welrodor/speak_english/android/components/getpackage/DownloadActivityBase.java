/*
 * Lifecycle glue for the download screen. onCreate injects through a chain of components and falls
 * back to the dashboard when the cached presenter is missing. onResume and onPause attach and
 * detach the screen, so the presenter polls only while the screen is visible.
 */
package com.welrodor.speak_english.android.components.getpackage;

import android.content.Intent;
import android.os.Bundle;

import javax.inject.Inject;

import com.welrodor.speak_english.android.CachedActivity;
import com.welrodor.speak_english.android.components.dashboard.DashboardActivity;
import com.welrodor.speak_english.android.core.di.module.CachedProvider;
import com.welrodor.speak_english.android.core.injection.module.ActivityModule;

/**
 * Base of the download screen: builds its graph, gives the presenter the package of the launch
 * intent and attaches the screen while it is resumed.
 */
public abstract class DownloadActivityBase extends CachedActivity<DownloadPresenter>
        implements DownloadPresenter.DownloadView {

    /**
     * Stays null when the injection finds the cached presenter gone.
     */
    @Inject
    DownloadPresenter presenter;

    /**
     * Set by Navigator.openGetPackage for a package unlocked with ads.
     */
    protected boolean adSupported;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The activity itself is passed as DownloadModule's CacheIdHolder.
        try {
            // Each component is created from its parent: the app component, then the dashboard
            // component with this activity, then the download graph.
            getAppComponent()
                    .createDashboardComponent(new ActivityModule(this))
                    .createGetPackageComponent(new DownloadModule(this))
                    .inject(this);
        } catch (CachedProvider.CacheMissException cmx) {
            // Return to the dashboard when injection fails
            Intent intent = new Intent(this, DashboardActivity.class);
            // CLEAR_TOP closes the screens above the dashboard when the dashboard is already in
            // the back stack.
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
            finish();
            // Returns before the intent is read, since presenter was not injected.
            return;
        }

        // Runs on every create, so a recreated screen sets the package again on the cached
        // presenter.
        presenter.setPackageId(getIntent().getStringExtra("package"));
        adSupported = getIntent().getBooleanExtra("ad_supported", false);
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (presenter != null) {
            presenter.attachView(this);
        }
    }

    @Override
    protected void onPause() {
        if (presenter != null) {
            // Detached before super.onPause, so no poll reaches a paused screen.
            presenter.detachView();
        }
        super.onPause();
    }
}
