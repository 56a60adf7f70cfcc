/*
 * Sets TutorialActivity's toolbar and language fields from views found under a given root view,
 * and clears them again in unbind. Each lookup requires the view to exist with the expected type.
 * Unbind may run only once, and a second call fails with IllegalStateException because the target
 * has already been cleared.
 */
package com.welrodor.speak_english.android.activities.tutorial;

import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Spinner;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.welrodor.speak_english.android.R;

public class TutorialActivity_ViewBinding implements Unbinder {
  private TutorialActivity target;

  public TutorialActivity_ViewBinding(TutorialActivity target, View source) {
    this.target = target;

    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.language = Utils.findRequiredViewAsType(source, R.id.language, "field 'language'", Spinner.class);
  }

  @Override
  public void unbind() {
    TutorialActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbar = null;
    target.language = null;
  }
}
