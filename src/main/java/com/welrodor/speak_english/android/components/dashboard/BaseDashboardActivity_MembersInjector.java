/*
 * Fills a BaseDashboardActivity's dashboardPresenter and navigator fields from two Dagger
 * providers, calling each provider once per injectMembers call. The activity has to expose both
 * fields to this package. A null activity is rejected with a NullPointerException before either
 * provider is touched.
 */
package com.welrodor.speak_english.android.components.dashboard;

import com.welrodor.speak_english.android.core.Navigator;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class BaseDashboardActivity_MembersInjector implements MembersInjector<BaseDashboardActivity> {
    private final Provider<DashboardPresenter> dashboardPresenterProvider;

    private final Provider<Navigator> navigatorProvider;

    public BaseDashboardActivity_MembersInjector(Provider<DashboardPresenter>
                                                         dashboardPresenterProvider, Provider<Navigator> navigatorProvider) {
        // These checks only run when Java assertions are enabled; with them off, a null provider
        // is stored and fails with a NullPointerException on the first injectMembers call.
        assert dashboardPresenterProvider != null;
        this.dashboardPresenterProvider = dashboardPresenterProvider;
        assert navigatorProvider != null;
        this.navigatorProvider = navigatorProvider;
    }

    public static MembersInjector<BaseDashboardActivity> create(Provider<DashboardPresenter>
                                                            dashboardPresenterProvider, Provider<Navigator> navigatorProvider) {
        return new BaseDashboardActivity_MembersInjector(dashboardPresenterProvider, navigatorProvider);
    }

    @Override
    public void injectMembers(BaseDashboardActivity instance) {
        if (instance == null) {
            throw new NullPointerException("Cannot inject members into a null reference");
        }
        // The values are fetched from the providers when injection runs, not when the injector is
        // built, and the presenter is set before the navigator.
        instance.dashboardPresenter = this.dashboardPresenterProvider.get();
        instance.navigator = this.navigatorProvider.get();
    }
}
