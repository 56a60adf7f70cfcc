/*
 * Turns app actions into Firebase Analytics events. createContext pairs a Context with the
 * FirebaseAnalytics instance. Every logging method takes that AnalyticsContext, packs its
 * arguments into a Bundle under fixed keys and logs one named event. Many events share the keys
 * content_type, item_category, item_id and item_name. Screen views and package views are both
 * logged as select_content and differ only in content_type. logCustomEvent and logSimpleEvent take
 * a free event name and arbitrary parameters, which are turned into strings first.
 */
package com.welrodor.speak_english.android.util;

import android.content.Context;
import android.os.Bundle;

import com.google.firebase.analytics.FirebaseAnalytics;

import java.util.HashMap;
import java.util.Map;

public class AnalyticsEvents {

    public static AnalyticsContext createContext(Context context) {
        // FirebaseAnalytics.getInstance returns the app-wide instance, so every context created
        // here logs to the same analytics.
        FirebaseAnalytics fba = FirebaseAnalytics.getInstance(context);
        return new AnalyticsContext(context, fba);
    }

    /**
     * Returns null for a null or empty map, so callers treat both cases alike. Otherwise, entries
     * with null values are dropped and the rest are turned into strings with toString; for example
     * {count=3, tag=null} gives {count="3"}.
     */
    private static <T> Map<String, String> toStringMap(Map<String, T> parameters) {
        if (parameters == null || parameters.isEmpty()) {
            return null;
        }

        HashMap<String, String> strMap = new HashMap<>();
        for (Map.Entry<String, T> entry : parameters.entrySet()) {
            if (entry.getValue() != null) {
                strMap.put(entry.getKey(), entry.getValue().toString());
            }
        }
        return strMap;
    }

    public static void logConfigError(AnalyticsContext context, String  value) {
        Bundle bundle = new Bundle();
        // The raw value goes under the key value of the fir_config_error event.
        bundle.putString("value", value);
        context.analytics.logEvent("fir_config_error", bundle);
    }

    public static void logScreenView(AnalyticsContext context, String  itemId) {
        Bundle bundle = new Bundle();
        // logPackageView uses the same select_content event name with content_type package_view.
        bundle.putString("content_type", "screen_view");
        bundle.putString("item_id", itemId);
        context.analytics.logEvent("select_content", bundle);
    }

    /**
     * Carries item_category, item_id and item_name, with content_type set to screen_view.
     */
    public static void logPresentOffer(AnalyticsContext context, String item_category, String  item_id, String item_name) {
        Bundle bundle = new Bundle();
        bundle.putString("content_type", "screen_view");
        bundle.putString("item_category", item_category);
        bundle.putString("item_id", item_id);
        bundle.putString("item_name", item_name);
        context.analytics.logEvent("present_offer", bundle);
    }

    public static void logActivateAdSupportClick(AnalyticsContext context, String itemId) {
        Bundle bundle = new Bundle();
        // The four purchase-flow events share content_type purchase_action and differ only in
        // their event names.
        bundle.putString("content_type", "purchase_action");
        bundle.putString("item_id", itemId);
        context.analytics.logEvent("click_activate_ad_support", bundle);
    }

    public static void logDenyOfferClick(AnalyticsContext context, String itemId) {
        Bundle bundle = new Bundle();
        bundle.putString("content_type", "purchase_action");
        bundle.putString("item_id", itemId);
        context.analytics.logEvent("click_deny_offer", bundle);
    }

    public static void logPurchasePackageClick(AnalyticsContext context, String itemId) {
        Bundle bundle = new Bundle();
        bundle.putString("content_type", "purchase_action");
        bundle.putString("item_id", itemId);
        context.analytics.logEvent("click_purchase_package", bundle);
    }

    public static void logPurchaseAllClick(AnalyticsContext context, String itemId) {
        Bundle bundle = new Bundle();
        bundle.putString("content_type", "purchase_action");
        bundle.putString("item_id", itemId);
        context.analytics.logEvent("click_purchase_all", bundle);
    }

    public static void logSimpleEvent(AnalyticsContext context, String event) {
        // Null parameters turn into null in logCustomEvent, so the event goes out with an empty
        // bundle.
        logCustomEvent(context, event, null);
    }

    /**
     * Every parameter is sent as a string, so a numeric value such as 3 arrives as "3". A null or
     * empty map, or one holding only null values, still logs the event with an empty bundle.
     */
    public static <T> void logCustomEvent(AnalyticsContext context, String event, Map<String, T> params) {
        Map<String, String> strParams = toStringMap(params);

        Bundle bundle = new Bundle();
        if (strParams != null) {
            for (Map.Entry<String, String> entry : strParams.entrySet()) {
                bundle.putString(entry.getKey(), entry.getValue());
            }
        }
        context.analytics.logEvent(event, bundle);
    }

    public static void logPackageView(AnalyticsContext context, String item_category, String item_id, String item_name) {
        Bundle bundle = new Bundle();
        // The arguments are stored exactly as given; a null argument is stored as a null string.
        bundle.putString("content_type", "package_view");
        bundle.putString("item_category", item_category);
        bundle.putString("item_id", item_id);
        bundle.putString("item_name", item_name);
        context.analytics.logEvent("select_content", bundle);
    }

    public static void start(AnalyticsContext context) {
    }

    public static void stop(AnalyticsContext context) {
    }

    public static void pause(AnalyticsContext context) {
    }

    public static void resume(AnalyticsContext context) {
    }

    /**
     * Both arguments are embedded in the event name, so "admob" and "lesson_banner" give
     * adclick_admob_lesson_banner, and each combination becomes its own event. Firebase event
     * names are limited to 40 letters, digits and underscores, so the arguments must stay short
     * and within that set. The same values are also sent as item_category and item_id.
     */
    public static void logAdClick(AnalyticsContext context, String network, String placement) {
        Bundle bundle = new Bundle();
        bundle.putString("content_type", "ad_click");
        bundle.putString("item_category", network);
        bundle.putString("item_id", placement);
        context.analytics.logEvent(String.format("adclick_%s_%s", network, placement), bundle);
    }

    public static void logTutorialBegin(AnalyticsContext context, String itemId) {
        Bundle bundle = new Bundle();
        // Only tutorial_begin carries an item id; tutorial_complete goes out with an empty bundle.
        bundle.putString("item_id", itemId);
        context.analytics.logEvent("tutorial_begin", bundle);
    }

    public static void logTutorialComplete(AnalyticsContext context) {
        Bundle bundle = new Bundle();
        context.analytics.logEvent("tutorial_complete", bundle);
    }

    public static void logPermissionRequested(AnalyticsContext context, String permission) {
        Bundle bundle = new Bundle();
        // Each permission event puts its single argument, a permission or a result text, under
        // item_id only.
        bundle.putString("item_id", permission);
        context.analytics.logEvent("permission_requested", bundle);
    }

    public static void logPermissionsResult(AnalyticsContext context, String result) {
        Bundle bundle = new Bundle();
        bundle.putString("item_id", result);
        context.analytics.logEvent("permissions_result", bundle);
    }

    public static void logPermissionGranted(AnalyticsContext context, String permission) {
        Bundle bundle = new Bundle();
        bundle.putString("item_id", permission);
        context.analytics.logEvent("permission_granted", bundle);
    }

    public static void logPermissionDenied(AnalyticsContext context, String permission) {
        Bundle bundle = new Bundle();
        bundle.putString("item_id", permission);
        context.analytics.logEvent("permission_denied", bundle);
    }

    public static void logDownloadStarted(AnalyticsContext context, String item_category, String item_id) {
        Bundle bundle = new Bundle();
        // All download events share item_category and item_id; only download_failed adds the
        // failure text under value.
        bundle.putString("item_category", item_category);
        bundle.putString("item_id", item_id);
        context.analytics.logEvent("download_started", bundle);
    }

    public static void logDownloadCompleted(AnalyticsContext context, String item_category, String item_id) {
        Bundle bundle = new Bundle();
        bundle.putString("item_category", item_category);
        bundle.putString("item_id", item_id);
        context.analytics.logEvent("download_completed", bundle);
    }

    public static void logDownloadFailed(AnalyticsContext context, String item_category, String item_id, String failed) {
        Bundle bundle = new Bundle();
        bundle.putString("item_category", item_category);
        bundle.putString("item_id", item_id);
        bundle.putString("value", failed);
        context.analytics.logEvent("download_failed", bundle);
    }

    public static void logDownloadUserDenied(AnalyticsContext context, String item_category, String item_id) {
        Bundle bundle = new Bundle();
        bundle.putString("item_category", item_category);
        bundle.putString("item_id", item_id);
        context.analytics.logEvent("download_user_denied", bundle);
    }

    public static void logPlaybackLesson(AnalyticsContext context, String item_category, String item_id, String item_name, String  lesson, long value) {
        Bundle bundle = new Bundle();
        bundle.putString("item_category", item_category);
        bundle.putString("item_id", item_id);
        bundle.putString("item_name", item_name);
        bundle.putString("lesson", lesson);
        // value goes in as a long, unlike the string parameters; logPlaybackRecording uses the
        // same layout.
        bundle.putLong("value", value);
        context.analytics.logEvent("playback_lesson", bundle);
    }

    public static void logRecordLesson(AnalyticsContext context, String item_category, String item_id, String item_name, String lesson, long value, boolean is_auto_recording) {
        Bundle bundle = new Bundle();
        bundle.putString("item_category", item_category);
        bundle.putString("item_id", item_id);
        bundle.putString("item_name", item_name);
        // Same fields as logPlaybackLesson plus the boolean is_auto_recording.
        bundle.putBoolean("is_auto_recording", is_auto_recording);
        bundle.putString("lesson", lesson);
        bundle.putLong("value", value);
        context.analytics.logEvent("record_lesson", bundle);
    }

    public static void logPlaybackRecording(AnalyticsContext context, String item_category, String item_id, String item_name, String  lesson, long value) {
        Bundle bundle = new Bundle();
        bundle.putString("item_category", item_category);
        bundle.putString("item_id", item_id);
        bundle.putString("item_name", item_name);
        bundle.putString("lesson", lesson);
        bundle.putLong("value", value);
        context.analytics.logEvent("playback_recording", bundle);
    }

    public static void logRatingDialogLike(AnalyticsContext context, String item_category, String  item_id) {
        Bundle bundle = new Bundle();
        // The five rating dialog events carry the same two fields and differ only in their event
        // names.
        bundle.putString("item_category", item_category);
        bundle.putString("item_id", item_id);
        context.analytics.logEvent("rating_dialog_like", bundle);
    }

    public static void logRatingDialogDislike(AnalyticsContext context, String item_category, String  item_id) {
        Bundle bundle = new Bundle();
        bundle.putString("item_category", item_category);
        bundle.putString("item_id", item_id);
        context.analytics.logEvent("rating_dialog_dislike", bundle);
    }

    public static void logRatingDialogWriteMessage(AnalyticsContext context, String item_category, String  item_id) {
        Bundle bundle = new Bundle();
        bundle.putString("item_category", item_category);
        bundle.putString("item_id", item_id);
        context.analytics.logEvent("rating_dialog_write_message", bundle);
    }

    public static void logRatingDialogWriteReview(AnalyticsContext context, String item_category, String  item_id) {
        Bundle bundle = new Bundle();
        bundle.putString("item_category", item_category);
        bundle.putString("item_id", item_id);
        context.analytics.logEvent("rating_dialog_write_review", bundle);
    }

    public static void logRatingDialogCancelled(AnalyticsContext context, String item_category, String  item_id) {
        Bundle bundle = new Bundle();
        bundle.putString("item_category", item_category);
        bundle.putString("item_id", item_id);
        context.analytics.logEvent("rating_dialog_cancelled", bundle);
    }
}
