/*
 * Holds one registered handler class in a static field and builds a new handler instance from it
 * on each getHandler call.
 */
package com.huawei.appgallery.share;

import com.huawei.appgallery.share.api.query.IShareQueryDetailHandler;

public class QueryShareDetailHanlderRegister {

	private final static String TAG = "QueryDHRegister";

	private static Class<?> handlerCls;

	/**
	 * Returns null when nothing is registered or instantiation fails; those failures are only
	 * logged as warnings.
	 */
	public static IShareQueryDetailHandler getHandler() {
		try {
			if (handlerCls != null) {
				return (IShareQueryDetailHandler) handlerCls.newInstance();
			}
		} catch (InstantiationException e) {
			ShareLog.LOG.w(TAG, "InstantiationException:" + e.toString());
		} catch (IllegalAccessException e) {
			ShareLog.LOG.w(TAG, "IllegalAccessException:" + e.toString());
		}
		return null;
	}

	public static void registerHanlder(Class<? extends IShareQueryDetailHandler> cls) {
		handlerCls = cls;
	}
}
