/*
 * Operations the presenter uses to fill, refresh, title, scroll and mark lessons on the list
 * screen.
 */
package com.welrodor.speak_english.android.components.package_lessons.list;

public interface PackageLessonListView {
    void setSelectedLesson(Integer lessonIndex);

    void addLesson(String title, int absoluteIndex);

    boolean isListEmpty();

    void refreshList();

    void clearList();

    void setTitle(String title);

    void addTopic(String title);

    void scrollToLesson(int lessonIndex);
}
