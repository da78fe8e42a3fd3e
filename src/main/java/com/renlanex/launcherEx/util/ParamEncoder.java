/*
 * Uri.encode keeps letters, digits and "_-!.~'()*" and turns everything else into UTF-8 %XX, so a
 * space becomes %20.
 */
package com.renlanex.launcherEx.util;

import android.net.Uri;

/**
 * Encodes a value for a request's parameters.
 */
public final class ParamEncoder {

	public static String encode(String value) {
		return Uri.encode(value);
	}
}
