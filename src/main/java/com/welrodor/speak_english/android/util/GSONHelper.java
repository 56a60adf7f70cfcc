/*
 * Converts objects to and from JSON with Gson for streams, strings and byte arrays, always in
 * UTF-8. Field names map to lower case with underscores, so a field packageId reads and writes as
 * package_id. The Class overloads turn the class into a Type and delegate, and the byte overloads
 * go through the String ones. Null string, byte or object input gives null, and checked encoding
 * errors are rethrown unchecked.
 */
package com.welrodor.speak_english.android.util;

import com.google.common.base.Throwables;
import com.google.gson.FieldNamingPolicy;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;
import com.google.gson.stream.JsonReader;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.UnsupportedEncodingException;
import java.lang.reflect.Type;

public abstract class GSONHelper
{
	public static <T> T read(InputStream in, Type type)
	{
		try
		{
			// The stream is not closed here; the caller keeps ownership of it.
			return gson().fromJson(new JsonReader(new InputStreamReader(in, ENCODING)), type);
		}
		catch (UnsupportedEncodingException e)
		{
			throw Throwables.propagate(e);
		}
	}

	public static <T> T read(InputStream in, Class<T> clazz)
	{
		return read(in, TypeToken.get(clazz).getType());
	}

	public static <T> T read(String data, Type type)
	{
		return data == null ? null : gson().<T>fromJson(data, type);
	}

	public static <T> T read(String data, Class<T> clazz)
	{
		return read(data, TypeToken.get(clazz).getType());
	}

	public static <T> T read(byte[] data, Type type)
	{
		try
		{
			return data == null ? null : read(new String(data, ENCODING), type);
		}
		catch (UnsupportedEncodingException e)
		{
			throw Throwables.propagate(e);
		}
	}

	public static <T> T read(byte[] data, Class<T> clazz)
	{
		return read(data, TypeToken.get(clazz).getType());
	}

	public static String writeAsString(Object data)
	{
		return data == null ? null : gson().toJson(data);
	}

	public static byte[] write(Object data)
	{
		try
		{
			return data == null ? null : writeAsString(data).getBytes(ENCODING);
		}
		catch (UnsupportedEncodingException e)
		{
			throw Throwables.propagate(e);
		}
	}

	public static void write(Object data, OutputStream out)
	{
		try
		{
			final OutputStreamWriter writer = new OutputStreamWriter(out, ENCODING);
			gson().toJson(data, writer);
			// Flush pushes buffered characters into out; the writer is not closed, so out stays
			// open for the caller.
			writer.flush();
		}
		catch (IOException e)
		{
			throw Throwables.propagate(e);
		}
	}

	private static Gson gson()
	{
		// A fresh Gson is built on every call.
		return new GsonBuilder().setFieldNamingPolicy(FieldNamingPolicy.LOWER_CASE_WITH_UNDERSCORES).create();
	}

	private static final String ENCODING = "UTF-8";
}
