/*
 * Sends info, warning and error logs to VerifyKitLog when the log adaptor class can be loaded, and
 * otherwise to android.util.Log; the check runs once, when the shared instance is built.
 */
package com.huawei.appgallery.serviceverifykit.logging;

import android.util.Log;

public class LogWrapper2 {

	public static final LogWrapper2 instance = new LogWrapper2();
	
	private boolean adaptorAvailable;

	private LogWrapper2() {
		try {
			// Only the class's presence matters here; if it is missing, every later call falls
			// back to android.util.Log.
			Class.forName("com.huawei.appgallery.log.LogAdaptor");
			this.adaptorAvailable = true;
		} catch (ClassNotFoundException e) {
			this.adaptorAvailable = false;
		}
	}
	
	public void info(String tag, String message) {
		if (this.adaptorAvailable) {
			VerifyKitLog.LOG.i(tag, message);
		} else {
			Log.i(tag, message);
		}
	}
	
	public void warn(String tag, String message) {
		if (this.adaptorAvailable) {
			VerifyKitLog.LOG.w(tag, message);
		} else {
			Log.w(tag, message);
		}
	}
	
	public void error(String tag, String message) {
		if (this.adaptorAvailable) {
			VerifyKitLog.LOG.e(tag, message);
		} else {
			Log.e(tag, message);
		}
	}
	
	public void error(String tag, String message, Throwable t) {
		if (this.adaptorAvailable) {
			VerifyKitLog.LOG.e(tag, message, t);
		} else {
			Log.e(tag, message, t);
		}
	}
}
