/*
 * Supplies a new PurchaseFragment on each get from PackageModule.providePurchaseFragment, and
 * fails with a NullPointerException if the module returns null.
 */
package com.welrodor.speak_english.android.components.package_lessons;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import com.welrodor.speak_english.android.components.package_lessons.purchase.PurchaseFragment;

public final class PackagePurchaseFragmentFactory implements Factory<PurchaseFragment> {
  private final PackageModule module;

  /**
   * Only the module is stored, and its null check is an assert that is active only with assertions
   * enabled.
   */
  public PackagePurchaseFragmentFactory(PackageModule module) {
    assert module != null;
    this.module = module;
  }

  public static Factory<PurchaseFragment> create(PackageModule module) {
    return new PackagePurchaseFragmentFactory(module);
  }

  @Override
  public PurchaseFragment get() {
    return Preconditions.checkNotNull(
        module.providePurchaseFragment(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
