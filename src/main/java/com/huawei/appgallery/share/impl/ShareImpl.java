/*
 * Implements the IShare API by handing both key lookup and sharing to the object returned by
 * ShareFactory.getInstance(), so both entry points work against the same factory call.
 */
package com.huawei.appgallery.share.impl;

import android.content.Context;

import com.huawei.appgallery.share.ShareFactory;
import com.huawei.appgallery.share.api.IShare;
import com.huawei.appgallery.share.api.ShareBean;
import com.huawei.appgallery.share.api.query.IShareQueryKeyResult;
import com.huawei.hmf.annotation.ApiDefine;

@ApiDefine(uri = IShare.class)
public class ShareImpl implements IShare {
    @Override
    public void queryThirdKey(Context context, String packageName, IShareQueryKeyResult iShareQueryKeyResult) {
        // Returns nothing; the looked-up key is delivered through iShareQueryKeyResult.
        ShareFactory.getInstance().queryThirdKey(context, packageName, iShareQueryKeyResult);
    }

    @Override
    public void share(Context context, ShareBean shareBean) {
        ShareFactory.getInstance().share(context, shareBean);
    }
}
