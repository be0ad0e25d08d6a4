package com.huawei.appgallery.share;

import com.huawei.appgallery.log.LogAdaptor;

/** 
 * 分享日志打印工具
 */
public class ShareLog extends LogAdaptor
{

	/**
	 * Single shared logger with the "Share" tag.
	 */
	public final static ShareLog LOG = new ShareLog();

	private ShareLog()
	{
		super("Share", 1);
	}

}
