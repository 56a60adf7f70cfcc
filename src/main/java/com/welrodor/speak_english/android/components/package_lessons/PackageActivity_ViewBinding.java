/*
 * Binds PackageActivity's overview button and drawer layout from its view tree and clears both on
 * unbind.
 */
package com.welrodor.speak_english.android.components.package_lessons;

import android.support.v4.widget.DrawerLayout;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.welrodor.speak_english.android.R;

public class PackageActivity_ViewBinding implements Unbinder {
  private PackageActivity target;

  public PackageActivity_ViewBinding(PackageActivity target, View source) {
    this.target = target;

    // A plain findViewById, so a layout without R.id.overview leaves the field null, which is why
    // the activity checks it.
    target.buttonOverview = source.findViewById(R.id.overview);
    // A required lookup, so a missing drawer_layout throws here.
    target.drawerLayout = Utils.findRequiredViewAsType(source, R.id.drawer_layout, "field 'drawerLayout'", DrawerLayout.class);
  }

  @Override
  public void unbind() {
    PackageActivity target = this.target;
    // Unbinding works once; a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.buttonOverview = null;
    target.drawerLayout = null;
  }
}
