/*
 * Drives the dashboard screen. It fills the beginner and advanced package lists from the package
 * repository, marks purchased packages with checkmarks, and forwards menu actions to the
 * navigator. setDashboardView and removeDashboardView attach and detach the view, and they also
 * register and unregister the presenter as a billing listener. List requests made while no view is
 * attached are kept in pending flags and replayed on attach. Each list is built at most once per
 * presenter, because the shown flags are only ever set to true. Purchase state is read from the
 * stored preferences, and onConnected persists what billing reports.
 */
package com.welrodor.speak_english.android.components.dashboard;

import com.welrodor.speak_english.android.core.Navigator;
import com.welrodor.speak_english.android.service.AppPreferences;
import com.welrodor.speak_english.android.service.BillingManager;
import com.welrodor.speak_english.android.service.content.PackageRepository;
import com.welrodor.speak_english.android.service.content.model.PackageDefinition;

public class DashboardPresenter implements BillingManager.BillingListener, BillingManager.PurchaseCallback {

    private final Navigator navigator;
    private final AppPreferences progressStore;
    private final BillingManager packageService;
    private final PackageRepository packageRepository;

    /**
     * Null while detached; every method that uses it checks for null except promptUpgradeIfNeeded,
     * which therefore needs an attached view.
     */
    private DashboardView dashboardView;
    /**
     * Set to true once the list has been built; after that, a further call only records a pending
     * request and does not rebuild.
     */
    private boolean beginnersShown = false;
    private boolean advancedShown = false;
    /**
     * Record list requests that arrived with no view attached (or after the list was shown) so
     * that setDashboardView can replay them.
     */
    private boolean beginnersPending = false;
    private boolean advancedPending = false;

    public DashboardPresenter(Navigator navigator,
                              AppPreferences progressStore,
                              BillingManager packageService,
                              PackageRepository packageRepository) {
        this.navigator = navigator;
        this.progressStore = progressStore;
        this.packageService = packageService;
        this.packageRepository = packageRepository;
    }

    public void setDashboardView(DashboardView dashboardView) {
        this.dashboardView = dashboardView;
        // show lists that were requested before a view was attached
        if (beginnersPending) {
            showBeginnerPackages();
        }
        if (advancedPending) {
            showAdvancedPackages();
        }
        packageService.addListener(this);
    }

    public void removeDashboardView() {
        packageService.removeListener(this);
        this.dashboardView = null;
    }

    public void showTutorialOnce() {
        // The preference is set right after navigating, so the tutorial opens at most once for as
        // long as that preference persists.
        if (!progressStore.isTutorialShown()) {
            navigator.openTutorial();
            progressStore.setTutorialShown(true);
        }
    }

    public void promptUpgradeIfNeeded() {
        // Only users with no stored purchase get the exit ad.
        if (!progressStore.hasAnyPurchase()) {
            this.dashboardView.showExitAd();
        }
    }

    public void openLoveletter() {
        navigator.openLoveLetter();
    }

    public void openSettings() {
        navigator.openSettings();
    }

    public void openRate() {
        navigator.openStorePage();
    }

    public void openTutorial() {
        navigator.openTutorial();
    }

    public void openImprint() {
        navigator.openImprint();
    }

    public void openFacebook() {
        navigator.openFacebookPage();
    }

    public void showBeginnerPackages() {
        // Example: a call before any view is attached sets beginnersPending, and setDashboardView
        // then runs this method again once a view is present.
        if (this.dashboardView != null && !beginnersShown) {
            beginnersShown = true;
            dashboardView.clearBeginnerPackages();
            // Each id in the "beginners" category is resolved to its definition; the checkmark
            // shows if that package or "_all" is stored as purchased.
            for (String packageId : packageRepository.findCategory("beginners").packages) {
                PackageDefinition definition = packageRepository.getPackage(packageId);
                dashboardView.addBeginnerPackage(definition.packageId,
                        definition.title,
                        definition.subtitle,
                        progressStore.isPackagePurchased(definition.packageId) || progressStore.isPackagePurchased("_all"));
            }
            // A list that cannot collapse gets a close item added after all its packages.
            if (!dashboardView.isBeginnerCollapsible()) {
                dashboardView.showBeginnerCloseItem();
            }
            dashboardView.resetBeginnerExpansion();
        } else
            beginnersPending = true;
    }

    public void showAdvancedPackages() {
        if (this.dashboardView != null && !advancedShown) {
            advancedShown = true;
            dashboardView.clearAdvancedPackages();
            for (String packageId : packageRepository.findCategory("advanced").packages) {
                PackageDefinition definition = packageRepository.getPackage(packageId);
                dashboardView.addAdvancedPackage(definition.packageId,
                        definition.title,
                        definition.subtitle,
                        progressStore.isPackagePurchased(definition.packageId) || progressStore.isPackagePurchased("_all"));
            }
            if (!dashboardView.isBeginnerCollapsible()) {
                dashboardView.showAdvancedCloseItem();
            }
            dashboardView.resetAdvancedExpansion();
        } else
            advancedPending = true;
    }

    @Override
    public void onConnected() {
        // Each purchased id is stored before the view is touched, so preferences hold the purchase
        // even when no view is attached.
        for (String packageId : packageService.getPurchasedPackages()) {
            // "_all" stands for the purchase that unlocks every package
            if ("_all".equals(packageId)) {
                progressStore.setPackagePurchased("_all", true);
                if (dashboardView != null) {
                    dashboardView.showAllCheckmarks();
                }
            } else {
                progressStore.setPackagePurchased(packageId, true);
                if (dashboardView != null) {
                    dashboardView.showCheckmark(packageId);
                }
            }
        }
    }

    @Override
    public void onDisconnected() {
    }

    @Override
    public void onPurchased(String packageId) {
        if (this.dashboardView != null) {
            // Unlike onConnected, this only updates the view and writes nothing to preferences.
            if ("_all".equals(packageId)) {
                dashboardView.showAllCheckmarks();
            } else {
                dashboardView.showCheckmark(packageId);
            }
        }
    }

    @Override
    public void onPurchaseError(String packageId) {

    }
}
