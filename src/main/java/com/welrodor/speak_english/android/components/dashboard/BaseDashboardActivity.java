/*
 * Drives the dashboard screen, which shows a beginner and an advanced package list. The activity
 * is the view for DashboardPresenter and the expand/collapse callback of both PackageListViews.
 * onCreate binds the layout and sets up one of two toolbar modes: a collapsing app bar whose arrow
 * icon follows the scroll offset, or a drawer toggle. It then injects the presenter, wires the
 * menu buttons and asks the presenter to fill both lists. The presenter is attached in onResume
 * and detached in onPause. canExpand and canCollapse share the transitioning flag and the
 * container animator, and each new slide cancels any slide still running.
 */
package com.welrodor.speak_english.android.components.dashboard;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.content.res.Configuration;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CollapsingToolbarLayout;
import android.support.v4.widget.DrawerLayout;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.graphics.drawable.DrawerArrowDrawable;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewPropertyAnimator;
import android.view.ViewTreeObserver;

import javax.inject.Inject;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.welrodor.speak_english.android.AdEnabledActivity;
import com.welrodor.speak_english.android.R;
import com.welrodor.speak_english.android.core.Navigator;
import com.welrodor.speak_english.android.core.injection.module.ActivityModule;
import com.welrodor.speak_english.android.components.dashboard.views.DashboardMenuButton;
import com.welrodor.speak_english.android.components.dashboard.views.PackageListView;

public abstract class BaseDashboardActivity extends AdEnabledActivity
        implements DashboardView, PackageListView.PackageListCallback {

    @Nullable
    @BindView(R.id.DashboardToolbar)
    Toolbar toolbar;

    @Nullable
    @BindView(R.id.CollapsingAppBar)
    AppBarLayout appBar;

    @Nullable
    @BindView(R.id.CollapsingToolbar)
    CollapsingToolbarLayout collapsingToolbar;

    @Nullable
    @BindView(R.id.DashboardDrawerLayout)
    DrawerLayout drawerLayout;

    @BindView(R.id.NavigationButtonSettings)
    DashboardMenuButton buttonSettings;

    @BindView(R.id.NavigationButtonFacebook)
    DashboardMenuButton buttonFacebook;

    @BindView(R.id.NavigationButtonLoveletter)
    DashboardMenuButton buttonLoveletter;

    @BindView(R.id.NavigationButtonRate)
    DashboardMenuButton buttonRate;

    @BindView(R.id.NavigationButtonTutorial)
    DashboardMenuButton buttonTutorial;

    @BindView(R.id.NavigationButtonImprint)
    DashboardMenuButton buttonImprint;

    @BindView(R.id.DashboardAdvancedPackageList)
    PackageListView advancedPackageListView;

    @BindView(R.id.DashboardBeginnerPackageList)
    PackageListView beginnerPackageListView;

    @BindView(R.id.DashboardAdvancedPackageListContainer)
    View advancedPackageListContainer;

    @BindView(R.id.DashboardBeginnerPackageListContainer)
    View beginnerPackageListContainer;

    @BindView(R.id.rootLayout)
    View rootLayout;

    @BindView(R.id.contentScrollView)
    NestedScrollView scrollView;

    private ActionBarDrawerToggle drawerToggle;
    /**
     * Set by canCollapse and cleared in onExpanded or onCollapsed; while it is set, both canExpand
     * and canCollapse refuse new requests.
     */
    private boolean transitioning = false;
    /**
     * Layout top of the advanced container, recorded in the first pre-draw pass. It is null until
     * then, and in that case canExpand skips the slide back.
     */
    private Integer advancedContainerTop;
    /**
     * The slide currently running on the advanced container, if any. It is kept so that a new
     * slide or onPause can cancel it first.
     */
    private ViewPropertyAnimator containerAnimator;

    @Inject
    Navigator navigator;

    @Inject
    DashboardPresenter dashboardPresenter;

    /**
     * With nothing running this does nothing, so callers can use it unconditionally.
     */
    private void cancelContainerAnimation() {
        if (containerAnimator != null) {
            containerAnimator.cancel();
            containerAnimator = null;
        }
    }

    @Override
    public void showCheckmark(String packageId) {
        // Sent to both lists without checking which one holds the package.
        beginnerPackageListView.showCheckmark(packageId);
        advancedPackageListView.showCheckmark(packageId);
    }

    @Override
    public void addBeginnerPackage(String packageId, String nativeText, String enText,
                                   boolean showCheckmark) {
        beginnerPackageListView.addPackage(packageId, nativeText, enText, showCheckmark);
    }

    /**
     * Returns false while a collapse is still in progress. It also returns false when it runs the
     * advanced list's expansion itself: the container first slides back to advancedContainerTop in
     * 195 ms, and the end listener then calls expand(false). For the beginner list it shows the
     * advanced container again, which onCollapsed set to GONE, and returns true.
     */
    @Override
    public boolean canExpand(PackageListView subject) {
        if (transitioning) {
            return false;
        }

        // Both branches collapse the app bar, with animation, before the list changes.
        if (appBar != null) {
            appBar.setExpanded(false, true);
        }

        // The advanced list slides back to its original position before it expands.
        if (subject == advancedPackageListView && advancedContainerTop != null) {
            cancelContainerAnimation();
            // The collapse slide left the beginner container INVISIBLE, so it is shown again
            // before the advanced container moves back over it.
            beginnerPackageListContainer.setVisibility(View.VISIBLE);

            containerAnimator = advancedPackageListContainer
                    .animate()
                    .setDuration(195)
                    .y(advancedContainerTop);
            containerAnimator.setListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    // View.animate() returns the same animator object each time, so the listener
                    // must be cleared here or it would run again after later animations of this
                    // container.
                    containerAnimator.setListener(null);
                    advancedPackageListView.expand(false);
                }
            });
            return false;
        } else {
            if (subject == beginnerPackageListView) {
                advancedPackageListContainer.setVisibility(View.VISIBLE);
            }
        }
        return true;
    }

    @Override
    public void onExpanded(PackageListView subject) {
        // Ends the transition so that the next expand or collapse request is accepted.
        transitioning = false;
    }

    @Override
    public void onPackageSelected(String packageId) {
        navigator.openPackage(packageId);
    }

    @Override
    public void addAdvancedPackage(String packageId, String nativeText, String enText,
                                   boolean showCheckmark) {
        advancedPackageListView.addPackage(packageId, nativeText, enText, showCheckmark);
    }

    @Override
    public void onCollapsed(PackageListView subject) {
        transitioning = false;
        // Collapsing the beginner list removes the advanced container from the layout with GONE;
        // canExpand makes it visible again when the beginner list expands.
        if (subject == beginnerPackageListView) {
            advancedPackageListContainer.setVisibility(View.GONE);
        }
    }

    /**
     * Takes the transition flag before anything else, so a second request that arrives before
     * onExpanded or onCollapsed is refused. For the advanced list it returns false and runs the
     * collapse itself, once the container has slid up to the beginner container's top in 225 ms.
     */
    @Override
    public boolean canCollapse(PackageListView subject) {
        if (transitioning) {
            return false;
        }
        transitioning = true;

        if (appBar != null) {
            appBar.setExpanded(false, true);
        }

        // The advanced list slides up over the beginner list before it collapses.
        if (subject == advancedPackageListView) {
            cancelContainerAnimation();
            containerAnimator = advancedPackageListContainer
                    .animate()
                    .setDuration(225)
                    .y(beginnerPackageListContainer.getTop());
            containerAnimator.setListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    containerAnimator.setListener(null);
                    advancedPackageListView.collapse(false);
                    // INVISIBLE keeps the beginner container's space in the layout while the
                    // advanced container covers it.
                    beginnerPackageListContainer.setVisibility(View.INVISIBLE);
                }
            });
            return false;
        }
        return true;
    }

    @Override
    protected String getScreenName() {
        return "dashboard";
    }

    @Override
    public void showAllCheckmarks() {
        beginnerPackageListView.showAllCheckmarks();
        advancedPackageListView.showAllCheckmarks();
    }

    @Override
    public void showBeginnerCloseItem() {
        beginnerPackageListView.addCloseItem();
    }

    @Override
    public boolean isBeginnerCollapsible() {
        return beginnerPackageListView.isCollapsible();
    }

    @Override
    public void onBackPressed() {
        // Asks the presenter for its upgrade prompt before the default back handling runs.
        dashboardPresenter.promptUpgradeIfNeeded();
        super.onBackPressed();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // The drawer toggle only exists in the drawer variant. When present, it needs the new
        // configuration to redraw its indicator.
        if (drawerToggle != null) {
            drawerToggle.onConfigurationChanged(newConfig);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dashboard);
        // Views must be bound before any code below uses them; the @Nullable ones stay null when
        // the inflated layout lacks them.
        ButterKnife.bind(this);

        if (toolbar != null) {
            // With a collapsing app bar, the navigation icon opens and closes the bar instead of a
            // drawer.
            if (appBar != null) {
                final DrawerArrowDrawable arrowDrawable = new DrawerArrowDrawable(this);
                toolbar.setNavigationIcon(arrowDrawable);
                setSupportActionBar(toolbar);
                appBar.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
                    @Override
                    public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
                        // verticalOffset runs from 0 when fully expanded down to minus the total
                        // scroll range, so the factor falls from 1 to 0. With a range of 200 and
                        // an offset of -50 it is 1 - 50/200 = 0.75. The drawable shows an arrow at
                        // 1 and the three-bar icon at 0.
                        float verticalFactor = 1.0f - (float) Math.abs(verticalOffset) / appBarLayout.getTotalScrollRange();
                        arrowDrawable.setProgress(verticalFactor);
                    }
                });
                toolbar.setNavigationOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Height minus bottom equals minus the bar's top. When it is zero the bar
                        // is not scrolled away at all and the click collapses it; at any other
                        // position the click expands it.
                        boolean isFullyClosed = appBar.getHeight() - appBar.getBottom() == 0;
                        appBar.setExpanded(!isFullyClosed, true);
                    }
                });
                getSupportActionBar().setDisplayShowTitleEnabled(false);
                getSupportActionBar().setDisplayShowHomeEnabled(false);
            } else {
                // Without an app bar, the toolbar's home button toggles the drawer layout instead.
                setSupportActionBar(toolbar);
                getSupportActionBar().setDisplayShowTitleEnabled(false);
                getSupportActionBar().setDisplayHomeAsUpEnabled(true);
                getSupportActionBar().setHomeButtonEnabled(true);

                drawerToggle = new ActionBarDrawerToggle(
                        this,
                        drawerLayout,
                        toolbar,
                        R.string.open_drawer,
                        R.string.close_drawer);
                drawerLayout.addDrawerListener(drawerToggle);
                // syncState matches the indicator to the drawer's current open or closed state.
                drawerToggle.syncState();
            }
        }

        if (collapsingToolbar != null) {
            collapsingToolbar.setTitleEnabled(false);
        }

        // Injection fills navigator and dashboardPresenter, so it has to run before any presenter
        // call below.
        getAppComponent()
                .createDashboardComponent(new ActivityModule(this))
                .injectDashboard(this);

        buttonSettings.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dashboardPresenter.openSettings();
            }
        });
        buttonFacebook.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dashboardPresenter.openFacebook();
            }
        });
        buttonRate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dashboardPresenter.openRate();
            }
        });
        buttonLoveletter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dashboardPresenter.openLoveletter();
            }
        });
        buttonTutorial.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dashboardPresenter.openTutorial();
            }
        });
        buttonImprint.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dashboardPresenter.openImprint();
            }
        });

        // The presenter fills both lists here, before the selection callbacks are set and before
        // onResume attaches this activity as its view.
        dashboardPresenter.showBeginnerPackages();
        dashboardPresenter.showAdvancedPackages();
        beginnerPackageListView.setOnPackageSelectedCallback(this);
        advancedPackageListView.setOnPackageSelectedCallback(this);
        dashboardPresenter.showTutorialOnce();


        if (rootLayout != null) {
            // Remember the advanced list's laid-out position once, for the slide animations.
            rootLayout.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
                @Override
                public boolean onPreDraw() {
                    // This runs in pre-draw, after layout, so getTop gives the laid-out position
                    // rather than an unmeasured one. The listener then removes itself so that
                    // later moves of the container do not overwrite the recorded value.
                    advancedContainerTop = advancedPackageListContainer.getTop();
                    rootLayout.getViewTreeObserver().removeOnPreDrawListener(this);
                    // Returning true lets the current frame draw.
                    return true;
                }
            });
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // && binds tighter than ||, so the drawer toggle sees the item first when it exists, and
        // the default handling runs only if the toggle did not consume it.
        return drawerToggle != null && drawerToggle.onOptionsItemSelected(item) || super.onOptionsItemSelected(item);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Detaching first stops presenter updates from reaching the paused activity. The running
        // slide is then cancelled and the container put back at its recorded top.
        dashboardPresenter.removeDashboardView();
        cancelContainerAnimation();
        if (advancedContainerTop != null) {
            advancedPackageListContainer.setTop(advancedContainerTop);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

        if (appBar != null) {
            // Collapsed without animation, so the screen comes back with the bar already closed.
            appBar.setExpanded(false, false);
        }

        // Pairs with the detach in onPause.
        dashboardPresenter.setDashboardView(this);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        if (hasFocus) {
            // Set again on each focus gain rather than once, so the full-screen, hidden-navigation
            // layout returns whenever the window comes back to the front.
            getWindow()
                    .getDecorView()
                    .setSystemUiVisibility(
                            View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                                    | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                                    | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                                    | View.SYSTEM_UI_FLAG_FULLSCREEN
                                    | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                                    | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
        }
    }

    @Override
    public void showAdvancedCloseItem() {
        advancedPackageListView.addCloseItem();
    }

    @Override
    public void clearBeginnerPackages() {
        beginnerPackageListView.clearPackages();
    }

    @Override
    public void clearAdvancedPackages() {
        advancedPackageListView.clearPackages();
    }

    @Override
    public void resetBeginnerExpansion() {
        beginnerPackageListView.resetExpansion();
    }

    @Override
    public void resetAdvancedExpansion() {
        advancedPackageListView.resetExpansion();
    }
}
