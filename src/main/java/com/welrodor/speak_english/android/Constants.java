/*
 * Holds the app's fixed settings as static constants: product name, free category list, keys and
 * contact links. bugsenseKey picks the debug or release key from BuildConfig.DEBUG.
 */
package com.welrodor.speak_english.android;

public abstract class Constants {

  public static final String PRODUCT = "Speak English";

  public static final String ALL_PACKAGES = "_all";
  /**
   * Category names in this array are offered without purchase.
   */
  public static final String[] FREE_CATEGORIES = {"beginner"};
  public static final String ADMOB_UNIT_ID = "YOUR_ADMOB_UNIT_ID";
  public static final String FLURRY_ID = "YOUR_FLURRY_ID";
  public static final String EMAIL_SUGGEST = "hello@app-maker.example";
  public static final String URL_FACEBOOK = "http://www.facebook.com/exampleapp";
  public static final String URL_TWITTER_FOLLOW = "https://twitter.com/ExampleApp";
  public static final String LOCALYTICS_KEY = "YOUR_LOCALYTICS_KEY";
  public static final String BUGSENSE_DEBUG_KEY = "YOUR_BUGSENSE_DEBUG_KEY";
  public static final String BUGSENSE_RELEASE_KEY = "YOUR_BUGSENSE_RELEASE_KEY";


  /**
   * With BuildConfig.DEBUG set to false, this always returns the release key.
   */
  public static String bugsenseKey() {
    if (BuildConfig.DEBUG) {
      return BUGSENSE_DEBUG_KEY;
    } else {
      return BUGSENSE_RELEASE_KEY;
    }
  }
}
