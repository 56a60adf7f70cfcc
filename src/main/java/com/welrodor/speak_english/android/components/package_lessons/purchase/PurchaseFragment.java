/*
 * Shows the purchase choices in a dialog whose bottom sheet opens fully once shown, and forwards
 * each button tap to a PurchasePresenter. The presenter is injected in onActivityCreated through
 * the host's PurchaseInjector. It attaches in onResume and unsubscribes in onPause, and in between
 * it calls back through PurchaseView to fill in prices and switch which options show. The purchase
 * buttons start hidden until the presenter reveals them, and cancelling the dialog counts as
 * choosing to stay in demo mode.
 */
package com.welrodor.speak_english.android.components.package_lessons.purchase;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.BottomSheetBehavior;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.welrodor.speak_english.android.CachedDialogFragment;
import com.welrodor.speak_english.android.R;
import com.welrodor.speak_english.android.core.di.module.CachedProvider;
import com.welrodor.speak_english.android.graphics.DiscountOverlayDrawable;
import com.welrodor.speak_english.android.components.dashboard.DashboardActivity;
import com.selbenor.builders.DontShowAgainDialogBuilder;

public class PurchaseFragment extends CachedDialogFragment<PurchasePresenter>
        implements PurchaseView {

    /**
     * The host context implements this so it can supply the presenter and object cache when
     * onActivityCreated runs.
     */
    public interface PurchaseInjector {

        void inject(PurchaseFragment fragment);
    }

    @BindView(R.id.purchase_price_disclaimer)
    TextView purchaseDisclaimer;

    @BindView(R.id.purchase_all_price_disclaimer)
    TextView purchaseAllDisclaimer;

    @BindView(R.id.purchase)
    View purchase;

    @BindView(R.id.purchase_all)
    View purchaseAll;

    @BindView(R.id.ad_supported)
    View adSupported;

    @BindView(R.id.stay_demo_mode)
    View stayInDemoMode;

    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_purchase, container, false);
        ButterKnife.bind(this, view);

        // Back press or an outside tap cancels the dialog, which leads to onCancel and the
        // stay-in-demo path.
        setCancelable(true);

        // Each listener reads the presenter field when it is clicked, not when it is created, so
        // it uses the instance injected later in onActivityCreated.
        purchase.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                presenter.purchase();
            }
        });
        purchaseAll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                presenter.subscribe();
            }
        });
        adSupported.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                presenter.onAdSupportedClicked();
            }
        });
        stayInDemoMode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                presenter.onStayInDemoClicked();
            }
        });

        // The overlay draws the discount badge over the purchase-all button without changing its
        // layout size.
        purchaseAll.getOverlay().add(new DiscountOverlayDrawable(getActivity(),
                R.drawable.ic_minus_70_percent));
        // Prices are not known yet; onConnected in the presenter reveals these once billing
        // connects.
        setPurchaseOptionsVisible(false);

        return view;
    }

    @Override
    public void setupDialog(final Dialog dialog, int style) {
        super.setupDialog(dialog, style);
        // Once shown, let the bottom sheet wrap its content and open fully
        dialog.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(final DialogInterface dialogInterface) {
                View bottomSheet = dialog.findViewById(R.id.design_bottom_sheet);
                // If the dialog has no view with the bottom-sheet id, nothing is resized or
                // expanded.
                if(bottomSheet != null) {
                    bottomSheet.getLayoutParams().height = ViewGroup.LayoutParams.WRAP_CONTENT;
                    BottomSheetBehavior.from(bottomSheet).setState(BottomSheetBehavior.STATE_EXPANDED);
                }
            }
        });
    }

    /**
     * Shown by the presenter only for errors on the current lesson or the "_all" item.
     */
    @Override
    public void showPurchaseError() {
        new DontShowAgainDialogBuilder(getContext())
                .setTitleRes(R.string.activity_purchase_error_title)
                .setMessageRes(R.string.activity_purchase_error_message)
                .show();
    }

    @Override
    public void setPurchaseDisclaimer(final String text) {
        purchaseDisclaimer.setText(text);
    }

    @Override
    public void setPurchaseAllDisclaimer(final String text) {
        purchaseAllDisclaimer.setText(text);
    }

    @Override
    public void onActivityCreated(final Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The host returned by getContext() must implement PurchaseInjector, or this cast throws
        // ClassCastException.
        try {
            ((PurchaseInjector) getContext()).inject(this);
        } catch (final CachedProvider.CacheMissException e) {
            // When the cached objects are gone, for example after the process is recreated, the
            // dashboard is relaunched instead of showing a fragment with no presenter; CLEAR_TOP
            // finishes any activities above an existing dashboard.
            final Intent intent = new Intent(getActivity(), DashboardActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
        }
    }

    /**
     * Stays null until onActivityCreated injects it, which is why the lifecycle callbacks below
     * check it first.
     */
    PurchasePresenter presenter;

    /**
     * INVISIBLE keeps the space these views take, so the sheet's height does not jump when prices
     * arrive; the purchase-all disclaimer text is not toggled here.
     */
    @Override
    public void setPurchaseOptionsVisible(final boolean visible) {
        if(visible) {
            purchase.setVisibility(View.VISIBLE);
            purchaseAll.setVisibility(View.VISIBLE);
            purchaseDisclaimer.setVisibility(View.VISIBLE);
        } else {
            purchase.setVisibility(View.INVISIBLE);
            purchaseAll.setVisibility(View.INVISIBLE);
            purchaseDisclaimer.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Exactly one of the two choices is shown: ad-supported for beginner packages, stay-in-demo
     * otherwise.
     */
    @Override
    public void setAdSupportedVisible(final boolean visible) {
        if(visible) {
            adSupported.setVisibility(View.VISIBLE);
            stayInDemoMode.setVisibility(View.GONE);
        } else {
            adSupported.setVisibility(View.GONE);
            stayInDemoMode.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Dismissing the sheet is reported to the presenter as a choice to stay in demo mode.
     */
    @Override
    public void onCancel(final DialogInterface dialog) {
        super.onCancel(dialog);
        if(presenter != null) {
            presenter.onStayInDemoClicked();
        }
    }

    /**
     * A presenter is present only after a successful injection, so a resume after a cache miss
     * skips attaching.
     */
    @Override
    public void onResume() {
        super.onResume();
        if(presenter != null) {
            // Pairs with onPause(). attachView registers the billing listener, and unsubscribe removes
            // it and drops the view.
            presenter.attachView(this);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if(presenter != null) {
            presenter.unsubscribe();
        }
    }
}
