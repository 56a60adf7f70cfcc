/*
 * Sets TutorialScreenActivity's toolbar and stepper fields from views found under a given root
 * view, and clears them in unbind. Each lookup requires the view to exist with the expected type.
 * A second unbind fails with IllegalStateException, because the target reference is dropped on the
 * first one.
 */
package com.welrodor.speak_english.android.activities.tutorial;

import android.support.v7.widget.Toolbar;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.welrodor.speak_english.android.R;
import com.stepstone.stepper.StepperLayout;

public class TutorialScreenActivity_ViewBinding implements Unbinder {
  private TutorialScreenActivity target;

  public TutorialScreenActivity_ViewBinding(TutorialScreenActivity target, View source) {
    this.target = target;

    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.stepper = Utils.findRequiredViewAsType(source, R.id.stepper, "field 'stepper'", StepperLayout.class);
  }

  @Override
  public void unbind() {
    TutorialScreenActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbar = null;
    target.stepper = null;
  }
}
