/*
 * When the module initializes, sets up the share component config and then the WiseDist response
 * config.
 */
package com.huawei.appgallery.share;

import com.huawei.appgallery.share.config.ComponentConfig;
import com.huawei.appgallery.share.config.WiseDistResponseConfig;
import com.huawei.hmf.services.ModuleProvider;

/**
 * 分享内部配置项
 * 用于配置分享kit自定义的其他配置
 */
public class ShareDefine extends ModuleProvider
{

	@Override
	public void initialize()
	{
		ComponentConfig.init();
		WiseDistResponseConfig.init();
	}
}
