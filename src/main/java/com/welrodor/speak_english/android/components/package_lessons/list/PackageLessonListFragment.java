/*
 * Hosts the lesson list screen and implements the view interface the presenter drives.
 * onCreateView builds the adapter with the fragment itself as click listener, and wires the back
 * and home buttons to the presenter. The host context injects the presenter in onActivityCreated.
 * The presenter is attached in onResume and detached in onPause, so it can only push topics,
 * lessons, scroll and selection into the adapter while the fragment is resumed. Lesson taps go
 * back to the presenter as absolute indexes.
 */
package com.welrodor.speak_english.android.components.package_lessons.list;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import javax.inject.Inject;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.welrodor.speak_english.android.CachedFragment;
import com.welrodor.speak_english.android.R;
import com.welrodor.speak_english.android.components.dashboard.DashboardActivity;
import com.welrodor.speak_english.android.core.di.module.CachedProvider;

import org.zakariya.stickyheaders.CustomizedStickyHeaderLayoutManager;

public class PackageLessonListFragment extends CachedFragment<PackageLessonListPresenter> implements PackageLessonListAdapter.OnLessonClickListener, PackageLessonListView {
    private PackageLessonListAdapter adapter;
    /**
     * Kept so scrollToLesson can read the visible range.
     */
    private CustomizedStickyHeaderLayoutManager layoutManager;

    @Inject
    PackageLessonListPresenter presenter;

    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.btn_home)
    ImageView buttonHome;
    @BindView(R.id.btn_package_lessons_back)
    ImageView buttonHidePackageLessonList;
    @BindView(R.id.title)
    TextView packageTitle;
    @BindView(R.id.lessons_list)
    RecyclerView lessonsList;


    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container,
                             Bundle savedInstanceState) {
        final View view = inflater.inflate(R.layout.fragment_package_lessons, container, false);
        ButterKnife.bind(this, view);

        toolbar.setContentInsetsAbsolute(0, 0);

        lessonsList.setHasFixedSize(true);
        layoutManager = new CustomizedStickyHeaderLayoutManager();
        lessonsList.setLayoutManager(layoutManager);
        // The adapter exists before onResume attaches the presenter, which may fill it straight
        // away.
        adapter = new PackageLessonListAdapter(getContext(), this);
        lessonsList.setAdapter(adapter);

        buttonHidePackageLessonList.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                presenter.goBack();
            }
        });

        buttonHome.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                presenter.goHome();
            }
        });

        return view;
    }

    @Override
    public void onLessonClick(PackageLessonListAdapter.Lesson lesson) {
        // By now the adapter has already marked the lesson selected; the presenter clamps the
        // index and routes to the lesson.
        presenter.openLesson(lesson.absoluteIndex);
    }

    @Override
    public void setSelectedLesson(Integer lessonIndex) {
        // The index becomes the adapter's max available index: lessons at or past it bind
        // inactive, and null makes them all active.
        adapter.setMaxAvailableIndex(lessonIndex);
        adapter.notifyAllSectionsDataSetChanged();
    }

    @Override
    public void addLesson(final String title, final int absoluteIndex) {
        // Rows show a 1-based number: absoluteIndex 4 with the title Intro becomes "5. Intro".
        adapter.addLesson(String.format("%s. %s", absoluteIndex + 1, title), absoluteIndex);
    }

    @Override
    public boolean isListEmpty() {
        // Counts topics rather than lessons, so a list holding topics with no lessons is not empty
        // and will not be rendered again on attach.
        return adapter.getNumberOfSections() == 0;
    }

    @Override
    public void refreshList() {
        adapter.notifyAllSectionsDataSetChanged();
    }

    @Override
    public void clearList() {
        adapter.clear();
        adapter.notifyAllSectionsDataSetChanged();
    }

    @Override
    public void setTitle(final String title) {
        packageTitle.setText(title);
    }

    @Override
    public void addTopic(final String title) {
        // Later addLesson calls place their lessons under this topic.
        adapter.addTopic(title);
    }

    @Override
    public void scrollToLesson(int lessonIndex) {
        // lessonIndex is a flat position over the adapter's lessons; nothing happens when it is
        // out of range.
        final PackageLessonListAdapter.Lesson lesson = adapter.getLesson(lessonIndex);

        if (lesson != null) {
            // Converts section and item into an adapter position, which counts the header rows
            // too.
            int position = adapter.getAdapterPositionForSectionItem(lesson.topicIndex, lesson.indexInTopic);

            View firstVisible = layoutManager.getTopmostChildView();
            View lastVisible = layoutManager.getBottommostChildView();

            // Scroll only when the lesson lies at or beyond the edges of the visible range
            if (firstVisible != null && position <= layoutManager.getPosition(firstVisible)) {
                // Targets the row just above the lesson.
                lessonsList.scrollToPosition(position - 1);
            }

            if (lastVisible != null && position >= layoutManager.getPosition(lastVisible)) {
                lessonsList.scrollToPosition(position - 1);
            }

            // The lesson is selected whether or not a scroll happened.
            adapter.selectLesson(lessonIndex);
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // The host context must implement Injector. On a cache miss the user is sent back to the
        // dashboard with the activities above it cleared, and presenter stays null.
        try {
            ((PackageLessonListFragment.Injector) getContext()).inject(this);
        } catch (CachedProvider.CacheMissException e) {
            Intent intent = new Intent(getActivity(), DashboardActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        // presenter is null when injection hit a cache miss, so attaching and detaching are
        // skipped.
        if (presenter != null)
            presenter.attachView(this);
    }

    @Override
    public void onPause() {
        super.onPause();

        if (presenter != null) {
            presenter.detachView();
        }
    }

    /**
     * Implemented by the host so this fragment can be injected in onActivityCreated.
     */
    public interface Injector {
        void inject(PackageLessonListFragment fragment);
    }
}
