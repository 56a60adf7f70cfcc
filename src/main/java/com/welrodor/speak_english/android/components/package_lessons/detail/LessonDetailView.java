/*
 * Display operations the presenter calls: title, lesson position, illustration, loading and
 * content visibility, control states, and the analytics context attached to timing events.
 */
package com.welrodor.speak_english.android.components.package_lessons.detail;

import android.graphics.Bitmap;

import com.welrodor.speak_english.android.util.AnalyticsContext;

public interface LessonDetailView {
  void setTitle(String title);
  /**
   * The presenter passes a 1-based index and the package's lesson count.
   */
  void setLessonPosition(int index, int count);
  void showImage(Bitmap bitmap);

  void showContent();
  void setLoading(boolean loading);

  void setListenActive(boolean active);
  void setPracticeActive(boolean active);
  void setRecordingActive(boolean active);
  void setRecordButtonEnabled(boolean enabled);

  void setNextEnabled(boolean enabled);
  void setPreviousEnabled(boolean enabled);

  AnalyticsContext getTrackingContext();
}
