/*
 * Plain data record for one lesson, held in a package definition's per-topic lesson arrays.
 */
package com.welrodor.speak_english.android.service.definitions.json;

public class LessonDefinition {
	public String title;
	public String imageName;
	public int absoluteIndex;
	public String trackName;
}
