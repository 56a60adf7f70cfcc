/*
 * Guice module that binds nothing in configure and offers one provider method, which looks up the
 * system download service through the injected Context.
 */
package com.welrodor.speak_english.android.context;

import android.app.DownloadManager;
import android.content.Context;

import com.google.inject.AbstractModule;
import com.google.inject.Provides;

public class AndroidServicesModule extends AbstractModule {
	@Override
	protected void configure() {
	}
	
	@Provides
	public DownloadManager downloadManager(Context context) {
		return DownloadManager.class.cast(context.getSystemService(Context.DOWNLOAD_SERVICE));
	}
}
