/*
 * Callback for a key query, given an int code and a package string.
 */
package com.huawei.appgallery.share.api.query;

public interface IShareQueryKeyResult {
	void onResult(int resultCode,String pack);
}
