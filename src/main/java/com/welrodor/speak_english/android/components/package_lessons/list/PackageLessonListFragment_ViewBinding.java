package com.welrodor.speak_english.android.components.package_lessons.list;

import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.welrodor.speak_english.android.R;

public class PackageLessonListFragment_ViewBinding implements Unbinder {
  private PackageLessonListFragment target;

  public PackageLessonListFragment_ViewBinding(PackageLessonListFragment target, View source) {
    this.target = target;

    target.toolbar = Utils.b(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.buttonHome = Utils.b(source, R.id.btn_home, "field 'buttonHome'", ImageView.class);
    target.buttonHidePackageLessonList = Utils.b(source, R.id.btn_package_lessons_back, "field 'buttonHidePackageLessonList'", ImageView.class);
    target.packageTitle = Utils.b(source, R.id.title, "field 'packageTitle'", TextView.class);
    target.lessonsList = Utils.b(source, R.id.lessons_list, "field 'lessonsList'", RecyclerView.class);
  }
}
