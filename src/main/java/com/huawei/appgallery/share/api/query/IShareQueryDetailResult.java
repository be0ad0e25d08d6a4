/*
 * Receives the ShareDetailBean produced by a detail query handler.
 */
package com.huawei.appgallery.share.api.query;

public interface IShareQueryDetailResult {

	void onResult(ShareDetailBean detail);
}
