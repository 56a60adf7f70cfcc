/*
 * Binds the list fragment's view fields to views found by id in the inflated layout, and clears
 * them again on unbind.
 */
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

    // Optional lookups leave a field null when its id is absent instead of failing here; a view
    // that is found is still cast to the named type.
    target.toolbar = Utils.findOptionalViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.buttonHome = Utils.findOptionalViewAsType(source, R.id.btn_home, "field 'buttonHome'", ImageView.class);
    target.buttonHidePackageLessonList = Utils.findOptionalViewAsType(source, R.id.btn_package_lessons_back, "field 'buttonHidePackageLessonList'", ImageView.class);
    target.packageTitle = Utils.findOptionalViewAsType(source, R.id.title, "field 'packageTitle'", TextView.class);
    target.lessonsList = Utils.findOptionalViewAsType(source, R.id.lessons_list, "field 'lessonsList'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    PackageLessonListFragment target = this.target;
    // target is cleared before the fields, so a second unbind throws instead of running twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbar = null;
    target.buttonHome = null;
    target.buttonHidePackageLessonList = null;
    target.packageTitle = null;
    target.lessonsList = null;
  }
}
