/*
 * Shows lesson topics as sticky-header sections with their lessons as rows, and reports taps on a
 * lesson to a weakly held listener. Callers fill it through addTopic and addLesson, and each
 * lesson goes under the most recently added topic. Binding uses maxAvailableIndex to colour rows
 * active or inactive, and uses selectedLesson to mark one row selected. Both of these are matched
 * against each lesson's absoluteIndex. getLesson and selectLesson find lessons by their flat
 * position across all topics, in the order they were added.
 */
package com.welrodor.speak_english.android.components.package_lessons.list;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.welrodor.speak_english.android.R;

import org.zakariya.stickyheaders.SectioningAdapter;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class PackageLessonListAdapter extends SectioningAdapter {
    private List<Topic> topics = new ArrayList<>();
    /**
     * Topic that addLesson appends to; addTopic sets it and clear resets it to null.
     */
    private Topic currentTopic;
    /**
     * Lessons whose absoluteIndex is at or above this value bind inactive, and null makes every
     * lesson active. With a value of 3, lessons 0 to 2 show active and lessons from 3 on show
     * inactive.
     */
    private Integer maxAvailableIndex;
    public Lesson selectedLesson;
    private Context context;
    /**
     * Held weakly so the adapter does not keep the listener alive; once it is collected, clicks
     * still change the selection but skip the callback.
     */
    private WeakReference<OnLessonClickListener> listener;

    public PackageLessonListAdapter(Context context, OnLessonClickListener listener) {
        this.context = context;
        this.listener = new WeakReference<OnLessonClickListener>(listener);
    }

    public void setSelectedLesson(Lesson lesson) {
        if (selectedLesson != null && selectedLesson.absoluteIndex != lesson.absoluteIndex) {
        }

        // Rebinds every section so both the old and the new row update their selected state.
        this.selectedLesson = lesson;
        notifyAllSectionsDataSetChanged();
    }

    public void setMaxAvailableIndex(Integer value) {
        maxAvailableIndex = value;
    }

    public void addTopic(String title) {
        currentTopic = new Topic(title);
        topics.add(currentTopic);
    }

    // Lessons are appended to the most recently added topic
    public void addLesson(String title, int absoluteIndex) {
        // addTopic must be called first: with no current topic, indexOf returns -1 and topics.get
        // throws IndexOutOfBoundsException.
        int topicIdx = topics.indexOf(currentTopic);
        int indexInTopic = topics.get(topicIdx).lessons.size();

        // indexInTopic is the lesson's 0-based offset within its topic. The second lesson
        // added to topic 1 gets topicIndex 1 and indexInTopic 1.
        currentTopic.lessons.add(new Lesson(title, topicIdx, indexInTopic, absoluteIndex));
    }

    @Override
    public int getNumberOfSections() {
        return topics.size();
    }

    @Override
    public int getNumberOfItemsInSection(int section) {
        return topics.get(section).lessons.size();
    }

    @Override
    public boolean doesSectionHaveHeader(int section) {
        // Each topic gets a header row, so adapter positions count one header before that topic's
        // lessons.
        return true;
    }

    @Override
    public SectioningAdapter.HeaderViewHolder onCreateHeaderViewHolder(ViewGroup parent, int headerType) {
        final View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_topic, parent, false);
        return new TopicViewHolder(view);
    }

    @Override
    public SectioningAdapter.ItemViewHolder onCreateItemViewHolder(ViewGroup parent, int itemType) {
        final View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_lesson, parent, false);
        return new LessonViewHolder(view);
    }

    @Override
    public boolean doesSectionHaveFooter(int section) {
        return false;
    }

    @Override
    public void onBindHeaderViewHolder(SectioningAdapter.HeaderViewHolder header, final int section, int headerType) {
        ((TopicViewHolder) header).titleView.setText(topics.get(section).title);
    }

    @Override
    public void onBindItemViewHolder(SectioningAdapter.ItemViewHolder item, int section, int itemOffset, final int itemType) {
        Topic topic = topics.get(section);
        LessonViewHolder itemHolder = (LessonViewHolder) item;

        final Lesson lesson = topic.lessons.get(itemOffset);
        itemHolder.titleView.setText(lesson.title);

        // Lessons from the max available index on are shown as inactive
        if (maxAvailableIndex != null && lesson.absoluteIndex >= maxAvailableIndex)
            itemHolder.titleView.setTextColor(context.getResources().getColor(R.color.lessonTextInactive));
        else
            itemHolder.titleView.setTextColor(context.getResources().getColor(R.color.lessonTextActive));

        // Selection is matched by absoluteIndex rather than object identity, and it is set both
        // ways because recycled holders keep the state of the lesson they showed before.
        if (selectedLesson != null && selectedLesson.absoluteIndex == lesson.absoluteIndex)
            itemHolder.itemView.setSelected(true);
        else
            itemHolder.itemView.setSelected(false);

        itemHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Selecting first rebinds the list, and then the listener is told of the click if
                // it can still be reached.
                setSelectedLesson(lesson);

                if (listener.get() != null)
                    listener.get().onLessonClick(lesson);
            }
        });
    }

    /**
     * Drops topics and selection but keeps maxAvailableIndex, and it does not notify the view, so
     * callers must refresh afterwards.
     */
    public void clear() {
        topics.clear();
        currentTopic = null;
        selectedLesson = null;
    }

    /**
     * Counts lessons across topics in insertion order and returns the one at flat position index,
     * or null when index is negative or past the end. With topics of 2 and 3 lessons, index 3 is
     * the second lesson of the second topic.
     */
    public Lesson getLesson(int index) {
        int lessonIndex = 0;
        for (Topic topic : topics)
            for (Lesson lesson : topic.lessons) {
                if (lessonIndex == index)
                    return lesson;
                lessonIndex++;
            }

        return null;
    }

    /**
     * Uses the same flat walk as getLesson; an out-of-range index leaves the current selection
     * unchanged.
     */
    public void selectLesson(int index) {
        int lessonIndex = 0;
        for (Topic topic : topics) {
            for (Lesson lesson : topic.lessons) {
                if (lessonIndex == index) {
                    setSelectedLesson(lesson);
                    return;
                }
                lessonIndex++;
            }
        }
    }

    public static class Topic {
        public final String title;
        public final List<Lesson> lessons = new ArrayList<>();

        public Topic(String title) {
            this.title = title;
        }
    }

    /**
     * topicIndex and indexInTopic are this lesson's section and item coordinates in the adapter,
     * while absoluteIndex is the caller's numbering, used for selection and the inactive check.
     */
    public static class Lesson {
        public final String title;
        public final int topicIndex;
        public final int indexInTopic;
        public final int absoluteIndex;

        public Lesson(String title, int topicIndex, int indexInTopic, int absoluteIndex) {
            this.title = title;
            this.topicIndex = topicIndex;
            this.indexInTopic = indexInTopic;
            this.absoluteIndex = absoluteIndex;
        }
    }

    public interface OnLessonClickListener {
        void onLessonClick(Lesson lesson);
    }

    private static class TopicViewHolder extends SectioningAdapter.HeaderViewHolder {
        private final TextView titleView;

        public TopicViewHolder(View itemView) {
            super(itemView);
            // Class.cast throws ClassCastException if the title view is not a TextView.
            titleView = TextView.class.cast(itemView.findViewById(R.id.title));
        }
    }

    private static class LessonViewHolder extends SectioningAdapter.ItemViewHolder {
        private final TextView titleView;

        public LessonViewHolder(View itemView) {
            super(itemView);
            titleView = TextView.class.cast(itemView.findViewById(R.id.title));
        }
    }
}
