package com.huawei.appgallery.share.api;

import android.content.Context;

import com.huawei.appgallery.share.api.query.IShareQueryKeyResult;

/**
 * <p>业务分享的接口</P>
 *
 */
public interface IShare {
	/**
	 * <p>分享业务</p>
	 * 
	 * @param context
	 *            当前Activity
	 * 
	 * @param shareBean
	 *            分享业务的详细内容对象
	 */
    void share(Context context, ShareBean shareBean);
    
    /**
     * <p>分享查询第三方包名</p>
     * @param name
     * 		   第三方包名
     * @param result
     *        　回调对象
     */
    void queryThirdKey(Context context,String name,IShareQueryKeyResult result);
}
