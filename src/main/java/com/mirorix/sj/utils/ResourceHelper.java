package com.mirorix.sj.utils;

import android.content.Context;

/**
 * Looks up resource ids by name in the context's own package (0 when not found).
 */
public class ResourceHelper {

	private static int getResId(Context context, String name, String type) {
		// getIdentifier returns 0 when the name is not found. Passing 0 on to a Resources lookup
		// throws Resources.NotFoundException, so check for 0 first.
		return context.getResources().getIdentifier(name, type, context.getPackageName());
	}

	/**
	 * Id of a "string" resource.
	 */
	public static int getStringId(Context context, String name) {
		return getResId(context, name, "string");
	}

	/**
	 * Id of a "layout" resource.
	 */
	public static int getLayoutId(Context context, String name) {
		return getResId(context, name, "layout");
	}

	/**
	 * Id of an "id" resource (a view id).
	 */
	public static int getId(Context context, String name) {
		return getResId(context, name, "id");
	}

	/**
	 * Id of a "color" resource.
	 */
	public static int getColorId(Context context, String name) {
		return getResId(context, name, "color");
	}

	/**
	 * Id of a "style" resource, e.g. a dialog theme.
	 */
	public static int getIdentifier(Context context, String name) {
		// Despite its general name, this method looks up only the "style" type.
		return getResId(context, name, "style");
	}
}
