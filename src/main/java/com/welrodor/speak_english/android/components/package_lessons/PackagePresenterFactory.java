/*
 * Builds the package presenter by reading one value from each of seven providers and passing them
 * to PackageModule.providePresenter, which hands the object cache and a builder to getOrCreate.
 * The module and the providers are kept from construction, and each get reads all seven providers
 * again before the module decides what to return. A null result from the module raises a
 * NullPointerException instead of reaching the activity. The static create method only wraps the
 * constructor.
 */
package com.welrodor.speak_english.android.components.package_lessons;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import com.welrodor.speak_english.android.core.Navigator;
import com.welrodor.speak_english.android.core.ObjectCache;
import com.welrodor.speak_english.android.core.RatingPrompt;
import com.welrodor.speak_english.android.components.package_lessons.rating.RatingPresenter;
import com.welrodor.speak_english.android.service.AppPreferences;
import com.welrodor.speak_english.android.service.content.PackageRepository;
import com.welrodor.speak_english.android.service.content2.ContentStore;

import javax.inject.Provider;

public final class PackagePresenterFactory implements Factory<PackagePresenter> {
  private final PackageModule module;

  /**
   * The object cache goes to the module's getOrCreate, and the other six become the
   * PackagePresenter's constructor arguments.
   */
  private final Provider<ObjectCache> objectCacheProvider;

  private final Provider<Navigator> navigatorProvider;

  private final Provider<PackageRepository> packageRepositoryProvider;

  private final Provider<AppPreferences> appPreferencesProvider;

  private final Provider<ContentStore> contentStoreProvider;

  private final Provider<RatingPresenter> ratingPresenterProvider;

  private final Provider<RatingPrompt> ratingPromptProvider;

  public PackagePresenterFactory(
      PackageModule module,
      Provider<ObjectCache> objectCacheProvider,
      Provider<Navigator> navigatorProvider,
      Provider<PackageRepository> packageRepositoryProvider,
      Provider<AppPreferences> appPreferencesProvider,
      Provider<ContentStore> contentStoreProvider,
      Provider<RatingPresenter> ratingPresenterProvider,
      Provider<RatingPrompt> ratingPromptProvider) {
    // These asserts apply only when assertions are enabled; nothing else here checks for null.
    assert module != null;
    this.module = module;
    assert objectCacheProvider != null;
    this.objectCacheProvider = objectCacheProvider;
    assert navigatorProvider != null;
    this.navigatorProvider = navigatorProvider;
    assert packageRepositoryProvider != null;
    this.packageRepositoryProvider = packageRepositoryProvider;
    assert appPreferencesProvider != null;
    this.appPreferencesProvider = appPreferencesProvider;
    assert contentStoreProvider != null;
    this.contentStoreProvider = contentStoreProvider;
    assert ratingPresenterProvider != null;
    this.ratingPresenterProvider = ratingPresenterProvider;
    assert ratingPromptProvider != null;
    this.ratingPromptProvider = ratingPromptProvider;
  }

  public static Factory<PackagePresenter> create(
      PackageModule module,
      Provider<ObjectCache> objectCacheProvider,
      Provider<Navigator> navigatorProvider,
      Provider<PackageRepository> packageRepositoryProvider,
      Provider<AppPreferences> appPreferencesProvider,
      Provider<ContentStore> contentStoreProvider,
      Provider<RatingPresenter> ratingPresenterProvider,
      Provider<RatingPrompt> ratingPromptProvider) {
    return new PackagePresenterFactory(
        module,
        objectCacheProvider,
        navigatorProvider,
        packageRepositoryProvider,
        appPreferencesProvider,
        contentStoreProvider,
        ratingPresenterProvider,
        ratingPromptProvider);
  }

  @Override
  public PackagePresenter get() {
    // The argument order follows providePresenter's parameters: object cache, navigator,
    // repository, preferences, content store, rating presenter and rating prompt. Because each
    // parameter has its own type, a mismatched order would not compile.
    return Preconditions.checkNotNull(
        module.providePresenter(
            objectCacheProvider.get(),
            navigatorProvider.get(),
            packageRepositoryProvider.get(),
            appPreferencesProvider.get(),
            contentStoreProvider.get(),
            ratingPresenterProvider.get(),
            ratingPromptProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
