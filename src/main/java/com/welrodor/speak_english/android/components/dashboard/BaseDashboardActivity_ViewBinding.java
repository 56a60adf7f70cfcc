/*
 * Binds the dashboard activity's layout views to its fields by resource id and clears them again
 * on unbind. The constructor looks up every view in source. Required lookups fail with an
 * exception that names the field when the view is missing or has the wrong type. rootLayout and
 * the two package lists may be left null, so code in the activity must null-check them. unbind may
 * be called once: it drops the target first and then nulls every field, and a second call throws
 * IllegalStateException.
 */
package com.welrodor.speak_english.android.components.dashboard;

import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CollapsingToolbarLayout;
import android.support.v4.widget.DrawerLayout;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.Toolbar;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.welrodor.speak_english.android.R;
import com.welrodor.speak_english.android.components.dashboard.views.DashboardMenuButton;
import com.welrodor.speak_english.android.components.dashboard.views.PackageListView;

public class BaseDashboardActivity_ViewBinding implements Unbinder {
    /**
     * Holds the activity from construction until unbind; null means the bindings have already been
     * cleared.
     */
    private BaseDashboardActivity target;

    public BaseDashboardActivity_ViewBinding(BaseDashboardActivity target, View source) {
        this.target = target;
        // The quoted string is only used in the error message, so it should match the field name.
        target.drawerLayout = Utils.findRequiredViewAsType(source, R.id.drawer_layout, "field 'drawerLayout'", DrawerLayout.class);
        // root layout is optional
        target.rootLayout = source.findViewById(R.id.root_layout);
        target.appBar = Utils.findRequiredViewAsType(source, R.id.appbar, "field 'appBar'", AppBarLayout.class);
        target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
        target.collapsingToolbar = Utils.findRequiredViewAsType(source, R.id.collapsing_toolbar, "field 'collapsingToolbar'", CollapsingToolbarLayout.class);
        target.scrollView = Utils.findRequiredViewAsType(source, R.id.scroll_view, "field 'scrollView'", NestedScrollView.class);
        // Both containers are bound as plain View, so unlike the neighbouring lookups no type
        // check is made, and any view with that id is accepted.
        target.beginnerPackageListContainer = Utils.findRequiredView(source, R.id.beginner_package_list_container, "field 'beginnerPackageListContainer'");
        target.advancedPackageListContainer = Utils.findRequiredView(source, R.id.advanced_package_list_container, "field 'advancedPackageListContainer'");
        // The package lists are optional.
        target.beginnerPackageListView = Utils.findOptionalViewAsType(source, R.id.beginner_package_list, "field 'beginnerPackageListView'", PackageListView.class);
        target.advancedPackageListView = Utils.findOptionalViewAsType(source, R.id.advanced_package_list, "field 'advancedPackageListView'", PackageListView.class);
        // Each of the six menu buttons is required and must be a DashboardMenuButton in the
        // inflated layout, or binding fails before the activity can use it.
        target.buttonFacebook = Utils.findRequiredViewAsType(source, R.id.button_facebook, "field 'buttonFacebook'", DashboardMenuButton.class);
        target.buttonRate = Utils.findRequiredViewAsType(source, R.id.button_rate, "field 'buttonRate'", DashboardMenuButton.class);
        target.buttonSettings = Utils.findRequiredViewAsType(source, R.id.button_settings, "field 'buttonSettings'", DashboardMenuButton.class);
        target.buttonLoveletter = Utils.findRequiredViewAsType(source, R.id.button_loveletter, "field 'buttonLoveletter'", DashboardMenuButton.class);
        target.buttonTutorial = Utils.findRequiredViewAsType(source, R.id.button_tutorial, "field 'buttonTutorial'", DashboardMenuButton.class);
        target.buttonImprint = Utils.findRequiredViewAsType(source, R.id.button_imprint, "field 'buttonImprint'", DashboardMenuButton.class);
    }

    @Override
    public void unbind() {
        // The activity is copied to a local before this.target is nulled, so the rest of the
        // method can still clear its fields while a repeated call is already detected.
        BaseDashboardActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Every field is nulled, including the optional ones, so the activity holds no view
        // references after unbinding and any later use shows up as a NullPointerException.
        target.drawerLayout = null;
        target.rootLayout = null;
        target.appBar = null;
        target.toolbar = null;
        target.collapsingToolbar = null;
        target.scrollView = null;
        target.beginnerPackageListContainer = null;
        target.advancedPackageListContainer = null;
        target.beginnerPackageListView = null;
        target.advancedPackageListView = null;
        target.buttonFacebook = null;
        target.buttonRate = null;
        target.buttonSettings = null;
        target.buttonLoveletter = null;
        target.buttonTutorial = null;
        target.buttonImprint = null;
    }
}
