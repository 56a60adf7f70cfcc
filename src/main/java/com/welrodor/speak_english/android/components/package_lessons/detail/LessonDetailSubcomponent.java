/*
 * BasePackageLessonDetailFragment instances get their members through inject, and getPresenter
 * gives the lesson detail presenter to whoever holds the subcomponent.
 */
package com.welrodor.speak_english.android.components.package_lessons.detail;

/**
 * Injects detail fragments and exposes the lesson detail presenter.
 */
public interface LessonDetailSubcomponent {
    void inject(BasePackageLessonDetailFragment fragment);

    LessonDetailPresenter getPresenter();
}
