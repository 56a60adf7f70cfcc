/*
 * Writes diagnostic lines to the Firebase Crash log, each prefixed with a tag made of the object's
 * class name and identity hash, so lines from different instances can be told apart.
 */
package com.welrodor.speak_english.android.util;

import com.google.firebase.crash.FirebaseCrash;

public class CrashLogger {

    public static <T> void log(T object, String message) {
        String source = formatSourceId(object);
        String logMsg = String.format("%s %s", source, message);
        reportCrash(logMsg);
    }

    public static <T> void logFormatted(T object, String format, Object... args) {
        String source = formatSourceId(object);
        // format and args go through String.format first, so a pattern that does not match its
        // arguments throws before anything is logged.
        String message = String.format(format, args);
        String logMsg = String.format("%s %s", source, message);
        reportCrash(logMsg);
    }

    /**
     * Builds [SimpleNameHash] with no separator: an object of class Foo with identity hash 123
     * gives [Foo123], and a null object gives [null].
     */
    private static <T> String formatSourceId(T object) {
        String source = "null";
        if (object != null) {
            Class<?> clazz = object.getClass();
            String className = clazz.getSimpleName();
            String hashCode = String.valueOf(System.identityHashCode(object));
            source = className + hashCode;
        }
        source = String.format("[%s]", source);
        return source;
    }

    private static void reportCrash(String message) {
        FirebaseCrash.log(message);
    }
}
