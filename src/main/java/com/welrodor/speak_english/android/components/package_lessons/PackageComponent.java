/*
 * Declares the package screen's injection graph as PackageActivity uses it: four subcomponent
 * factories for the list, detail, purchase and rating fragments, four fragment accessors, and
 * injection of the activity itself. The activity calls inject and the fragment accessors in
 * onCreate, and it calls the factories later from its fragment callbacks.
 */
package com.welrodor.speak_english.android.components.package_lessons;

import com.welrodor.speak_english.android.components.package_lessons.detail.BasePackageLessonDetailFragment;
import com.welrodor.speak_english.android.components.package_lessons.detail.LessonDetailComponent;
import com.welrodor.speak_english.android.components.package_lessons.detail.LessonDetailSubcomponent;
import com.welrodor.speak_english.android.components.package_lessons.list.PackageLessonListComponent;
import com.welrodor.speak_english.android.components.package_lessons.list.PackageLessonListFragment;
import com.welrodor.speak_english.android.components.package_lessons.list.PackageLessonListPresenterProvider;
import com.welrodor.speak_english.android.components.package_lessons.purchase.PurchaseComponent;
import com.welrodor.speak_english.android.components.package_lessons.purchase.PurchaseFragment;
import com.welrodor.speak_english.android.components.package_lessons.purchase.PurchaseModule;
import com.welrodor.speak_english.android.components.package_lessons.rating.RatingComponent;
import com.welrodor.speak_english.android.components.package_lessons.rating.RatingFragment;
import com.welrodor.speak_english.android.components.package_lessons.rating.RatingModule;

public interface PackageComponent {
  /**
   * Each factory method takes that fragment's module. The activity calls them from the inject
   * callbacks that its fragments call.
   */
  PackageLessonListComponent createListSubcomponent(PackageLessonListPresenterProvider provider);
  LessonDetailSubcomponent createDetailSubcomponent(LessonDetailComponent provider);
  PurchaseComponent createPurchaseSubcomponent(PurchaseModule provider);
  RatingComponent createRatingSubcomponent(RatingModule provider);
  /**
   * The activity calls these four only when no fragment with the matching tag exists yet; each is
   * backed by a PackageModule provide method that returns a new instance on every call.
   */
  PackageLessonListFragment lessonListFragment();
  BasePackageLessonDetailFragment detailFragment();
  PurchaseFragment purchaseFragment();
  RatingFragment ratingFragment();
  /**
   * Fills the activity's injected fields; the activity catches a CachedProvider.CacheMissException
   * from this call and goes back to the dashboard.
   */
  void inject(PackageActivity activity);
}
