/*
 * Holds purchase state for one lesson package and links the billing service and stored preferences
 * to two targets: a PurchaseView for display and a PurchaseNavigator for leaving the screen.
 * attachView registers the presenter as a billing listener, and unsubscribe removes it.
 * onConnected either records a purchase that already exists and moves on, or fills in prices and
 * reveals the purchase buttons. The view is held strongly until unsubscribe, while the navigator
 * is held only through a weak reference and is used only while it is still reachable.
 */
package com.welrodor.speak_english.android.components.package_lessons.purchase;

import com.welrodor.speak_english.android.service.AppPreferences;
import com.welrodor.speak_english.android.service.BillingManager;
import com.welrodor.speak_english.android.service.content.PackageRepository;
import com.welrodor.speak_english.android.service.content.model.PackageDefinition;

import java.lang.ref.WeakReference;

public class PurchasePresenter
implements
        BillingManager.BillingListener,
        BillingManager.PurchaseCallback {

    public interface PurchaseNavigator {
        void onPurchased(final String itemId);
        void onStayInDemo();
        void onAdSupported();
    }

    /**
     * Null until setLesson; isBeginnerCategory treats null as not beginner.
     */
    private PackageDefinition lessonInfo;
    private final BillingManager billing;
    private final AppPreferences progress;
    private final PackageRepository catalog;
    private WeakReference<PurchaseNavigator> navigatorRef;

    public PurchasePresenter(final PackageRepository catalog,
                             final BillingManager billingManagerVal,
                             final AppPreferences progressVal) {
        this.catalog = catalog;
        this.billing = billingManagerVal;
        this.progress = progressVal;
    }

    private PurchaseView view;
    /**
     * Checks only the navigator, not the view field; navigation calls are skipped once the
     * navigator has been collected.
     */
    private boolean hasView() {
        return navigatorRef != null && navigatorRef.get() != null;
    }

    public void unsubscribe() {
        billing.removeListener(this);
        view = null;
    }

    public void setNavigator(final PurchaseNavigator navigator) {
        this.navigatorRef = new WeakReference<>(navigator);
    }

    /**
     * Also applies the ad-supported toggle, so it is correct whether setLesson runs before or
     * after attaching.
     */
    public void attachView(final PurchaseView v) {
        view = v;
        billing.addListener(this);
        view.setAdSupportedVisible(isBeginnerCategory());
    }

    /**
     * Ids other than the current lesson or "_all" are ignored. For example, with lessonId "a", a
     * callback for "b" changes nothing, while "a" or "_all" sets both preference flags and then
     * notifies the navigator.
     */
    @Override
    public void onPurchased(final String id) {
        // "_all" is the item bought by the purchase-all option
        if(id.equals(lessonId) || id.equals("_all")) {
            progress.setPurchasedSomething(true);
            progress.setPackagePurchased(id, true);
            if(hasView()) {
                navigatorRef.get().onPurchased(id);
            }
        }
    }

    private String lessonId;
    /**
     * Does nothing until setLesson has supplied an id; the presenter is its own callback for the
     * result.
     */
    public void purchase() {
        if(lessonId != null) {
            billing.purchase(lessonId, this);
        }
    }

    /**
     * Errors are shown only while a view is attached; errors for other ids are dropped.
     */
    @Override
    public void onPurchaseError(final String id) {
        if(id.equals(lessonId) || id.equals("_all")) {
            if (view != null) {
                view.showPurchaseError();
            }
        }
    }

    public void subscribe() {
        billing.purchaseAll(this);
    }

    /**
     * Looks up the package definition that decides the beginner check, and refreshes the toggle at
     * once if a view is already attached.
     */
    public void setLesson(final String lessonId) {
        this.lessonId = lessonId;
        lessonInfo = catalog.getPackage(lessonId);
        if(view != null) {
            view.setAdSupportedVisible(isBeginnerCategory());
        }
    }

    public void onAdSupportedClicked() {
        if(hasView()) {
            navigatorRef.get().onAdSupported();
        }
    }

    public void onStayInDemoClicked() {
        if(hasView()) {
            navigatorRef.get().onStayInDemo();
        }
    }

    /**
     * "beginner".equals avoids a NullPointerException when the package has no category.
     */
    public boolean isBeginnerCategory() {
        return lessonInfo != null && "beginner".equals(lessonInfo.category);
    }

    /**
     * If the lesson or "_all" is already owned, the per-lesson flag is recorded in preference to
     * "_all", and the navigator always gets lessonId. Example: only "_all" owned, so the "_all"
     * flag is set and onPurchased(lessonId) follows. Otherwise both prices are shown and the
     * buttons become visible.
     */
    @Override
    public void onConnected() {
        if(billing.hasPurchased(lessonId) || billing.hasPurchased("_all")) {
            progress.setPurchasedSomething(true);
            if(billing.hasPurchased(lessonId)) {
                progress.setPackagePurchased(lessonId, true);
            } else {
                progress.setPackagePurchased("_all", true);
            }
            if(hasView()) {
                navigatorRef.get().onPurchased(lessonId);
            }
        } else if(view != null){
            view.setPurchaseDisclaimer(billing.getPrice(lessonId));
            view.setPurchaseAllDisclaimer(billing.getPrice("_all"));
            view.setPurchaseOptionsVisible(true);
        }
    }

    /**
     * Hides the purchase buttons again until the next connection supplies fresh prices.
     */
    @Override
    public void onDisconnected() {
        if(view != null) {
            view.setPurchaseOptionsVisible(false);
        }
    }
}
