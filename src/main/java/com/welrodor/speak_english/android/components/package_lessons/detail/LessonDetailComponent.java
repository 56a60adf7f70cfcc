/*
 * Hands out the lesson detail presenter by passing getOrCreate a Callable that can build one from
 * the given dependencies when called.
 */
package com.welrodor.speak_english.android.components.package_lessons.detail;

import android.content.Context;

import com.welrodor.speak_english.android.core.Navigator;
import com.welrodor.speak_english.android.core.ObjectCache;
import com.welrodor.speak_english.android.core.di.module.CachedProvider;
import com.welrodor.speak_english.android.service.AppPreferences;
import com.welrodor.speak_english.android.service.CacheIdHolder;
import com.welrodor.speak_english.android.service.audio.AudioPlayer;
import com.welrodor.speak_english.android.service.audio.AudioRecorder;
import com.welrodor.speak_english.android.service.permission.PermissionRequester;
import com.welrodor.speak_english.android.service.content2.ContentStore;

import java.util.concurrent.Callable;

/**
 * Provides the lesson detail presenter through CachedProvider; the cache id holder goes to the
 * base class.
 */
public class LessonDetailComponent extends CachedProvider<LessonDetailPresenter> {
    public LessonDetailComponent(CacheIdHolder cacheIdHolder) {
        super(cacheIdHolder);
    }

    /**
     * The dependencies are final so the anonymous Callable can capture them and build the
     * presenter later, only if getOrCreate calls it.
     */
    public LessonDetailPresenter get(
            final ObjectCache cache,
            final Navigator navigator,
            final PermissionRequester permissionRequester,
            final AudioPlayer audioPlayer,
            final AudioRecorder audioRecorder,
            final ContentStore contentStore,
            final AppPreferences preferences,
            final Context context) {
        return getOrCreate(cache, new Callable<LessonDetailPresenter>() {
            @Override
            public LessonDetailPresenter call() {
                // call() only delegates to create(), which passes each dependency to the
                // presenter's constructor in the same order.
                return create();
            }

            public LessonDetailPresenter create() {
                return new LessonDetailPresenter(
                        navigator,
                        permissionRequester,
                        audioPlayer,
                        audioRecorder,
                        contentStore,
                        preferences,
                        context);
            }
        });
    }
}
