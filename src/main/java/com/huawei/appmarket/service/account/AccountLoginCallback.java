package com.huawei.appmarket.service.account;

/**
 * Reports the outcome of one login flow, where only failure carries an error code.
 */
public interface AccountLoginCallback {
	
	/**
	 * 登录成功
	 * Callback of completion of the login flow.
	 */
	 void onLoginSuccess();
	
	/**
	 * 登录失败
	 * Callback of failure of the login flow.
	 */
	 void onLoginFailure(String errorCode);
}
