/*
 * View contract the package presenter drives: visibility setters and queries for the rating, list,
 * detail and purchase panes, plus the analytics context and drawer state.
 */
package com.welrodor.speak_english.android.components.package_lessons;

import com.welrodor.speak_english.android.util.AnalyticsContext;

public interface PackageView {
    void setRatingVisible(boolean visible);
    void setListVisible(boolean visible);
    void setDetailVisible(boolean visible);
    void setPurchaseVisible(boolean visible);

    AnalyticsContext getAnalyticsContext();

    boolean isRatingVisible();
    boolean isDetailVisible();
    boolean isPurchaseVisible();

    void setDrawerLocked(boolean locked);
    boolean isDrawerOpen();
}
