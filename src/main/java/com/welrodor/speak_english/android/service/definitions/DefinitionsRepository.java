/*
 * Loads category and package definitions from JSON files in the app's assets and caches them in
 * memory for the life of the instance. categories() parses the category index once, on its first
 * call; packageDefinition() parses a package's definition file on the first request for that id
 * and keeps the result in a map. One monitor guards both caches, and I/O failures are rethrown as
 * unchecked exceptions.
 */
package com.welrodor.speak_english.android.service.definitions;

import android.content.Context;

import com.welrodor.speak_english.android.service.definitions.json.CategoryDefinition;
import com.welrodor.speak_english.android.service.definitions.json.PackageDefinition;
import com.welrodor.speak_english.android.util.GSONHelper;
import com.google.common.base.Throwables;
import com.google.gson.reflect.TypeToken;
import com.google.inject.Inject;
import com.google.inject.Provider;

import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;

public class DefinitionsRepository {
	private static final String CATEGORIES_INDEX = "packages/categories.json";
	private static final String PACKAGE_INDEX_PATTERN = "packages/base_packages/%s/package-definition.json";

	/**
	 * One lock covers both caches, so a category load and a package load never run at the same
	 * time.
	 */
	private final Object monitor = new Object();
	private Map<String, PackageDefinition> packages;

	private CategoryDefinition[] categories;
	@Inject
	private Provider<Context> contextProvider;
	
	public DefinitionsRepository() {
		packages = new HashMap<String, PackageDefinition>();
	}
	
	public CategoryDefinition[] categories() {
		synchronized(monitor) {
			// A failed parse throws before the field is set, so the next call tries the load
			// again.
			if (categories == null) {
				try {
					final InputStream in = contextProvider.get().getAssets().open(CATEGORIES_INDEX);
					try {
						categories = GSONHelper.read(in, new TypeToken<CategoryDefinition[]>() {}.getType());
					} finally {
						in.close();
					}
				} catch (IOException ex) {
					throw Throwables.propagate(ex);
				}
			}
			return categories;
		}
	}
	
	public CategoryDefinition category(String categoryId) {
		// Linear scan over the cached categories; it returns null when no id matches.
		for (CategoryDefinition c : this.categories())
			if (c.categoryId.equals(categoryId))
				return c;
		return null;
	}
	
	public PackageDefinition packageDefinition(String packageId) {
		synchronized(monitor) {
			PackageDefinition p = packages.get(packageId);
			// If loadPackage throws, put is never reached, so nothing is cached and a later call
			// retries.
			if (p == null)
				packages.put(packageId, p = loadPackage(packageId));
			return p;
		}
	}
	
	private PackageDefinition loadPackage(String packageId) {
		try {
			final String fileName =  String.format(PACKAGE_INDEX_PATTERN, packageId);
			final InputStream in = contextProvider.get().getAssets().open(fileName);
			try {
				return GSONHelper.read(in, PackageDefinition.class);
			} finally {
				in.close();
			}
		} catch (IOException ex) {
			throw Throwables.propagate(ex);
		}
	}
}
