/*
 * Maps a flat lesson index onto a package's lessons, which are stored per topic.
 */
package com.welrodor.speak_english.android.util;

import com.welrodor.speak_english.android.service.content.model.Lesson;
import com.welrodor.speak_english.android.service.content.model.PackageDefinition;

public abstract class LessonIndex {

    public static int clampLessonIndex(int lessonIndex, PackageDefinition packageDefinition) {
        // Clamps into 0..numLessons-1: with 10 lessons, 12 becomes 9 and -3 becomes 0. With 0
        // lessons the result is -1.
        return Math.min(packageDefinition.numLessons - 1, Math.max(lessonIndex, 0));
    }

    // The index counts across all topics in their listed order.
    public static Lesson findLessonAt(PackageDefinition packageDefinition, int lessonIndex) {
        if (lessonIndex < 0) {
            return null;
        }
        // Subtracts each topic's lesson count until the index falls inside a topic. With topics of
        // 3 and 4 lessons, index 5 skips the first (5-3=2) and returns the second topic's lesson
        // 2. An index past the last lesson returns null.
        for (String topic : packageDefinition.topics) {
            Lesson[] topicLessons = packageDefinition.topicLessons.get(topic);
            if (lessonIndex < topicLessons.length) {
                return topicLessons[lessonIndex];
            }
            lessonIndex -= topicLessons.length;
        }
        return null;
    }
}
