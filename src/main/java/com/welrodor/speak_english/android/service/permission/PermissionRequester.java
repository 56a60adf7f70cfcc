/*
 * Contract for runtime permissions: request reports through PermissionCallback as granted or
 * denied, hasPermission checks without asking, and onRequestPermissionsResult takes in the
 * platform's answer.
 */
package com.welrodor.speak_english.android.service.permission;

public interface PermissionRequester {
  enum Permission {
    Recording
  }

  interface PermissionCallback {
    void onGranted(Permission permission);

    void onDenied(Permission permission);
  }

  void onRequestPermissionsResult(int requestCode,
                                  String[] permissions,
                                  int[] grantResults);

  void request(Permission permission, PermissionCallback callback);

  boolean hasPermission(Permission permission);
}
