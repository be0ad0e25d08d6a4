/*
 * Provides one shared logger, built with a fixed tag and the value 1.
 */
package com.huawei.litegames.sdk.base;

import com.tortetia.litegames.Logger;

/**
 * <p> 日志类 </>
 *
 */
public class SDKLog extends Logger {

	private static final String LOG_TAG = "litegames-SDK";

	public static final SDKLog LOG = new SDKLog();

	private SDKLog() {
		super(LOG_TAG, 1);
	}
}
