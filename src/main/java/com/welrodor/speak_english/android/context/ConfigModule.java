/*
 * Guice module binding ConfigService in singleton scope, so every injection point in one injector
 * shares one instance.
 */
package com.welrodor.speak_english.android.context;

import com.welrodor.speak_english.android.service.ConfigService;
import com.google.inject.AbstractModule;
import com.google.inject.Singleton;

public class ConfigModule extends AbstractModule {
	@Override
	protected void configure() {
		bind(ConfigService.class).in(Singleton.class);
	}
}
