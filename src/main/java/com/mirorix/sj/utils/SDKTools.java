package com.mirorix.sj.utils;

import android.content.Context;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.Map;

/**
 * Small general helpers: string checks, asset reading and reflection over plain objects.
 */
public class SDKTools {

	/**
	 * True when s is null or has length zero.
	 */
	public static boolean isNullOrEmpty(String s) {
		// A string of only spaces is not empty here.
		return s == null || s.length() == 0;
	}

	/**
	 * Whole text (UTF-8) of the named asset, or null when it is missing or unreadable.
	 */
	public static String getAssetConfigs(Context context, String assetName) {
		InputStream in = null;
		// A missing asset throws IOException here, which is caught, so null is returned.
		try {
			in = context.getAssets().open(assetName);
			return readText(in);
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			// The finally block also closes the stream after a successful return.
			if (in != null) {
				try {
					in.close();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
		return null;
	}

	/**
	 * The rest of in as UTF-8 text; in is left open.
	 */
	public static String readText(InputStream in) throws IOException {
		ByteArrayOutputStream buffer = new ByteArrayOutputStream();
		byte[] chunk = new byte[4096];
		int n;
		while ((n = in.read(chunk)) != -1) {
			buffer.write(chunk, 0, n);
		}
		// Decoding once at the end keeps a multibyte character intact even when it is split across
		// two 4096-byte chunks.
		return new String(buffer.toByteArray(), "UTF-8");
	}

	/**
	 * "SimpleName{field=value, ...}" over obj's declared non-static fields.
	 */
	public static String convertParamToString(Object obj) {
		if (obj == null) {
			return "null";
		}
		StringBuilder sb = new StringBuilder(obj.getClass().getSimpleName()).append('{');
		boolean first = true;
		// getDeclaredFields gives only this class's own fields, not inherited ones, in no
		// guaranteed order.
		for (Field field : obj.getClass().getDeclaredFields()) {
			if (Modifier.isStatic(field.getModifiers()) || field.isSynthetic()) {
				continue;
			}
			Object value;
			try {
				// setAccessible lets private fields be read. A field that still cannot be read is
				// left out.
				field.setAccessible(true);
				value = field.get(obj);
			} catch (Exception e) {
				e.printStackTrace();
				continue;
			}
			if (!first) {
				sb.append(", ");
			}
			// A null value appears as "null" here, whereas insertVariableToMap skips null fields.
			sb.append(field.getName()).append('=').append(value);
			first = false;
		}
		return sb.append('}').toString();
	}

	/**
	 * Puts each declared non-static, non-null field of obj into map as name -> String value;
	 * does nothing when obj or map is null.
	 */
	public static void insertVariableToMap(Object obj, Map<String, String> map) {
		if (obj == null || map == null) {
			return;
		}
		for (Field field : obj.getClass().getDeclaredFields()) {
			if (Modifier.isStatic(field.getModifiers()) || field.isSynthetic()) {
				continue;
			}
			try {
				field.setAccessible(true);
				Object value = field.get(obj);
				if (value != null) {
					// The field name becomes the map key, so renaming a field changes the key. An
					// existing key with the same name is overwritten.
					map.put(field.getName(), String.valueOf(value));
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
}
