/*
 * Builds the request for the client.appKey server method, carrying one plugin package name.
 */
package com.huawei.appgallery.share.bean;

import com.huawei.appgallery.serverreqkit.api.bean.BaseRequestBean;

public class AppKeyListReqBean extends BaseRequestBean {

	public static final String APIMETHOD = "client.appKey";
	private static final String TAG = "GetPluginListReqBean";

	/**
	 * 插件包名
	 */
	private String pluginPackage_;

	public AppKeyListReqBean(String pluginPackage_) {
		super();
		// The method name is fixed at construction; only the package can change afterwards,
		// through the setter.
		setMethod_(APIMETHOD);
		this.setPluginPackage_(pluginPackage_);
	}

	public String getPluginPackage_() {
		return pluginPackage_;
	}

	public void setPluginPackage_(String pluginPackage_) {
		this.pluginPackage_ = pluginPackage_;
	}
}
