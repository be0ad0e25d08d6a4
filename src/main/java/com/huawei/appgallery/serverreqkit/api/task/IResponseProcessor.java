/*
 * Exposes per-request processing state: the request, a retry count, the current host, DNKeeper
 * data, and error logging for a URL.
 */
package com.huawei.appgallery.serverreqkit.api.task;

import com.huawei.appgallery.serverreqkit.api.bean.RequestBean;

import java.util.List;

public interface IResponseProcessor {
	void setRetryTimes(int retryTimes);

	RequestBean getRequest();

	List<String> getDNKeeperData();

	void setDNKeeperData(List<String> dNKeeperData);

	void printErrorInfo(String url, Throwable th);

	void setCurHost(String host);

	String getCurHost();
}
