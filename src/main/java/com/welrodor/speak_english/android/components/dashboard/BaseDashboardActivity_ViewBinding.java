package com.welrodor.speak_english.android.components.dashboard;

import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CollapsingToolbarLayout;
import android.support.v4.widget.DrawerLayout;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.Toolbar;
import android.view.View;

import butterknife.Unbinder;
import butterknife.a.a_2;

import com.welrodor.speak_english.android.R;
import com.welrodor.speak_english.android.components.dashboard.views.DashboardMenuButton;
import com.welrodor.speak_english.android.components.dashboard.views.PackageListView;

public class BaseDashboardActivity_ViewBinding implements Unbinder {
    private BaseDashboardActivity target;

    /**
     * Fills the dashboard fields of target from views under source. Each description string names
     * the target field it fills.
     */
    public BaseDashboardActivity_ViewBinding(BaseDashboardActivity target, View source) {
        this.target = target;
        target.drawerLayout = a_2.a(source, R.id.drawer_layout, "field 'drawerLayout'", DrawerLayout.class);
        // root layout is optional
        target.rootLayout = source.findViewById(R.id.root_layout);
        target.appBar = a_2.a(source, R.id.appbar, "field 'appBar'", AppBarLayout.class);
        target.toolbar = a_2.a(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
        target.collapsingToolbar = a_2.a(source, R.id.collapsing_toolbar, "field 'collapsingToolbar'", CollapsingToolbarLayout.class);
        target.scrollView = a_2.a(source, R.id.scroll_view, "field 'scrollView'", NestedScrollView.class);
        // The two list containers are bound without a class argument, so they are held as plain
        // views.
        target.beginnerPackageListContainer = a_2.a(source, R.id.beginner_package_list_container, "field 'beginnerPackageListContainer'");
        target.advancedPackageListContainer = a_2.a(source, R.id.advanced_package_list_container, "field 'advancedPackageListContainer'");
        // The package lists are bound through a different helper than the menu buttons, so keep
        // each field with the helper it uses now.
        target.beginnerPackageListView = a_2.b(source, R.id.beginner_package_list, "field 'beginnerPackageListView'", PackageListView.class);
        target.advancedPackageListView = a_2.b(source, R.id.advanced_package_list, "field 'advancedPackageListView'", PackageListView.class);
        target.buttonFacebook = a_2.a(source, R.id.button_facebook, "field 'buttonFacebook'", DashboardMenuButton.class);
        target.buttonRate = a_2.a(source, R.id.button_rate, "field 'buttonRate'", DashboardMenuButton.class);
        target.buttonSettings = a_2.a(source, R.id.button_settings, "field 'buttonSettings'", DashboardMenuButton.class);
        target.buttonLoveletter = a_2.a(source, R.id.button_loveletter, "field 'buttonLoveletter'", DashboardMenuButton.class);
        target.buttonTutorial = a_2.a(source, R.id.button_tutorial, "field 'buttonTutorial'", DashboardMenuButton.class);
        target.buttonImprint = a_2.a(source, R.id.button_imprint, "field 'buttonImprint'", DashboardMenuButton.class);
    }
}
