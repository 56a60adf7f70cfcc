/*
 * Shows one lesson package as a vertical list. The package name comes through ActivityUtils and is
 * used to look up its definition in DefinitionsRepository. Each topic is added as a heading,
 * followed by one clickable row per lesson. Tapping a row, or passing an auto-open lesson index on
 * first launch, starts LessonActivity for result under RC_LESSON. When the lesson returns, the row
 * it reports is highlighted and scrolled into view. A cancelled lesson closes this screen and
 * passes the cancellation back to its own caller.
 */
package com.welrodor.speak_english.android.activities;

import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.welrodor.speak_english.android.BaseActivity;
import com.welrodor.speak_english.android.R;
import com.welrodor.speak_english.android.service.definitions.DefinitionsRepository;
import com.welrodor.speak_english.android.service.definitions.json.LessonDefinition;
import com.welrodor.speak_english.android.service.definitions.json.PackageDefinition;
import com.welrodor.speak_english.android.util.ActivityUtils;
import com.google.inject.Inject;

import roboguice.inject.InjectView;

public class PackageActivity extends RoboBaseActivity {

    /**
     * Request code for LessonActivity; onActivityResult handles lesson results only when they
     * carry this code.
     */
    private static final int RC_LESSON = 1;

    public static final String EXTRA_PACKAGE = "package";
    public static final String EXTRA_AUTO_OPEN_LESSON = "auto_open_lesson";

    private PackageDefinition packageDefinition;

    private String packageName;

    @Inject private DefinitionsRepository definitionsRepository;

    @InjectView(R.id.title) TextView packageTitle;
    @InjectView(R.id.topics_list) LinearLayout topicsList;

    @Override
    protected String getScreenName() {
        return "package";
    }

    @Override
    protected void onCreate(Bundle saved) {
        super.onCreate(saved);
        setContentView(R.layout.activity_package);

        // The same key is written in onSaveInstanceState, so a recreated activity can find the
        // name in saved.
        this.packageName = ActivityUtils.getString(this, saved, EXTRA_PACKAGE, null);
        this.packageDefinition = definitionsRepository.packageDefinition(packageName);
        this.packageTitle.setText(this.packageDefinition.title);

        // Topics are added in the order of packageDefinition.topics, and each topic's lessons come
        // from topicLessons under the same key. Every listed topic needs an entry there, or
        // addTopic iterates over null.
        for (String topic : packageDefinition.topics) {
            addTopic(topic, packageDefinition.topicLessons.get(topic));
        }

        // Only on a fresh start: after recreation saved is non-null, so the lesson is not opened a
        // second time.
        if (saved == null) {
            // open the lesson requested by the caller right away
            int autoOpenLesson = this.getIntent().getIntExtra(EXTRA_AUTO_OPEN_LESSON, -1);
            // -1 is the default when the extra is absent, so no lesson opens unless the caller
            // asked for one.
            if (autoOpenLesson != -1) {
                openLesson(autoOpenLesson);
            }
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Only the package name is kept; the whole list is rebuilt from the repository in
        // onCreate.
        outState.putString(EXTRA_PACKAGE, this.packageName);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            case RC_LESSON: {
                switch (resultCode) {
                    case RESULT_OK:
                    case LessonActivity.RESULT_BACK: {
                        // The returned "lesson" extra selects the matching row; for example,
                        // lesson 4 selects the row tagged 4 and deselects every other lesson row.
                        int lesson = data.getIntExtra("lesson", -1);
                        if (lesson != -1) {
                            markActiveLesson(lesson);
                        }
                        super.onActivityResult(requestCode, resultCode, data);
                    }
                    return;

                    // A cancelled lesson also cancels this screen, so its caller sees
                    // RESULT_CANCELED and this activity finishes.
                    case RESULT_CANCELED: {
                        setResult(RESULT_CANCELED);
                        finish();
                    }
                    return;

                    default:
                        super.onActivityResult(requestCode, resultCode, data);
                        return;
                }
            }

            default:
                break;
        }

        // Results for other request codes reach the base class unchanged.
        super.onActivityResult(requestCode, resultCode, data);
    }

    private void openLesson(int lesson) {
        Intent intent = new Intent(PackageActivity.this, LessonActivity.class);
        // Passes the package name and the absolute lesson index, the same index used as the row
        // tag.
        intent.putExtra("package", this.packageName);
        intent.putExtra("lesson", lesson);
        startActivityForResult(intent, RC_LESSON);
    }

    private void markActiveLesson(int lesson) {
        // Topic heading views carry no tag, so lessonId is null for them and they are skipped; a
        // lesson row is selected only when its tag equals lesson.
        for (int i = 0; i < topicsList.getChildCount(); i++) {
            View child = topicsList.getChildAt(i);
            Integer lessonId = (Integer) child.getTag(R.id.tag_lesson_title);
            if (lessonId != null) {
                child.setSelected(lessonId == lesson);
                if (lessonId == lesson) {
                    // Asks the parents of topicsList to scroll the selected row's bounds into
                    // view; true requests an immediate scroll rather than an animated one.
                    topicsList.requestRectangleOnScreen(new Rect(child.getLeft(), child.getTop(),
                            child.getRight(), child.getBottom()), true);
                }
            }
        }
    }

    private void addTopic(String topicId, final LessonDefinition[] lessonDefinitions) {
        // Inflated with attachToRoot false so the parent's layout params apply, and then added
        // explicitly with addView.
        View topic = getLayoutInflater().inflate(R.layout.activity_package_topic_view, topicsList, false);
        TextView topicTitle = (TextView) topic.findViewById(R.id.title);
        topicTitle.setText(topicId);
        topicsList.addView(topic);

        // Lesson rows go into the same flat topicsList right after their heading, not into a
        // nested container.
        for (final LessonDefinition ld : lessonDefinitions) {
            addLesson(ld);
        }
    }

    private void addLesson(final LessonDefinition ld) {
        View lesson = getLayoutInflater().inflate(R.layout.activity_package_topic_lesson_view, topicsList, false);
        TextView title = (TextView) lesson.findViewById(R.id.title);
        // absoluteIndex is zero-based, so one is added for display: index 0 shows as "1. "
        // followed by the title.
        title.setText(String.format("%s. %s", ld.absoluteIndex + 1, ld.title));
        // markActiveLesson compares this tag with the returned lesson index.
        lesson.setTag(R.id.tag_lesson_title, ld.absoluteIndex);

        lesson.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // ld is final so the anonymous listener can capture the lesson it was built for.
                openLesson(ld.absoluteIndex);
            }
        });

        topicsList.addView(lesson);
    }

}
