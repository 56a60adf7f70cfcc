/*
 * Lesson entry from a package definition: its title, image name, track name and absolute index.
 */
package com.welrodor.speak_english.android.service.content.model;

public class Lesson {
  public String title;
  public String imageName;
  public String trackName;

  public int absoluteIndex;
}
