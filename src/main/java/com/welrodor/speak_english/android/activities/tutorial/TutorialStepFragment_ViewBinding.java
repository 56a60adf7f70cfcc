/*
 * Sets TutorialStepFragment's title, text and image fields from views found under the fragment's
 * inflated view, and clears them in unbind. Each lookup requires the view to exist with the
 * matching type. Calling unbind a second time throws IllegalStateException, since the target is
 * set to null the first time.
 */
package com.welrodor.speak_english.android.activities.tutorial;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.welrodor.speak_english.android.R;

public class TutorialStepFragment_ViewBinding implements Unbinder {
  private TutorialStepFragment target;

  public TutorialStepFragment_ViewBinding(TutorialStepFragment target, View source) {
    this.target = target;

    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
    target.text = Utils.findRequiredViewAsType(source, R.id.text, "field 'text'", TextView.class);
    target.image = Utils.findRequiredViewAsType(source, R.id.image, "field 'image'", ImageView.class);
  }

  @Override
  public void unbind() {
    TutorialStepFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.title = null;
    target.text = null;
    target.image = null;
  }
}
