/*
 * Provides the PurchasePresenter for the purchase screen through the cached-provider base, so that
 * the presenter can be reused from the object cache instead of being rebuilt every time.
 */
package com.welrodor.speak_english.android.components.package_lessons.purchase;

import com.welrodor.speak_english.android.core.ObjectCache;
import com.welrodor.speak_english.android.core.di.module.CachedProvider;
import com.welrodor.speak_english.android.service.AppPreferences;
import com.welrodor.speak_english.android.service.BillingManager;
import com.welrodor.speak_english.android.service.CacheIdHolder;
import com.welrodor.speak_english.android.service.content.PackageRepository;

import java.util.concurrent.Callable;

/**
 * Presenter construction is wrapped in a Callable and passed to getOrCreate with the object cache.
 * The cache id holder goes to the CachedProvider base.
 */
public class PurchaseModule extends CachedProvider<PurchasePresenter> {

    public PurchaseModule(final CacheIdHolder listener) {
        super(listener);
    }


    /**
     * The object cache is not passed to the presenter; it only goes to getOrCreate, and the other
     * three arguments are captured by the Callable for use when it runs.
     */
    public PurchasePresenter providePresenter(final PackageRepository packageRepositoryVal,
                                              final ObjectCache object_cache,
                                              final BillingManager billingManagerVal,
                                              final AppPreferences appPreferencesVal) {
        return getOrCreate(object_cache, new Callable<PurchasePresenter>() {
            @Override
            public PurchasePresenter call() {
                return new PurchasePresenter(packageRepositoryVal, billingManagerVal, appPreferencesVal);
            }
        });
    }
}
