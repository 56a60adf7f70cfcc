/*
 * PermissionRequester that treats every permission as held: request calls onGranted at once on the
 * caller's thread, and incoming results are ignored.
 */
package com.welrodor.speak_english.android.service.permission;

public class NoOpPermissionRequester implements PermissionRequester {
  @Override
  public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
  }

  @Override
  public void request(Permission permission, PermissionCallback callback) {
    callback.onGranted(permission);
  }

  @Override
  public boolean hasPermission(Permission permission) {
    return true;
  }
}
