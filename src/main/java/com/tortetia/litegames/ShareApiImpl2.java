/*
 * Implements ShareCallback by passing each call to a share API newly obtained from ShareFactory:
 * onResult goes to handleResult and onShareStart goes to startShare. No state is kept between
 * calls.
 */
package com.tortetia.litegames;

import android.content.Context;

import com.huawei.appgallery.share.ShareFactory;
import com.huawei.appgallery.share.api.ShareBean;
import com.huawei.appgallery.share.api.ShareCallback;
import com.huawei.hmf.annotation.ApiDefine;

/**
 * 对外暴露的share接口类
 */
@ApiDefine(uri = ShareCallback.class)
public class ShareApiImpl2 implements ShareCallback {
    @Override
    public void onResult(Context context, String packageName, ResultCallback3 resultCallback3) {
        ShareFactory.createShareApi().handleResult(context, packageName,  resultCallback3);
    }

    @Override
    public void onShareStart(Context context, ShareBean shareBean) {
        ShareFactory.createShareApi().startShare( context, shareBean);
    }
}
