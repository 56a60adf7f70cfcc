/*
 * Guice module binding DefinitionsRepository in singleton scope, so its cached category and
 * package definitions are shared by every injection point.
 */
package com.welrodor.speak_english.android.context;

import com.welrodor.speak_english.android.service.definitions.DefinitionsRepository;
import com.google.inject.AbstractModule;
import com.google.inject.Singleton;

public class DefinitionsModule extends AbstractModule {
	@Override
	protected void configure() {
		bind(DefinitionsRepository.class).in(Singleton.class);
	}
}
