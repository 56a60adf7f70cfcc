/*
 * Lists what the dashboard screen must do for its presenter: fill and clear two package lists,
 * show checkmarks, manage expansion and show an exit ad.
 */
package com.welrodor.speak_english.android.components.dashboard;

/**
 * Screen contract the dashboard presenter drives: the beginner and advanced package lists, their
 * checkmarks and the exit ad.
 */
public interface DashboardView {
    void clearBeginnerPackages();
    void clearAdvancedPackages();

    void addBeginnerPackage(String packageId, String title, String subtitle, boolean purchased);
    void addAdvancedPackage(String packageId, String title, String subtitle, boolean purchased);

    void showBeginnerCloseItem();
    void showAdvancedCloseItem();

    /**
     * Only the beginner list can be asked whether it collapses.
     */
    boolean isBeginnerCollapsible();

    void resetBeginnerExpansion();
    void resetAdvancedExpansion();

    void showCheckmark(String packageId);
    void showAllCheckmarks();

    /**
     * @return Whether an ad was shown.
     */
    boolean showExitAd();
}
