/*
 * Argument checks that throw IllegalArgumentException using the caller's message. The null and
 * blank checks add "may not be null" or "may not be blank" to it.
 */
package com.cocos.loopj.android.http;

import org.apache.commons.lang3.StringUtils;

public class Preconditions {
	public static void checkArgument(boolean flag, String message) {
		if (!flag) {
			throw new IllegalArgumentException(message);
		}
	}

	public static <T extends CharSequence> T checkNotBlank(T arg, String message) {
		T null_arg = checkNotNull(arg, message);
		// Null already failed in checkNotNull, so this catches only empty or whitespace-only text.
		if (StringUtils.isBlank(arg)) {
			throw new IllegalArgumentException(message + " may not be blank");
		}
		return null_arg;
	}

	public static <T> T checkNotNull(T arg, String message) {
		if (arg == null) {
			throw new IllegalArgumentException(message + " may not be null");
		}
		return arg;
	}
}
