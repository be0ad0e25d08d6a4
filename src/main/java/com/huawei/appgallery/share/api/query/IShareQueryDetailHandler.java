/*
 * Looks up a ShareDetailBean for a package and passes it to the callback.
 */
package com.huawei.appgallery.share.api.query;

public interface IShareQueryDetailHandler {

	void queryDetail(String package_,IShareQueryDetailResult result);
}
