/*
 * Binds the lesson detail layout's views into the fragment's fields by id and sets them back to
 * null on unbind.
 */
package com.welrodor.speak_english.android.components.package_lessons.detail;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.welrodor.speak_english.android.R;
import com.github.beltavex.FABProgressCircle;

public class BasePackageLessonDetailFragment_ViewBinding implements Unbinder {
  private BasePackageLessonDetailFragment target;

  public BasePackageLessonDetailFragment_ViewBinding(BasePackageLessonDetailFragment target, View source) {
    this.target = target;

    // Each required lookup throws with the named field when its view is missing or has the wrong
    // type, so a layout mismatch fails at bind time rather than on first use.
    target.playRecordingProgress = Utils.findRequiredViewAsType(source, R.id.play_recording_progress, "field 'playRecordingProgress'", FABProgressCircle.class);
    target.buttonPlay = Utils.findRequiredView(source, R.id.play, "field 'buttonPlay'");
    target.buttonPrev = Utils.findRequiredView(source, R.id.prev, "field 'buttonPrev'");
    target.buttonNext = Utils.findRequiredView(source, R.id.next, "field 'buttonNext'");
    target.buttonRecordNormal = Utils.findRequiredViewAsType(source, R.id.record_normal, "field 'buttonRecordNormal'", ImageView.class);
    target.buttonRecordActive = Utils.findRequiredViewAsType(source, R.id.record_active, "field 'buttonRecordActive'", ImageView.class);
    target.buttonPlayRecording = Utils.findRequiredViewAsType(source, R.id.play_recording, "field 'buttonPlayRecording'", ImageView.class);
    target.packageProgress = Utils.findRequiredViewAsType(source, R.id.package_progress, "field 'packageProgress'", TextView.class);
    target.lessonText = Utils.findRequiredViewAsType(source, R.id.lesson_text, "field 'lessonText'", TextView.class);
    target.lessonImage = Utils.findRequiredViewAsType(source, R.id.lesson_image, "field 'lessonImage'", ImageView.class);
    // Only adView uses a plain findViewById, which returns null when the id is absent, so layouts
    // without an ad slot still bind.
    target.adView = source.findViewById(R.id.ad_view);
  }

  @Override
  public void unbind() {
    BasePackageLessonDetailFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // Every field is set to null so the fragment keeps no views from the destroyed layout after
    // unbind.
    target.playRecordingProgress = null;
    target.buttonPlay = null;
    target.buttonPrev = null;
    target.buttonNext = null;
    target.buttonRecordNormal = null;
    target.buttonRecordActive = null;
    target.buttonPlayRecording = null;
    target.packageProgress = null;
    target.lessonText = null;
    target.lessonImage = null;
    target.adView = null;
  }
}
