/*
 * Binds the download button field of a ConfirmDownloadFragment and clears it on unbind; the lookup
 * is optional, so a layout without btn_download leaves the field null instead of failing.
 */
package com.welrodor.speak_english.android.components.getpackage.view;

import android.view.View;
import android.widget.Button;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.welrodor.speak_english.android.R;

public class ConfirmDownloadFragment_ViewBinding implements Unbinder {
  private ConfirmDownloadFragment target;

  public ConfirmDownloadFragment_ViewBinding(ConfirmDownloadFragment target, View source) {
    this.target = target;

    target.downloadButton = Utils.findOptionalViewAsType(source, R.id.btn_download, "field 'downloadButton'", Button.class);
  }

  @Override
  public void unbind() {
    ConfirmDownloadFragment target = this.target;
    // Unbinding works once; target is cleared after the first call, so a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.downloadButton = null;
  }
}
