/*
 * Two stateless read helpers for tests. One walks a view tree depth-first and collects each
 * TextView's text. The other filters the log lines Robolectric captured under the
 * FirebaseAnalytics tag by event name. Each call returns a new list.
 */
package com.welrodor.speak_english.android;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.List;

/**
 * Reads what a screen holds, and what the analytics stand-in was sent, for the tests.
 */
public final class Screens {

    /**
     * The private constructor leaves the class as a holder of static helpers only.
     */
    private Screens() {
    }

    /**
     * The texts of every TextView below the view, hidden ones included.
     */
    public static List<String> texts(View view) {
        List<String> result = new ArrayList<>();
        // Texts come in pre-order: a view's own text first, then its children's in index order.
        // Visibility is never checked.
        if (view instanceof TextView) {
            result.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                result.addAll(texts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return result;
    }

    /**
     * The parameters of every analytics event of that name, as the stand-in logged them.
     */
    public static List<String> events(String name) {
        List<String> result = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("FirebaseAnalytics")) {
            // The trailing space in the prefix keeps name "open" from matching a line such as
            // "opened x=1". The substring drops the name and the space, so "open x=1" yields "x=1"
            // (4 + 1 = 5 characters cut).
            if (item.msg.startsWith(name + " ")) {
                result.add(item.msg.substring(name.length() + 1));
            }
        }
        return result;
    }
}
