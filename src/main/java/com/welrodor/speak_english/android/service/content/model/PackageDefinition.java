/*
 * Parsed form of a package-definition JSON file. topicLessons maps topic names to arrays of
 * lessons, and numLessons and numPreviewLessons are counts.
 */
package com.welrodor.speak_english.android.service.content.model;

import java.util.Map;

public class PackageDefinition {
  public String packageId;
  public String version;
  public String title;
  public String subtitle;
  public String category;
  public int numLessons;
  public int numPreviewLessons;
  public String[] topics;
  public Map<String, Lesson[]> topicLessons;
}
