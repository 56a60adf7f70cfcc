/*
 * Plain data record filled from the JSON category index that DefinitionsRepository reads.
 */
package com.welrodor.speak_english.android.service.definitions.json;

public class CategoryDefinition {
	public String categoryId;
	public String title;
	public String[] packages;
	public String subtitle;
}
