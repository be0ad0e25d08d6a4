/*
 * Lifecycle contract for the share module: init() and terminate().
 */
package com.huawei.appgallery.share.api;

public interface IAppShare {
	void init();
	void terminate();
}
