package com.huawei.appgallery.serverreqkit.api.listener;

/**
 * Implemented by requests that report which service type they belong to.
 */
public interface IServiceTypeListener {
	/**
	 * request interface   service type id
	 */
	int getServiceType();
}
