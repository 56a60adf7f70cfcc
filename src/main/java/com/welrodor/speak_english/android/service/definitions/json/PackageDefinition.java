/*
 * Plain data record filled from a package's definition JSON; topicLessons maps topic strings to
 * arrays of lessons.
 */
package com.welrodor.speak_english.android.service.definitions.json;

import java.util.Map;

public class PackageDefinition {
	public String packageId;
	public String category;
	public String title;
	public String subtitle;
	public String version;
	public int numLessons;
	public int numPreviewLessons;
	public String[] topics;
	public Map<String, LessonDefinition[]> topicLessons;
}
