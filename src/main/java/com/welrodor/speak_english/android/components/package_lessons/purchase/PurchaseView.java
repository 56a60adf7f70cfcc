/*
 * Display operations the presenter drives: an error notice, two price texts, and which purchase
 * choices are visible.
 */
package com.welrodor.speak_english.android.components.package_lessons.purchase;

public interface PurchaseView {

    void showPurchaseError();

    void setPurchaseDisclaimer(final String text);

    void setPurchaseAllDisclaimer(final String text);

    void setPurchaseOptionsVisible(final boolean visible);

    void setAdSupportedVisible(final boolean visible);
}
