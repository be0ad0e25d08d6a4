/*
 * Declares two boolean constants for crash reporting and crash uploading, both true.
 */
package com.huawei.appmarket.service.crashreport.bean;

public interface CrashReportFlags

{
	boolean CRASH_REPORT_ENABLED = true;
	boolean CRASH_UPLOAD_ENABLED = true;
}
