/*
 * Wraps three analytics libraries in static calls that follow the activity lifecycle. create opens
 * and uploads a Localytics session, while start and stop begin and end the BugSense and Flurry
 * sessions. resume reopens the Localytics session, and pause closes it and uploads. Events go to
 * both Localytics and Flurry with attribute values turned into strings. The AnalyticsContext
 * carries the context and session between these calls.
 */
package com.welrodor.speak_english.android.util;

import android.content.Context;

import com.welrodor.speak_english.android.Constants;
import com.bugsense.trace.BugSenseHandler;
import com.flurry.android.FlurryAgent;
import com.localytics.android.LocalyticsSession;

import java.util.HashMap;
import java.util.Map;

public class AnalyticsUtils
{
	public static AnalyticsContext create(Context context)
	{
		// The session is built on the application context rather than the passed context.
		final AnalyticsContext result = new AnalyticsContext(context, new LocalyticsSession(context.getApplicationContext(), LOCALYTICS_KEY));
		result.localyticsSession.open();
		result.localyticsSession.upload();
		return result;
	}

	public static void start(AnalyticsContext analyticsContext)
	{
		BugSenseHandler.initAndStartSession(analyticsContext.context, BUGSENSE_KEY);
		FlurryAgent.onStartSession(analyticsContext.context, FLURRY_KEY);
	}

	public static void resume(AnalyticsContext analyticsContext)
	{
		analyticsContext.localyticsSession.open();
	}

	public static void pause(AnalyticsContext analyticsContext)
	{
		// Close comes before upload here, the reverse of the open-then-upload order in create.
		analyticsContext.localyticsSession.close();
		analyticsContext.localyticsSession.upload();
	}

	public static void stop(AnalyticsContext analyticsContext)
	{
		FlurryAgent.onEndSession(analyticsContext.context);
		BugSenseHandler.closeSession(analyticsContext.context);
	}

	public static <T> void event(AnalyticsContext analyticsContext, String name, Map<String, T> attributes)
	{
		final Map<String, String> attrs = stringMap(attributes);
		// A null or empty attribute map sends the bare event, but a map whose values are all null
		// still sends an empty map.
		if (attrs == null)
		{
			analyticsContext.localyticsSession.tagEvent(name);
			FlurryAgent.onEvent(name);
		}
		else
		{
			analyticsContext.localyticsSession.tagEvent(name, attrs);
			FlurryAgent.onEvent(name, attrs);
		}
	}

	public static void event(AnalyticsContext analyticsContext, String name)
	{
		event(analyticsContext, name, null);
	}

	private static <T> Map<String, String> stringMap(Map<String, T> attributes)
	{
		if ((attributes == null) || attributes.isEmpty())
		{
			return null;
		}

		final Map<String, String> result = new HashMap<String, String>();
		for (Map.Entry<String, T> entry : attributes.entrySet())
		{
			// Null values are dropped rather than sent as the text null.
			if (entry.getValue() != null)
			{
				result.put(entry.getKey(), entry.getValue().toString());
			}
		}
		return result;
	}

	private static final String FLURRY_KEY = "YOUR_FLURRY_API_KEY";
	private static final String BUGSENSE_KEY = Constants.bugsenseKey();
	private static final String LOCALYTICS_KEY = "YOUR_LOCALYTICS_APP_KEY";
}
