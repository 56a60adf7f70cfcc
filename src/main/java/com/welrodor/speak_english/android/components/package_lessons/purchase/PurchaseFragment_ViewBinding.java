/*
 * Looks up the fragment's six bound views by id in the inflated layout and stores them in its
 * fields, then clears them again on unbind.
 */
package com.welrodor.speak_english.android.components.package_lessons.purchase;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.welrodor.speak_english.android.R;

public class PurchaseFragment_ViewBinding implements Unbinder {
  private PurchaseFragment target;

  /**
   * Each lookup fails with an exception naming the field if the id is missing from the layout, so
   * the layout must contain all six ids.
   */
  public PurchaseFragment_ViewBinding(PurchaseFragment target, View source) {
    this.target = target;

    target.purchase = Utils.findRequiredView(source, R.id.purchase, "field 'purchase'");
    target.purchaseAll = Utils.findRequiredView(source, R.id.purchase_all, "field 'purchaseAll'");
    target.purchaseDisclaimer = Utils.findRequiredViewAsType(source, R.id.purchase_price_disclaimer, "field 'purchaseDisclaimer'", TextView.class);
    target.purchaseAllDisclaimer = Utils.findRequiredViewAsType(source, R.id.purchase_all_price_disclaimer, "field 'purchaseAllDisclaimer'", TextView.class);
    target.adSupported = Utils.findRequiredView(source, R.id.ad_supported, "field 'adSupported'");
    target.stayInDemoMode = Utils.findRequiredView(source, R.id.stay_demo_mode, "field 'stayInDemoMode'");
  }

  /**
   * Can run once only; the target is cleared first, so a second call throws IllegalStateException.
   */
  @Override
  public void unbind() {
    PurchaseFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.purchase = null;
    target.purchaseAll = null;
    target.purchaseDisclaimer = null;
    target.purchaseAllDisclaimer = null;
    target.adSupported = null;
    target.stayInDemoMode = null;
  }
}
