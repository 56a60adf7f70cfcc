/*
 * Builds DashboardPresenter instances from four Dagger providers, one for each constructor
 * argument. create and the constructor only store the providers. The dependencies are fetched when
 * get or newPresenter runs, and each call builds a new presenter, so keeping a single instance is
 * up to the caller.
 */
package com.welrodor.speak_english.android.components.dashboard;

import com.welrodor.speak_english.android.core.Navigator;
import com.welrodor.speak_english.android.service.AppPreferences;
import com.welrodor.speak_english.android.service.BillingManager;
import com.welrodor.speak_english.android.service.content.PackageRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class DashboardPresenter_Factory implements Factory<DashboardPresenter> {

    private final Provider<Navigator> navigatorProvider;

    private final Provider<AppPreferences> progressStoreProvider;

    private final Provider<BillingManager> packageServiceProvider;

    private final Provider<PackageRepository> packageRepositoryProvider;

    public DashboardPresenter_Factory(Provider<Navigator> navigatorProvider,
                                      Provider<AppPreferences> progressStoreProvider,
                                      Provider<BillingManager> packageServiceProvider,
                                      Provider<PackageRepository> packageRepositoryProvider) {
        // These assertions only run when enabled; otherwise a null provider is accepted here and
        // fails later in newPresenter.
        assert navigatorProvider != null;
        this.navigatorProvider = navigatorProvider;
        assert progressStoreProvider != null;
        this.progressStoreProvider = progressStoreProvider;
        assert packageServiceProvider != null;
        this.packageServiceProvider = packageServiceProvider;
        assert packageRepositoryProvider != null;
        this.packageRepositoryProvider = packageRepositoryProvider;
    }

    public static Factory<DashboardPresenter> create(Provider<Navigator> navigatorProvider,
                                                 Provider<AppPreferences> progressStoreProvider,
                                                 Provider<BillingManager> packageServiceProvider,
                                                 Provider<PackageRepository> packageRepositoryProvider) {
        return new DashboardPresenter_Factory(
                navigatorProvider, progressStoreProvider, packageServiceProvider, packageRepositoryProvider);
    }

    public DashboardPresenter newPresenter() {
        // Providers are called in constructor order (navigator, preferences, billing manager,
        // repository), and they are called again for every presenter built.
        return new DashboardPresenter(navigatorProvider.get(), progressStoreProvider.get(),
                packageServiceProvider.get(), packageRepositoryProvider.get());
    }

    @Override
    public DashboardPresenter get() {
        // Delegates to newPresenter, so both entry points behave the same and each returns a fresh
        // presenter.
        return newPresenter();
    }
}
