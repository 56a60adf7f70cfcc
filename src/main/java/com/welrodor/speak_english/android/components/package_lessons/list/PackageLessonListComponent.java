/*
 * Exposes the list presenter and injects the list fragment.
 */
package com.welrodor.speak_english.android.components.package_lessons.list;

public interface PackageLessonListComponent {
    PackageLessonListPresenter getPresenter();

    void inject(PackageLessonListFragment fragment);
}
