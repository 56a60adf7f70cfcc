/*
 * Treats a package download as in progress only while it is downloading or extracting; every other
 * state, and null, is not.
 */
package com.welrodor.speak_english.android.util;

import com.welrodor.speak_english.android.service.ConfigService;

public abstract class PackageDownloadStateUtils
{
	public static boolean inProgress(ConfigService.PackageDownloadState state)
	{
		if (state != null)
		{
			switch (state)
			{
				case downloading:
					return true;

				case extracting:
					return true;

				default:
					return false;
			}
		}

		return false;
	}
}
