/*
 * Names the share-result broadcast and the key for its status, plus the two status values it
 * carries: OK is 0 and FAIL is 1.
 */
package com.huawei.appgallery.share.api;

public class ShareStatusContants {

	
	/**
	 * <p>分享结果广播</p>
	 */
	public static final String SHARE_RESULT_BROADCAST = "share_result_broadcast";
	
	/**
	 * <p>分享的状态key</p>
	 */
	public static final String SHARE_STATUS_KEY = "share_status_key";
	
	/**
	 * <p>分享成功</p>
	 */
	public static final int SHARE_STATUS_OK = 0;
	
	/**
	 * <p>分享失败</p>
	 */
	public static final int SHARE_STATUS_FAIL = 1;
}
