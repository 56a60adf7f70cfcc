/*
 * Supplies the lesson list presenter through the CachedProvider base, which is built with a
 * CacheIdHolder.
 */
package com.welrodor.speak_english.android.components.package_lessons.list;

import com.welrodor.speak_english.android.core.ObjectCache;
import com.welrodor.speak_english.android.core.di.module.CachedProvider;
import com.welrodor.speak_english.android.service.CacheIdHolder;

import dagger.Provides;

import java.util.concurrent.Callable;

public class PackageLessonListPresenterProvider extends CachedProvider<PackageLessonListPresenter> {
    public PackageLessonListPresenterProvider(CacheIdHolder cacheIdHolder) {
        super(cacheIdHolder);
    }

    @Provides
    public PackageLessonListPresenter getPresenter(final ObjectCache objectCache) {
        return getOrCreate(objectCache, new Callable<PackageLessonListPresenter>() {
            @Override
            public PackageLessonListPresenter call() {
                return new PackageLessonListPresenter();
            }
        });
    }
}
