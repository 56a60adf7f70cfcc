/*
 * Holds the package being shown and the current and selected lesson indexes, pushes them to a view
 * while one is attached, and sends navigation to a weakly held router. A full render runs when a
 * package is set while a view is attached, or when a view attaches to an empty list.
 */
package com.welrodor.speak_english.android.components.package_lessons.list;

import com.welrodor.speak_english.android.service.content.model.Lesson;
import com.welrodor.speak_english.android.service.content.model.PackageDefinition;
import com.welrodor.speak_english.android.util.LessonIndex;

import java.lang.ref.WeakReference;

public class PackageLessonListPresenter {
    private PackageLessonListView view;
    /**
     * Weak, so the presenter does not keep the router alive; navigation is dropped when no router
     * can be reached.
     */
    private WeakReference<Router> routerRef;

    private PackageDefinition packageContent;
    private int currentLessonIndex;
    /**
     * Null means no selected lesson, and it is passed to the view as is.
     */
    private Integer selectedLessonIndex;

    public interface Router {
        void navigateToLesson(int lessonIndex);

        void navigateBack();

        void navigateHome();
    }

    private boolean hasRouter() {
        return routerRef != null && routerRef.get() != null;
    }

    public void setRouter(Router router) {
        routerRef = new WeakReference<Router>(router);
    }

    public void attachView(PackageLessonListView view) {
        this.view = view;
        // Renders only into an empty list, so attaching again after a pause keeps the existing
        // rows.
        if (this.view.isListEmpty())
            renderPackage();
    }

    /**
     * Needs packageContent to be set. Topics are added in packageContent.topics order, each
     * followed by its lessons from topicLessons, and scroll and selection are applied after the
     * refresh.
     */
    private void renderPackage() {
        view.clearList();
        view.setTitle(packageContent.title);

        for (String topic : packageContent.topics) {
            view.addTopic(topic);

            for (Lesson lesson : packageContent.topicLessons.get(topic))
                view.addLesson(lesson.title, lesson.absoluteIndex);

        }

        view.refreshList();
        view.scrollToLesson(currentLessonIndex);
        view.setSelectedLesson(selectedLessonIndex);
    }

    public void detachView() {
        view = null;
    }

    public void setPackage(PackageDefinition packageContent) {
        this.packageContent = packageContent;
        // A new package starts again at lesson 0.
        currentLessonIndex = 0;

        if (view != null)
            renderPackage();
    }

    public void scrollToCurrentLesson() {
        if (view != null)
            view.scrollToLesson(currentLessonIndex);
    }

    public void setCurrentLesson(int lessonIndex) {
        // The index is passed through LessonIndex.clampLessonIndex against the package before it
        // is stored or scrolled to.
        this.currentLessonIndex = LessonIndex.clampLessonIndex(lessonIndex, packageContent);

        if (view != null)
            view.scrollToLesson(currentLessonIndex);
    }

    public void openLesson(int lessonIndex) {
        lessonIndex = LessonIndex.clampLessonIndex(lessonIndex, packageContent);

        setCurrentLesson(lessonIndex);

        if (hasRouter())
            routerRef.get().navigateToLesson(lessonIndex);
    }

    public void goBack() {
        if (hasRouter())
            routerRef.get().navigateBack();
    }

    public void goHome() {
        if (hasRouter())
            routerRef.get().navigateHome();
    }

    public void setSelectedLessonIndex(Integer lessonIndex) {
        this.selectedLessonIndex = lessonIndex;

        if (view != null)
            view.setSelectedLesson(selectedLessonIndex);
    }

    public void clearSelectedLessonIndex() {
        setSelectedLessonIndex(null);
    }
}
