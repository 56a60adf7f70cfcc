/*
 * Asks Android for runtime permissions on behalf of a BaseActivity and sends each answer back to
 * the callback that asked. request answers at once when the permission is already held. Otherwise
 * it stores the callback under a fresh request code and starts the system request. The activity
 * must forward its permission results here; they are looked up by code, logged to analytics,
 * turned into onGranted or onDenied, and then removed. Only Recording maps to an Android
 * permission name.
 */
package com.welrodor.speak_english.android.service.permission;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;

import com.welrodor.speak_english.android.BaseActivity;
import com.welrodor.speak_english.android.util.AnalyticsEvents;
import com.welrodor.speak_english.android.util.CrashLogger;

import org.apache.commons.lang3.StringUtils;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

public class PermissionManager implements PermissionRequester {
  private final AtomicInteger requestCounter;
  private final BaseActivity activity;
  private final Map<Integer, PermissionCallback> callbacks;

  public PermissionManager(Activity activity) {
    this.requestCounter = new AtomicInteger();
    this.callbacks = new HashMap<>();
    // The cast throws unless the activity is a BaseActivity, which supplies the analytics tracker
    // used below.
    this.activity = BaseActivity.class.cast(activity);
  }

  /**
   * Maps an Android permission name back to the enum. Only RECORD_AUDIO is known; any other name
   * throws.
   */
  private static Permission toPermission(final String permissionName) {
    Permission permission;
    switch (permissionName) {
      case Manifest.permission.RECORD_AUDIO:
        permission = Permission.Recording;
        break;
      default:
        throw new RuntimeException(String.format("unknown permission '%s'", permissionName));
    }
    return permission;
  }

  @Override
  public void onRequestPermissionsResult(int requestCode,
                                         String[] permissions,
                                         int[] grantResults) {
    AnalyticsEvents.logPermissionsResult(activity.getTracker(), StringUtils.join(permissions, ","));
    CrashLogger.logFormatted(this, "permission_result", StringUtils.join(permissions, ","));
    // An unknown code is ignored. A null or empty permission list, or null grantResults, is also
    // ignored and leaves that code's callback registered.
    if (callbacks.containsKey(requestCode) &&
        permissions != null &&
        permissions.length > 0 &&
        grantResults != null) {
      // Only the first permission in the result is read, since request always asks for exactly
      // one.
      Permission permission = toPermission(permissions[0]);
      // An empty grantResults array counts as a denial.
      if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
        AnalyticsEvents.logPermissionGranted(activity.getTracker(), permission.name());
        CrashLogger.logFormatted(this, "permission_granted", permission.name());
        callbacks.get(requestCode).onGranted(permission);
      } else {
        AnalyticsEvents.logPermissionDenied(activity.getTracker(), permission.name());
        CrashLogger.logFormatted(this, "permission_denied", permission.name());
        callbacks.get(requestCode).onDenied(permission);
      }
      // Removing the entry means each stored callback fires at most once.
      callbacks.remove(requestCode);
    }
  }

  // Request codes are handed out upwards from 12001
  private Integer nextRequestCode() {
    // Codes are counted per manager instance, so a new PermissionManager starts again from the
    // same first code.
    return requestCounter.incrementAndGet() + 12000;
  }

  /**
   * Reverse of toPermission; an enum value without a case here throws.
   */
  private static String toPermissionName(final Permission permission) {
    String name;
    switch (permission) {
      case Recording:
        name = Manifest.permission.RECORD_AUDIO;
        break;
      default:
        throw new RuntimeException(String.format("unknown permission '%s'", permission));
    }
    return name;
  }

  @Override
  public void request(Permission permission, PermissionCallback callback) {
    if (hasPermission(permission)) {
      // When the permission is already held, the callback runs synchronously and no request code
      // is used.
      callback.onGranted(permission);
    } else {
      AnalyticsEvents.logPermissionRequested(activity.getTracker(), permission.name());
      Integer requestCode = nextRequestCode();
      // The callback is stored before the system request starts, so the result that later reaches
      // onRequestPermissionsResult can find it.
      callbacks.put(requestCode, callback);
      ActivityCompat.requestPermissions(activity, new String[] {toPermissionName(permission)}, requestCode);
    }
  }

  @Override
  public boolean hasPermission(Permission permission) {
    // Checks the current grant state on every call; nothing is cached.
    return ContextCompat.checkSelfPermission(activity, toPermissionName(permission)) == PackageManager.PERMISSION_GRANTED;
  }
}
