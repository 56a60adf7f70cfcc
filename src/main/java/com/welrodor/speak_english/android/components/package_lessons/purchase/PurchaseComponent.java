/*
 * Component contract: fills a PurchaseFragment and hands out its presenter.
 */
package com.welrodor.speak_english.android.components.package_lessons.purchase;

public interface PurchaseComponent {
    void inject(final PurchaseFragment fragment);
    PurchasePresenter providePresenter();
}
