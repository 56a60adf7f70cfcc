/*
 * Tells whether a package's download state counts as busy.
 */
package com.welrodor.speak_english.android.util;

import com.welrodor.speak_english.android.service.AppPreferences.DownloadState;

public abstract class PackageState {
    public static boolean isActiveDownload(DownloadState downloadState) {
        // True only for downloading and extracting; null and every other state give false.
        if (downloadState != null) {
            switch (downloadState) {
                case downloading:
                case extracting:
                    return true;
            }
        }
        return false;
    }
}
