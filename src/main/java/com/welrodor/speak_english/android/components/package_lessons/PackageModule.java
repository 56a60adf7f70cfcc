/*
 * Provides the package screen's presenter and its four fragments. The presenter is obtained
 * through the inherited getOrCreate, which receives the object cache and a Callable that builds a
 * PackagePresenter from six collaborators. Each fragment method returns a new instance on every
 * call, which is why the activity looks fragments up by tag before asking for new ones.
 */
package com.welrodor.speak_english.android.components.package_lessons;

import com.welrodor.speak_english.android.core.Navigator;
import com.welrodor.speak_english.android.core.ObjectCache;
import com.welrodor.speak_english.android.core.RatingPrompt;
import com.welrodor.speak_english.android.core.di.module.CachedProvider;
import com.welrodor.speak_english.android.components.package_lessons.detail.BasePackageLessonDetailFragment;
import com.welrodor.speak_english.android.components.package_lessons.detail.AdLessonDetailFragment;
import com.welrodor.speak_english.android.components.package_lessons.list.PackageLessonListFragment;
import com.welrodor.speak_english.android.components.package_lessons.purchase.PurchaseFragment;
import com.welrodor.speak_english.android.components.package_lessons.rating.RatingFragment;
import com.welrodor.speak_english.android.components.package_lessons.rating.RatingPresenter;
import com.welrodor.speak_english.android.service.AppPreferences;
import com.welrodor.speak_english.android.service.CacheIdHolder;
import com.welrodor.speak_english.android.service.content.PackageRepository;
import com.welrodor.speak_english.android.service.content2.ContentStore;

import java.util.concurrent.Callable;

public class PackageModule extends CachedProvider<PackagePresenter> {

    /**
     * The holder is passed on to CachedProvider; PackageActivity passes itself.
     */
    public PackageModule(CacheIdHolder view) {
        super(view);
    }

    public PackagePresenter providePresenter(
            ObjectCache objectCache,
            final Navigator navigator,
            final PackageRepository packageRepository,
            final AppPreferences appPreferences,
            final ContentStore contentStore,
            final RatingPresenter ratingPresenter,
            final RatingPrompt ratingPrompt) {
        // The six collaborators are final so that the anonymous Callable can capture them;
        // objectCache goes straight to getOrCreate and is not captured.
        return getOrCreate(objectCache, new Callable<PackagePresenter>() {
            @Override public PackagePresenter call() throws Exception {
                return new PackagePresenter(
                        navigator, packageRepository, appPreferences, contentStore, ratingPresenter, ratingPrompt);
            }
        });
    }

    public PackageLessonListFragment provideListFragment() {
        return new PackageLessonListFragment();
    }

    /**
     * AdLessonDetailFragment is what satisfies the base detail type for the whole screen.
     */
    public BasePackageLessonDetailFragment provideDetailFragment() {
        return new AdLessonDetailFragment();
    }

    public PurchaseFragment providePurchaseFragment() {
        return new PurchaseFragment();
    }

    /**
     * The rating fragment is created with no dependencies; its presenter comes through
     * RatingComponent when the fragment asks the activity to inject it.
     */
    public RatingFragment provideRatingFragment() {
        return new RatingFragment();
    }
}
