/*
 * Category entry parsed from categories.json, with its title, subtitle and package names.
 */
package com.welrodor.speak_english.android.service.content.model;

public class Category {
  public String categoryId;
  public String title;
  public String subtitle;
  public String[] packages;
}
