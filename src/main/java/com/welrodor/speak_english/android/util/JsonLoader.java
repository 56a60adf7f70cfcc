/*
 * Reads JSON from a stream into Java objects with Gson, decoding the bytes as UTF-8 and matching
 * underscore-separated JSON keys to camel-case fields.
 */
package com.welrodor.speak_english.android.util;

import com.google.gson.FieldNamingPolicy;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;
import com.google.gson.stream.JsonReader;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.lang.reflect.Type;

public abstract class JsonLoader {

    /**
     * A new Gson is built on each call; with this naming policy a field numLessons matches the key
     * num_lessons.
     */
    private static Gson createGson() {
        return new GsonBuilder()
                .setFieldNamingPolicy(FieldNamingPolicy.LOWER_CASE_WITH_UNDERSCORES)
                .create();
    }

    /**
     * For plain classes; generic targets such as lists need the full Type that readJsonType takes.
     */
    public static <T> T readJson(InputStream inputStream, Class<T> typeOfT) {
        Type type = TypeToken.get(typeOfT).getType();
        return readJsonType(inputStream, type);
    }

    public static <T> T readJsonType(InputStream inputStream, Type type) {
        try {
            // Neither this method nor readJson closes the stream, so the caller stays responsible
            // for it.
            return createGson().fromJson(new JsonReader(new InputStreamReader(inputStream, "UTF-8")), type);
        } catch (UnsupportedEncodingException e) {
            // Every Java platform must support UTF-8, so the checked exception is only wrapped to
            // keep it out of the signature.
            throw new RuntimeException(e);
        }

    }
}
