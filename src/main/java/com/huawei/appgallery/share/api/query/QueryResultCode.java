/*
 * Int codes for a query outcome: 0 means success, and 1 to 3 name failures.
 */
package com.huawei.appgallery.share.api.query;

public interface QueryResultCode {

	/**
	 * <p>返回结果成功</p>
	 */
	int SUCCESS = 0;
	
	/**
	 * <p>服务错误</p>
	 */
	int SERVER_ERROR = 1;
	
	/**
	 * <p>网络错误</p>
	 */
	int NETWORK_ERROR = 2;
	
	/**
	 * <p>返回的值为空</p>
	 */
	int EMPTY_VALUE_ERROR = 3;
}
