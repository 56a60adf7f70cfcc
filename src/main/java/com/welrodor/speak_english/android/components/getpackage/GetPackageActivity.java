/*
 * Acts as the download screen's view. The presenter from DownloadActivityBase drives what it
 * shows: the package title, the confirmation sheet, progress, the failure dialog and closing. User
 * answers travel back to that presenter through the sheet's listener callbacks and the dialog's
 * button. The confirmation sheet is never held in a field and is always found by its fragment tag,
 * so a sheet restored by the fragment manager is the one that gets dismissed. adSupported is read
 * only after super.onCreate has run.
 */
package com.welrodor.speak_english.android.components.getpackage;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.welrodor.speak_english.android.R;
import com.welrodor.speak_english.android.components.getpackage.view.ConfirmDownloadFragment;
import com.welrodor.speak_english.android.util.AnalyticsContext;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

/**
 * Shows the package being downloaded, the sheet that asks for the download and the message of a
 * failed one, and an ad while an ad-supported package downloads. Started by
 * Navigator.openGetPackage with the "package" and "ad_supported" extras.
 */
public class GetPackageActivity extends DownloadActivityBase
        implements ConfirmDownloadFragment.ConfirmDownloadListener {

    /**
     * The sheet is added under this tag in showConfirmation and looked up under it again in
     * onDownloadConfirmed, so both places depend on this one value.
     */
    private static final String TAG_CONFIRM = "confirm_download";

    private TextView messageView;
    private ProgressBar progressBar;
    /**
     * Built on the first failure and reused afterwards, so repeated showFailure calls never stack
     * several dialogs.
     */
    private AlertDialog failureDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.component_download);
        messageView = (TextView) findViewById(R.id.message);
        progressBar = (ProgressBar) findViewById(R.id.progress);
        // The ad view is built in code and added to the adspace container, which is shown only
        // here; packages without ads make no ad request at all.
        if (adSupported) {
            AdView adView = new AdView(this, null);
            ViewGroup adSpace = (ViewGroup) findViewById(R.id.adspace);
            adSpace.addView(adView);
            adSpace.setVisibility(View.VISIBLE);
            adView.loadAd(new AdRequest.Builder().build());
        }
    }

    @Override
    protected void onDestroy() {
        // Dismissing here keeps a dialog that is still showing from outliving the destroyed
        // activity's window.
        if (failureDialog != null) {
            failureDialog.dismiss();
        }
        super.onDestroy();
    }

    @Override
    protected String getScreenName() {
        return "get_package";
    }

    @Override
    public AnalyticsContext getAnalyticsContext() {
        return getTracker();
    }

    @Override
    public void showPackage(String title) {
        messageView.setText(title);
    }

    /**
     * A sheet restored with the activity is reused; either way it reports to this activity.
     */
    @Override
    public void showConfirmation() {
        FragmentManager fragmentManager = getSupportFragmentManager();
        ConfirmDownloadFragment fragment = (ConfirmDownloadFragment) fragmentManager.findFragmentByTag(TAG_CONFIRM);
        if (fragment == null) {
            fragment = new ConfirmDownloadFragment();
            fragment.show(fragmentManager, TAG_CONFIRM);
        }
        fragment.setListener(this);
    }

    @Override
    public void showProgress(long bytesSoFar, long totalBytes) {
        // A total below 1 means the size is unknown, so the bar turns indeterminate and max and
        // progress stay as they were. Multiplying before dividing keeps precision: 5,000 of 20,000
        // bytes gives 5,000 × 100 / 20,000 = 25.
        progressBar.setIndeterminate(totalBytes < 1);
        if (totalBytes > 0) {
            progressBar.setMax(100);
            progressBar.setProgress((int) (bytesSoFar * 100 / totalBytes));
        }
    }

    @Override
    public void showFailure() {
        if (failureDialog == null) {
            // The dialog is not cancelable, so back cannot close it; its only button, which calls
            // acknowledgeFailure, is the one way out.
            failureDialog = new AlertDialog.Builder(this)
                    .setTitle(R.string.download_failed_title)
                    .setMessage(R.string.download_failed_message)
                    .setNeutralButton(R.string.download_failed_ok, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            presenter.acknowledgeFailure();
                        }
                    })
                    .setCancelable(false)
                    .create();
        }
        // A failure reported while the dialog is already up changes nothing.
        if (!failureDialog.isShowing()) {
            failureDialog.show();
        }
    }

    @Override
    public void close() {
        finish();
    }

    @Override
    public void onDownloadConfirmed() {
        // The sheet is dismissed before the presenter is told, and only if it is still attached;
        // if the lookup finds nothing, the confirmation still goes through.
        ConfirmDownloadFragment fragment = (ConfirmDownloadFragment) getSupportFragmentManager().findFragmentByTag(TAG_CONFIRM);
        if (fragment != null) {
            fragment.dismiss();
        }
        presenter.confirmDownload();
    }

    @Override
    public void onDownloadCancelled() {
        // Unlike confirmation, this dismisses no sheet here; it only tells the presenter.
        presenter.cancelDownload();
    }
}
