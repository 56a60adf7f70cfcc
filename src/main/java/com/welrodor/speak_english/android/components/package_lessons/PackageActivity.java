/*
 * Hosts the lesson screen of one package: a lesson list in a drawer, a lesson detail pane, and
 * purchase and rating sheets, all driven by PackagePresenter through the PackageView methods.
 * onCreate builds the package component and injects the activity, and it returns to the dashboard
 * if injection throws a cache miss. It then finds the four fragments by tag or creates them, and
 * adds the list and detail panes. Each fragment calls back into an inject method, which builds its
 * subcomponent and hands that presenter to the package presenter. The presenter is attached
 * whenever the window gains focus and detached in onPause.
 */
package com.welrodor.speak_english.android.components.package_lessons;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.widget.DrawerLayout;
import android.view.Gravity;
import android.view.View;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.welrodor.speak_english.android.CachedActivity;
import com.welrodor.speak_english.android.R;
import com.welrodor.speak_english.android.core.injection.module.ActivityModule;
import com.welrodor.speak_english.android.core.di.module.CachedProvider;
import com.welrodor.speak_english.android.components.dashboard.DashboardActivity;
import com.welrodor.speak_english.android.components.package_lessons.detail.BasePackageLessonDetailFragment;
import com.welrodor.speak_english.android.components.package_lessons.detail.LessonDetailComponent;
import com.welrodor.speak_english.android.components.package_lessons.detail.LessonDetailSubcomponent;
import com.welrodor.speak_english.android.components.package_lessons.list.PackageLessonListComponent;
import com.welrodor.speak_english.android.components.package_lessons.list.PackageLessonListFragment;
import com.welrodor.speak_english.android.components.package_lessons.list.PackageLessonListPresenterProvider;
import com.welrodor.speak_english.android.components.package_lessons.purchase.PurchaseComponent;
import com.welrodor.speak_english.android.components.package_lessons.purchase.PurchaseFragment;
import com.welrodor.speak_english.android.components.package_lessons.purchase.PurchaseModule;
import com.welrodor.speak_english.android.components.package_lessons.rating.RatingComponent;
import com.welrodor.speak_english.android.components.package_lessons.rating.RatingFragment;
import com.welrodor.speak_english.android.components.package_lessons.rating.RatingModule;
import com.welrodor.speak_english.android.service.BillingManager;
import com.welrodor.speak_english.android.service.permission.PermissionRequester;
import com.welrodor.speak_english.android.util.AnalyticsContext;
import com.welrodor.speak_english.android.util.IntentExtras;

public class PackageActivity extends CachedActivity<PackagePresenter> implements
        BasePackageLessonDetailFragment.FragmentInjector, PackageView, PackageLessonListFragment.Injector,
        PurchaseFragment.PurchaseInjector, RatingFragment.RatingInjector {

    /**
     * Filled by injection in onCreate; onActivityResult offers each result to it first.
     */
    BillingManager settings;
    /**
     * Receives the permission results forwarded from onRequestPermissionsResult.
     */
    PermissionRequester permissionManager;
    /**
     * Injected in onCreate and null if injection fails, which the null checks in attachPresenter,
     * onBackPressed and onPause allow for.
     */
    PackagePresenter presenter;
    /**
     * Hidden while the purchase or rating sheet is shown and made visible again when one is
     * dismissed; the layout may lack it, so every use checks for null.
     */
    @BindView(R.id.overview) View buttonOverview;
    /**
     * Holds the lesson list at the START edge; it is locked closed in onCreate until
     * setDrawerLocked unlocks it.
     */
    @BindView(R.id.drawer_layout) DrawerLayout drawerLayout;

    /**
     * Found by its purchase_fragment tag after recreation or else created by the component, so
     * that show and dismiss act on the same instance.
     */
    private PurchaseFragment purchaseFragment;
    private RatingFragment ratingFragment;

    /**
     * Set in onCreate; the inject callbacks, which the four fragments call, dereference it and
     * need it set first.
     */
    private PackageComponent component;

    /**
     * Runs on every gain of window focus, so the view is attached again after each detach in
     * onPause; the null check covers a failed injection.
     */
    protected void attachPresenter() {
        if (presenter != null) {
            presenter.attachView(this);
        }
    }

    /**
     * Each inject callback follows the same three steps: it creates a subcomponent from a module
     * that wraps the fragment, injects the fragment, and registers the subcomponent's presenter
     * with the package presenter. So component and presenter must already be set by onCreate.
     */
    @Override
    public void inject(BasePackageLessonDetailFragment fragment) {
        LessonDetailSubcomponent sub = component.createDetailSubcomponent(new LessonDetailComponent(fragment));
        sub.inject(fragment);
        presenter.attachDetailPresenter(sub.getPresenter());
    }

    @Override public void inject(PackageLessonListFragment fragment) {
        PackageLessonListComponent sub = component.createListSubcomponent(new PackageLessonListPresenterProvider(fragment));
        sub.inject(fragment);
        presenter.attachListPresenter(sub.getPresenter());
    }

    @Override public void inject(PurchaseFragment fragment) {
        PurchaseComponent sub = component.createPurchaseSubcomponent(new PurchaseModule(fragment));
        sub.inject(fragment);
        presenter.attachPurchasePresenter(sub.providePresenter());
    }

    @Override public boolean isPurchaseVisible() {
        // Counts as visible while the sheet fragment is added to the fragment manager.
        return purchaseFragment.isAdded();
    }

    @Override public void inject(RatingFragment fragment) {
        // Unlike the other three subcomponents, the rating module takes no fragment.
        RatingComponent sub = component.createRatingSubcomponent(new RatingModule());
        sub.inject(fragment);
        presenter.attachRatingPresenter(sub.getPresenter());
    }

    @Override public boolean isRatingVisible() {
        return ratingFragment.isAdded();
    }

    /**
     * START is the leading edge, which is the left side in left-to-right layouts.
     */
    @Override public void setListVisible(boolean open) {
        if (drawerLayout != null) {
            if (open) {
                drawerLayout.openDrawer(Gravity.START);
            } else {
                drawerLayout.closeDrawer(Gravity.START);
            }
        }
    }

    @Override public void setDrawerLocked(boolean locked) {
        if (drawerLayout != null) {
            if (locked) {
                // Locked closed keeps the user from swiping the drawer open; unlocked restores
                // swiping.
                drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
            } else {
                drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED);
            }
        }
    }

    @Override public void setPurchaseVisible(boolean visible) {
        FragmentManager fragmentManager = getSupportFragmentManager();
        // Pending transactions run first so that isAdded and isRemoving reflect earlier show or
        // dismiss calls.
        fragmentManager.executePendingTransactions();

        // The sheet is shown only when it is not yet added and hidden only when it is not already
        // being removed, so a repeated show is ignored.
        if ((visible && !purchaseFragment.isAdded()) || (!visible && !purchaseFragment.isRemoving())) {
            FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
            if (visible) {
                if (buttonOverview != null) buttonOverview.setVisibility(View.GONE);
                purchaseFragment.show(fragmentManager, purchaseFragment.getTag());
            } else {
                if (buttonOverview != null) buttonOverview.setVisibility(View.VISIBLE);
                purchaseFragment.dismiss();
            }
            ft.commit();
        }
    }

    @Override public void setRatingVisible(boolean visible) {
        FragmentManager fragmentManager = getSupportFragmentManager();
        fragmentManager.executePendingTransactions();

        // Hiding also requires the sheet to be added, so dismissing a rating sheet that was never
        // shown is skipped.
        if ((visible && !ratingFragment.isAdded()) || (!visible && ratingFragment.isAdded() && !ratingFragment.isRemoving())) {
            FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
            if (visible) {
                if (buttonOverview != null) buttonOverview.setVisibility(View.GONE);
                ratingFragment.show(fragmentManager, ratingFragment.getTag());
            } else {
                if (buttonOverview != null) buttonOverview.setVisibility(View.VISIBLE);
                ratingFragment.dismiss();
            }
            ft.commit();
        }
    }

    @Override protected String getScreenName() {
        return "package";
    }

    /**
     * The detail of a locked lesson is its purchase sheet.
     */
    @Override public void setDetailVisible(boolean visible) {
        setPurchaseVisible(visible);
    }

    @Override public boolean isDetailVisible() {
        return isPurchaseVisible();
    }

    @Override public AnalyticsContext getAnalyticsContext() {
        // The tracker from CachedActivity serves as the analytics context.
        return getTracker();
    }

    @Override public boolean isDrawerOpen() {
        return drawerLayout != null && drawerLayout.isDrawerOpen(Gravity.START);
    }

    @Override public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The billing manager gets each result first, and only the results it does not handle
        // reach the default handling.
        if (!settings.handleActivityResult(requestCode, resultCode, data)) {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override public void onBackPressed() {
        // The presenter gets the first chance to consume back; without a presenter the default
        // back behaviour runs.
        if (presenter == null || !presenter.handleBackPressed()) {
            super.onBackPressed();
        }

        // Afterwards an open drawer is closed, whether or not back was consumed.
        if (drawerLayout != null && drawerLayout.isDrawerOpen(Gravity.START)) {
            setListVisible(false);
        }
    }

    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_package);
        ButterKnife.bind(this);

        if (drawerLayout != null) {
            // The drawer starts locked closed, and the presenter unlocks it through
            // setDrawerLocked.
            drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
        }

        // Chain app, then activity, then package component; the activity itself is passed as
        // PackageModule's CacheIdHolder.
        component = getAppComponent()
                .createDashboardComponent(new ActivityModule(this))
                .createPackageLessonsComponent(new PackageModule(this));
        try {
            // Injection fills settings, permissionManager and presenter; a CacheMissException from
            // the presenter's cached provider is handled below.
            component.inject(this);
        } catch (CachedProvider.CacheMissException cmx) {
            // Return to the dashboard when injection fails
            Intent intent = new Intent(this, DashboardActivity.class);
            // CLEAR_TOP clears any activities above an existing dashboard; finish followed by
            // return stops the rest of onCreate, so no fragments are set up.
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
            finish();
            return;
        }

        FragmentManager fragmentManager = getSupportFragmentManager();
        // After recreation the fragment manager restores added fragments, so each one is looked up
        // by tag before a new one is made, which avoids duplicates.
        PackageLessonListFragment listFragment = (PackageLessonListFragment) fragmentManager.findFragmentByTag("lesson_fragment");
        BasePackageLessonDetailFragment detailFragment = (BasePackageLessonDetailFragment) fragmentManager.findFragmentByTag("detail_fragment");
        purchaseFragment = (PurchaseFragment) fragmentManager.findFragmentByTag("purchase_fragment");
        ratingFragment = (RatingFragment) fragmentManager.findFragmentByTag("rating_fragment");

        if (listFragment == null) listFragment = component.lessonListFragment();
        if (detailFragment == null) detailFragment = component.detailFragment();
        if (purchaseFragment == null) purchaseFragment = component.purchaseFragment();
        if (ratingFragment == null) ratingFragment = component.ratingFragment();

        // Only the list and detail panes are added here; the purchase and rating sheets wait until
        // setPurchaseVisible or setRatingVisible shows them.
        FragmentTransaction ft = fragmentManager.beginTransaction();
        if (!listFragment.isAdded()) {
            ft.add(R.id.package_lessons_container, listFragment, "lesson_fragment");
        }
        if (!detailFragment.isAdded()) {
            ft.add(R.id.lesson_detail_container, detailFragment, "detail_fragment");
        }
        ft.commit();

        if (buttonOverview != null) {
            buttonOverview.setOnClickListener(new View.OnClickListener() {
                @Override public void onClick(View v) {
                    presenter.showOverview();
                }
            });
        }

        // Both values come from the intent or the saved state through IntentExtras. A missing
        // package id leaves the presenter as it is, and the default of -1 opens no lesson, while
        // an auto_open_lesson of 2 selects position 2 and 0 selects the first.
        String packageId = IntentExtras.getStringExtra(this, savedInstanceState, "package", null);
        int autoOpenPosition = IntentExtras.getIntExtra(this, savedInstanceState, "auto_open_lesson", -1);
        if (packageId != null) {
            presenter.setPackageId(packageId);
        }
        if (autoOpenPosition > -1) {
            presenter.selectLesson(autoOpenPosition);
        }
    }

    @Override protected void onDestroy() {
        FragmentManager fragmentManager = getSupportFragmentManager();
        PackageLessonListFragment listFragment = (PackageLessonListFragment) fragmentManager.findFragmentByTag("lesson_fragment");
        BasePackageLessonDetailFragment detailFragment = (BasePackageLessonDetailFragment) fragmentManager.findFragmentByTag("detail_fragment");
        PurchaseFragment purchaseFragment = (PurchaseFragment) fragmentManager.findFragmentByTag("purchase_fragment");
        RatingFragment ratingFragment = (RatingFragment) fragmentManager.findFragmentByTag("rating_fragment");

        // Removes whichever of the four fragments exist; commitAllowingStateLoss is used because
        // state may already be saved by onDestroy, where a plain commit would throw.
        FragmentTransaction ft = fragmentManager.beginTransaction();
        if (listFragment != null) ft.remove(listFragment);
        if (detailFragment != null) ft.remove(detailFragment);
        if (purchaseFragment != null) ft.remove(purchaseFragment);
        if (ratingFragment != null) ft.remove(ratingFragment);
        ft.commitAllowingStateLoss();
        super.onDestroy();
    }

    @Override protected void onPause() {
        super.onPause();
        // Detaching here pairs with the attach that follows each gain of window focus.
        if (presenter != null) presenter.detachView();
    }

    @Override public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // The super call runs first, and then the requester sees the same result.
        permissionManager.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        if (hasFocus) attachPresenter();
    }
}
