/*
 * Serializable key that identifies a package by its id and version. It can be built from the two
 * strings or copied from a PackageDefinition.
 */
package com.welrodor.speak_english.android.service.content.model;

import java.io.Serializable;

public class PackageKey implements Serializable {
  public String packageId;
  public String version;

  PackageKey() {
  }

  public PackageKey(PackageDefinition def) {
    this(def.packageId, def.version);
  }

  public PackageKey(String packageId, String version) {
    this.packageId = packageId;
    this.version = version;
  }
}
