/*
 * Supplies LessonDetailPresenter instances to Dagger's injection graph by holding one Provider per
 * dependency plus a LessonDetailComponent. Each get() call asks every provider for its value, in a
 * fixed order, hands all eight values to component.get, and returns the result after a null check.
 * The factory keeps no state besides these final references, so one instance can serve any number
 * of get() calls.
 */
package com.welrodor.speak_english.android.components.package_lessons.detail;

import android.content.Context;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import com.welrodor.speak_english.android.core.ObjectCache;
import com.welrodor.speak_english.android.core.Navigator;
import com.welrodor.speak_english.android.service.AppPreferences;
import com.welrodor.speak_english.android.service.audio.AudioPlayer;
import com.welrodor.speak_english.android.service.audio.AudioRecorder;
import com.welrodor.speak_english.android.service.permission.PermissionRequester;
import com.welrodor.speak_english.android.service.content2.ContentStore;

import javax.inject.Provider;

public final class LessonDetailPresenterFactory implements Factory<LessonDetailPresenter> {
  /**
   * Callee of get(): the presenter it returns for the resolved dependencies is what this factory
   * hands out.
   */
  private final LessonDetailComponent component;

  private final Provider<ObjectCache> objectCacheProvider;

  private final Provider<Navigator> navigatorProvider;

  private final Provider<PermissionRequester> permissionsProvider;

  private final Provider<AudioPlayer> playerProvider;

  private final Provider<AudioRecorder> recorderProvider;

  private final Provider<ContentStore> resourcesProvider;

  private final Provider<AppPreferences> configProvider;

  private final Provider<Context> contextProvider;

  public LessonDetailPresenterFactory(
      LessonDetailComponent component,
      Provider<ObjectCache> objectCacheProvider,
      Provider<Navigator> navigatorProvider,
      Provider<PermissionRequester> permissionsProvider,
      Provider<AudioPlayer> playerProvider,
      Provider<AudioRecorder> recorderProvider,
      Provider<ContentStore> resourcesProvider,
      Provider<AppPreferences> configProvider,
      Provider<Context> contextProvider) {
    // These asserts run only when the JVM has assertions enabled; with them off, a null argument
    // is stored as is and fails with a NullPointerException on the first get() that dereferences
    // it.
    assert component != null;
    this.component = component;
    assert objectCacheProvider != null;
    this.objectCacheProvider = objectCacheProvider;
    assert navigatorProvider != null;
    this.navigatorProvider = navigatorProvider;
    assert permissionsProvider != null;
    this.permissionsProvider = permissionsProvider;
    assert playerProvider != null;
    this.playerProvider = playerProvider;
    assert recorderProvider != null;
    this.recorderProvider = recorderProvider;
    assert resourcesProvider != null;
    this.resourcesProvider = resourcesProvider;
    assert configProvider != null;
    this.configProvider = configProvider;
    assert contextProvider != null;
    this.contextProvider = contextProvider;
  }

  /**
   * Static entry point that does the same as the constructor; it returns the Factory interface
   * type, so callers can hold the result without naming this class.
   */
  public static Factory<LessonDetailPresenter> create(
      LessonDetailComponent component,
      Provider<ObjectCache> objectCacheProvider,
      Provider<Navigator> navigatorProvider,
      Provider<PermissionRequester> permissionsProvider,
      Provider<AudioPlayer> playerProvider,
      Provider<AudioRecorder> recorderProvider,
      Provider<ContentStore> resourcesProvider,
      Provider<AppPreferences> configProvider,
      Provider<Context> contextProvider) {
    return new LessonDetailPresenterFactory(
        component,
        objectCacheProvider,
        navigatorProvider,
        permissionsProvider,
        playerProvider,
        recorderProvider,
        resourcesProvider,
        configProvider,
        contextProvider);
  }

  /**
   * Every call resolves all eight providers again, so whether each get() returns a shared or a new
   * presenter depends on those providers and on component.get, not on this factory.
   */
  @Override
  public LessonDetailPresenter get() {
    // A null result from component.get throws NullPointerException with this message, so a null
    // presenter is never injected.
    return Preconditions.checkNotNull(
        component.get(
          objectCacheProvider.get(),
          navigatorProvider.get(),
          permissionsProvider.get(),
          playerProvider.get(),
          recorderProvider.get(),
          resourcesProvider.get(),
          configProvider.get(),
          contextProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
