/*
 * Shared constants: a fragment tag, two distinct request codes, and paired 0/1 values for switch
 * and status flags.
 */
package com.huawei.appgallery.updatemanager.api;

public class UpdateMgrConstants
{
	public static final String FRAGMENT_TAG = "updatemgr.fragment";
	public static final int REQUEST_CODE_UPDATE = 1020;
	public static final int REQUEST_CODE_INSTALL = 1021;
	public static final int SWITCH_OFF = 0;
	public static final int SWITCH_ON = 1;
	public static final int STATUS_NONE = 0;
	public static final int STATUS_AVAILABLE = 1;
}
