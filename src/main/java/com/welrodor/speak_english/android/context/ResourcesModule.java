/*
 * Guice module that binds ResourcesManager in singleton scope, so one instance is shared within
 * the injector.
 */
package com.welrodor.speak_english.android.context;

import com.welrodor.speak_english.android.service.resources.ResourcesManager;
import com.google.inject.AbstractModule;
import com.google.inject.Singleton;

public class ResourcesModule extends AbstractModule {
	@Override
	protected void configure() {
		bind(ResourcesManager.class).in(Singleton.class);
	}
}
