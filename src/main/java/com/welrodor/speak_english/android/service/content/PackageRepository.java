/*
 * Loads course content from bundled assets: the category list from packages/categories.json, and
 * one definition per package id from that package's own JSON file. Each is parsed on first request
 * and then cached for the life of the repository. One lock guards both caches, so concurrent
 * callers load each file at most once. I/O failures surface as RuntimeException.
 */
package com.welrodor.speak_english.android.service.content;

import android.content.res.AssetManager;

import com.welrodor.speak_english.android.util.JsonLoader;
import com.welrodor.speak_english.android.service.content.model.Category;
import com.welrodor.speak_english.android.service.content.model.PackageDefinition;
import com.google.gson.reflect.TypeToken;

import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;

public class PackageRepository {
  private final Object lock = new Object();
  private AssetManager assets;
  private Category[] categories;
  private Map<String, PackageDefinition> definitions = new HashMap<>();

  public PackageRepository(AssetManager assets) {
    this.assets = assets;
  }

  /**
   * Runs only under the lock, from getPackage. The id goes straight into the asset path, so id "x"
   * reads packages/base_packages/x/package-definition.json.
   */
  private PackageDefinition loadDefinition(String id) {
    try {
      InputStream stream = assets.open(String.format("packages/base_packages/%s/package-definition.json", id));
      PackageDefinition definition;
      try {
        definition = JsonLoader.readJson(stream, PackageDefinition.class);
      } finally {
        // The stream is closed in finally, so it is released even when JSON parsing throws.
        stream.close();
      }

      return definition;
    } catch (IOException ex) {
      throw new RuntimeException(ex);
    }
  }

  /**
   * Scans the cached categories in order and returns the first whose id matches, or null if none
   * does.
   */
  public Category findCategory(String key) {
    for (Category category : getCategories()) {
      if (category.categoryId.equals(key)) {
        return category;
      }
    }
    return null;
  }

  public Category[] getCategories() {
    synchronized (lock) {
      // A load that throws leaves categories null, so the next call tries again.
      if (categories == null) {
        try {
          InputStream stream = assets.open("packages/categories.json");
          try {
            categories = JsonLoader.readJsonType(stream, new TypeToken<Category[]>() {}.getType());
          } finally {
            stream.close();
          }
        } catch (IOException ex) {
          throw new RuntimeException(ex);
        }
      }
      return categories;
    }
  }

  public PackageDefinition getPackage(String id) {
    synchronized (lock) {
      PackageDefinition result = definitions.get(id);
      // On a cache miss the definition is loaded and stored; if loading throws, nothing is stored
      // for that id.
      if (result == null) {
        definitions.put(id, result = loadDefinition(id));
      }
      return result;
    }
  }
}
