/*
 * Installs itself as the process-wide uncaught exception handler and, when a thread dies, appends
 * a text crash report to one shared buffer before handing the exception on to the handler that was
 * the default before it. The report is a series of key=value lines: package and process name,
 * version, each readable field of Build except SERIAL, a timestamp, then the stack trace.
 * Subclasses override onCrash to act on the report and may override shouldCollectBuildInfo to drop
 * the Build dump; toString returns all text collected so far.
 */
package com.tortetia.litegames;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.os.Build;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.lang.reflect.Field;
import java.text.SimpleDateFormat;
import java.util.Date;

public class CrashHandler2 implements Thread.UncaughtExceptionHandler {
	private Context appContext;
	/**
	 * Handler that was the default before init ran; uncaughtException does nothing at all while
	 * this is null.
	 */
	private Thread.UncaughtExceptionHandler defaultHandler;
	/**
	 * Shared report buffer; collection only ever appends to it, so a second crash adds to the
	 * first and toString returns both.
	 */
	private StringBuilder crashLog = new StringBuilder(4096);

	/**
	 * 初始化
	 */
	public synchronized void init(Context context, boolean activityProtectable) {
		this.appContext = context;
		// Must be read before the next line replaces it, or this field would hold this handler
		// itself and the hand-off would call back into it.
		this.defaultHandler = Thread.getDefaultUncaughtExceptionHandler();
		Thread.setDefaultUncaughtExceptionHandler(this);
	}

	/**
	 * 收集包信息、设备信息和时间.
	 */
	@SuppressLint("SimpleDateFormat")
	private void collectDeviceInfo(Context context) {
		PackageInfo info = PackageInfoUtil.getPackageInfo(context.getPackageName(), context, 1);
		StringBuilder sb = crashLog;
		sb.append("packageName").append("=").append(context.getPackageName()).append(System.lineSeparator());
		sb.append("processName").append("=").append(ProcessUtils.getProcessName(context, android.os.Process.myPid())).append(System.lineSeparator());
		if (info != null) {
			String versionName = info.versionName == null ? "null" : info.versionName;
			String versionCode = "" + info.versionCode;
			sb.append("versionName").append("=").append(versionName).append(System.lineSeparator());
			sb.append("versionCode").append("=").append(versionCode).append(System.lineSeparator());
		} else {
			Logger4.warn("CrashHandler", "an error occured when collect package info");
		}

		if (this.shouldCollectBuildInfo()) {
			Field[] fields = Build.class.getDeclaredFields();
			for (Field field : fields) {
				try {
					field.setAccessible(true);
					if (!field.getName().equalsIgnoreCase("SERIAL")) {
						// get(null) reads the static value; a field that throws is logged and
						// skipped while the loop goes on to the next one.
						Object value = field.get(null);
						sb.append(field.getName()).append("=").append(String.valueOf(value)).append(System.lineSeparator());
					}
				} catch (SecurityException e) {
					Logger4.error("CrashHandler", "an error occured when collect crash info: SecurityException");
				} catch (IllegalArgumentException e) {
					Logger4.error("CrashHandler", "an error occured when collect crash info: " + e.toString());
				} catch (IllegalAccessException e) {
					Logger4.error("CrashHandler", "an error occured when collect crash info: " + e.toString());
				} catch (NullPointerException e) {
					Logger4.error("CrashHandler", "an error occured when collect crash info: " + e.toString());
				}
			}
		}

		SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd-HH:mm:ss SS");
		Date curDate = new Date(System.currentTimeMillis());
		sb.append("time").append("=").append(formatter.format(curDate)).append(System.lineSeparator());
		sb.append("BuildConfig").append("=").append(String.valueOf(false)).append(System.lineSeparator());
	}

	private void collectStackTrace(Throwable e) {
		StringWriter sw = new StringWriter();
		PrintWriter pw = new PrintWriter(sw);
		try {
			e.printStackTrace(pw);
			// 打印出StackTrace后继续打印cause异常堆栈
			Throwable cause = e;
			while ((cause = cause.getCause()) != null) {
				cause.printStackTrace(pw);
			}
		} finally {
			pw.close();
		}
		crashLog.append("StackTrace").append("=").append(sw.toString()).append(System.lineSeparator());
	}

	private void handleException(Context context, Throwable e) {
		// With a null exception, or before init has set the context, no report is built and
		// onCrash is not called.
		if (e != null && appContext != null) {
			collectDeviceInfo(appContext);
			collectStackTrace(e);

			onCrash(context, e);
		}
	}

	protected boolean shouldCollectBuildInfo() {
		return true;
	}

	// 由子类实现
	public void onCrash(Context context, Throwable e) {
		throw null;
	}

	@Override
	public String toString() {
		return this.crashLog.toString();
	}

	@Override
	public synchronized void uncaughtException(Thread thread, Throwable ex) {
		if (defaultHandler != null) {
			// The report is finished before the previous default handler runs, since that handler
			// may end the process.
			handleException(appContext, ex);
			defaultHandler.uncaughtException(thread, ex);
		}
	}
}
