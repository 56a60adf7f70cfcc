/*
 * Tells whether the installed app is debuggable from its application flags; assertDebugBuild
 * throws when it is not.
 */
package com.welrodor.speak_english.android.util;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

public abstract class ApplicationUtils
{
	public static void assertDebugBuild(Context context)
	{
		if (!debugBuild(context))
		{
			throw new RuntimeException("invalid build");
		}
	}

	public static boolean debugBuild(Context context)
	{
		try
		{
			final ApplicationInfo appinfo = context.getPackageManager().getApplicationInfo(context.getPackageName(), 0);
			return (appinfo.flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
		}
		catch (PackageManager.NameNotFoundException ex)
		{
			// A failed lookup of the app's own package counts as a non-debug build.
			return false;
		}
	}
}
