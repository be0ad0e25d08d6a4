/*
 * Registers a detail handler by its class, not by an instance.
 */
package com.huawei.appgallery.share.api.query;

public interface IShareRegisterHanlder {

	void registerHanlder(Class<? extends IShareQueryDetailHandler> clazz);
}
