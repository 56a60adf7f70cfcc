/*
 * Drives one package's download and extraction to completion while showing a non-cancelable
 * progress dialog, optionally with an ad. onCreate either starts a DownloadManager request or
 * recovers the ID of one started earlier, which is stored in private preferences. The package
 * state in ConfigService is the shared record of progress. While resumed, a one-second timer runs
 * checkProgress on the UI thread, which reads that state and either polls the download, restarts
 * extraction, or finishes. RESULT_OK is returned only when the state reaches done; every other
 * exit just finishes.
 */
package com.welrodor.speak_english.android.activities;

import android.app.AlertDialog;
import android.app.DownloadManager;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.welrodor.speak_english.android.BaseActivity;
import com.welrodor.speak_english.android.Constants;
import com.welrodor.speak_english.android.R;
import com.welrodor.speak_english.android.service.ConfigService;
import com.welrodor.speak_english.android.service.ConfigService.PackageDownloadState;
import com.welrodor.speak_english.android.service.ExtractionService;
import com.welrodor.speak_english.android.service.definitions.DefinitionsRepository;
import com.welrodor.speak_english.android.service.definitions.json.PackageDefinition;
import com.welrodor.speak_english.android.service.definitions.json.PackageIdentifier;
import com.welrodor.speak_english.android.service.resources.ResourcesManager;
import com.welrodor.speak_english.android.util.ActivityUtils;
import com.welrodor.speak_english.android.util.AnalyticsEvents;
import com.google.ads.Ad;
import com.google.ads.AdListener;
import com.google.ads.AdRequest;
import com.google.ads.AdSize;
import com.google.ads.AdView;
import com.google.inject.Inject;

import java.util.Timer;
import java.util.TimerTask;

public class GetPackageActivity extends RoboBaseActivity {

  private static final String DOWNLOADS = "downloads";
  public static final String EXTRA_PACKAGE = "package";
  public static final String EXTRA_PACKAGE_AD_SUPPORTED = "ad_supported";

  @Inject
  private DownloadManager downloadManager;
  @Inject
  private ResourcesManager resourcesManager;
  @Inject
  private ConfigService configService;
  @Inject
  private DefinitionsRepository definitionsRepository;

  private String packageName;
  /**
   * DownloadManager ID of this package's request; the same ID is stored in preferences under
   * downloadRequestKey.
   */
  private long downloadId;
  private Timer timer;
  private PackageDefinition packageDefinition;
  private AlertDialog progress;

  @Override
  protected String getScreenName() {
    return "get_package";
  }

  @Override
  public void onCreate(Bundle saved) {
    super.onCreate(saved);

    boolean adSupported;
    // The ad is shown only when the intent explicitly carries true; a missing intent or extra
    // means no ad.
    if (getIntent() != null && getIntent().getBooleanExtra(EXTRA_PACKAGE_AD_SUPPORTED, false)) {
      adSupported = true;
    } else {
      adSupported = false;
    }


    packageName = ActivityUtils.getString(this, saved, EXTRA_PACKAGE, null);
    packageDefinition = definitionsRepository.packageDefinition(packageName);

    final PackageIdentifier pi = new PackageIdentifier(packageDefinition);
    // Holding the download lock makes the state check and the move to downloading one step for
    // other code locking the same object, so the request is enqueued at most once per state
    // change.
    synchronized (resourcesManager.downloadLock()) {
      PackageDownloadState state = configService.packageDownloadState(pi);
      if (state == PackageDownloadState.done) {
        // package is already here, alright.
        setResult(RESULT_OK, getIntent());
        finish();
        return;
      }
      final String downloadRequestKey = downloadRequestKey(packageDefinition);

      // Only a download_requested state starts a new download; any other state, including null,
      // means one should already exist.
      if (state == PackageDownloadState.download_requested) {
        downloadId =
            downloadManager.enqueue(new DownloadManager.Request(resourcesManager.packageDownloadUri(packageDefinition))
                .setTitle(Constants.PRODUCT)
                .setDescription(String.format("%s", packageDefinition.title))
                .setDestinationUri(Uri.fromFile(resourcesManager.downloadFile(pi))));
        // commit writes synchronously, so the ID is stored before the state reads downloading and
        // a later instance can find it.
        getSharedPreferences(DOWNLOADS, MODE_PRIVATE).edit().putLong(downloadRequestKey, downloadId)
            .commit();
        configService.setPackageDownloadState(new PackageIdentifier(packageDefinition),
            PackageDownloadState.downloading);
      } else {
        // -1 marks "no stored request", as for a package whose state never went through
        // download_requested here. The activity then has nothing to poll and closes.
        downloadId = getSharedPreferences(DOWNLOADS, MODE_PRIVATE).getLong(downloadRequestKey, -1);
        if (downloadId == -1) {
          finish();
          return;
        }
      }
    }

    final ViewGroup downloadProgressView =
        ViewGroup.class.cast(getLayoutInflater().inflate(R.layout.component_download, null));
    TextView.class.cast(downloadProgressView.findViewById(R.id.message)).setText(packageDefinition.title);
    AdView adView = null;
    if (adSupported) {
      adView = new AdView(this, AdSize.IAB_MRECT, Constants.ADMOB_UNIT_ID);
      FrameLayout.class.cast(downloadProgressView.findViewById(R.id.adspace)).addView(adView);
    }
    // The dialog cannot be dismissed by the user; it stays until onDestroy.
    progress = new AlertDialog.Builder(this).setView(downloadProgressView).create();
    progress.setTitle("Retrieving..");
    progress.setCancelable(false);
    progress.show();

    if (adView != null) {
      AdRequest adRequest = new AdRequest();
      // Only emulators are registered as test devices, so real devices get live ads.
      adRequest.addTestDevice(AdRequest.TEST_EMULATOR);
      adView.setAdListener(new AdListener() {

        @Override
        public void onPresentScreen(Ad ad) {
          AnalyticsEvents.logSimpleEvent(tracker, "download_ad_presented");
        }

        @Override
        public void onLeaveApplication(Ad ad) {
        }

        @Override
        public void onFailedToReceiveAd(Ad ad, AdRequest.ErrorCode errorCode) {
        }

        @Override
        public void onDismissScreen(Ad ad) {
        }

        @Override
        public void onReceiveAd(Ad ad) {
          AnalyticsEvents.logSimpleEvent(tracker, "download_ad_received");
          // The ad space is made visible only after an ad has arrived, so a failed load leaves it
          // hidden.
          FrameLayout.class.cast(downloadProgressView.findViewById(R.id.adspace)).setVisibility(View.VISIBLE);
        }
      });
      adView.loadAd(adRequest);
    }
  }

  @Override
  protected void onResume() {
    super.onResume();
    timer = new Timer();
    // First check runs immediately, then every 1000 ms. Each tick is posted to the UI thread
    // because it touches views and the dialog.
    timer.schedule(new TimerTask() {
      @Override
      public void run() {
        runOnUiThread(checkProgress);
      }
    }, 0, 1000);
  }

  @Override
  protected void onPause() {
    // Polling stops while the activity is not in the foreground; onResume creates a fresh Timer
    // because a cancelled one cannot be reused.
    timer.cancel();
    timer = null;
    super.onPause();
  }

  @Override
  protected void onDestroy() {
    // Dismissing here keeps the dialog's window from outliving the activity.
    if (progress != null) {
      progress.dismiss();
    }
    super.onDestroy();
  }

  @Override
  protected void onSaveInstanceState(Bundle outState) {
    super.onSaveInstanceState(outState);
    outState.putString(EXTRA_PACKAGE, packageName);
  }

  private final Runnable checkProgress = new Runnable() {
    @Override
    public void run() {
      // A tick posted before onPause can still run after it; the null timer tells it to do
      // nothing.
      if (timer == null) {
        return;
      }
      if (isFinishing()) {
        return;
      }
      synchronized (resourcesManager.downloadLock()) {
        PackageDownloadState state = configService.packageDownloadState(new PackageIdentifier(packageDefinition));
        // A missing state means the package is not being handled, so there is nothing to wait for.
        if (state == null) {
          finish();
          return;
        }
        switch (state) {
        case downloading:
          checkDownloadProgress();
          break;
        case extracting:
          checkExtractionProgress();
          break;
        case done:
          setResult(RESULT_OK, getIntent());
          finish();
          break;
        // Any other state, such as error or download_requested, ends the screen without RESULT_OK.
        default:
          finish();
          break;
        }
      }
    }
  };

  private void checkDownloadProgress() {
    Cursor cursor = downloadManager.query(new DownloadManager.Query().setFilterById(downloadId));
    try {
      // An empty cursor means DownloadManager no longer knows this ID, so the package is marked as
      // error.
      if (!cursor.moveToFirst()) {
        // cancelled
        configService.setPackageDownloadState(new PackageIdentifier(packageDefinition), PackageDownloadState.error);
        finish();
        return;
      }

      int status = cursor.getInt(cursor.getColumnIndex(DownloadManager.COLUMN_STATUS));
      if (status == DownloadManager.STATUS_FAILED) {
        // stop checking progress, bail out
        timer.cancel();
        configService.setPackageDownloadState(new PackageIdentifier(packageDefinition), PackageDownloadState.error);
        new AlertDialog.Builder(this).setTitle(R.string.download_failed_title).setMessage(R.string.download_failed_message).setNeutralButton(R.string.download_failed_ok,
            new DialogInterface.OnClickListener() {
              @Override
              public void onClick(DialogInterface dialog, int which) {
                finish();
              }
            }).setCancelable(false).show();
        return;
      }

      // Paused, pending and running statuses fall through and just keep the "Downloading.." title
      // until a later tick.
      if (status == DownloadManager.STATUS_SUCCESSFUL) {
        // schedule extraction
        requestExtraction();
      }

      progress.setTitle("Downloading..");
    } finally {
      cursor.close();
    }
  }

  /**
   * Moves the state to extracting first, so the next tick goes to checkExtractionProgress instead
   * of polling the download again.
   */
  private void requestExtraction() {
    PackageIdentifier pi = new PackageIdentifier(packageDefinition);
    configService.setPackageDownloadState(pi, PackageDownloadState.extracting);
    Intent intent = new Intent(this, ExtractionService.class);
    intent.setAction(ExtractionService.ACTION_EXTRACT);
    intent.putExtra("package_identifier", pi);
    startService(intent);
  }

  private void checkExtractionProgress() {
    // While the state stays extracting, this resends the extract intent to ExtractionService on
    // every one-second tick.
    requestExtraction();
    progress.setTitle("Extracting..");
  }

  private String downloadRequestKey(PackageDefinition pd) {
    // Keys the stored download ID by package and version, so a new version gets its own entry; for
    // packageId "travel" and version 2 the key is "travel_2".
    return String.format("%s_%s", pd.packageId, pd.version);
  }
}
