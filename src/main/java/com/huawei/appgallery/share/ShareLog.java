/*
 * Provides the single shared logger for share code, tagged "Share".
 */
package com.huawei.appgallery.share;

import com.tortetia.litegames.Logger;

/** 
 * 分享日志打印工具
 */
public class ShareLog extends Logger
{

	public final static ShareLog LOG = new ShareLog();

	private ShareLog()
	{
		super("Share", 1);
	}

}
