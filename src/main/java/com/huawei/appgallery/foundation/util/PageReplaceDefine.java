/*
 * A module provider whose initialize hook does no work.
 */
package com.huawei.appgallery.foundation.util;

import com.huawei.hmf.services.ModuleProvider;

public class PageReplaceDefine extends ModuleProvider {
	@Override
	public void initialize() {
	}
}
