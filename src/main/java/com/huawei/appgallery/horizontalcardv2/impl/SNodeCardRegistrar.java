/*
 * At init, looks up the DelegateAware service in the context's ServiceRegistry and hands it the
 * shared SNodeViewDelegate, so the flexible layout builds horizontal cards through it.
 */
package com.huawei.appgallery.horizontalcardv2.impl;

import android.content.Context;

import com.huawei.flexiblelayout.ServiceRegistry;
import com.huawei.hmf.annotation.ApiDefine;
import com.tortetia.litegames.DelegateAware;
import com.tortetia.litegames.Initializable2;

/**
 *注册横滑卡片的代理
 */
@ApiDefine(uri = Initializable2.class)
public class SNodeCardRegistrar implements Initializable2 {
    /**
     * 初始化方法
     * @param context 上下文
     */
    @Override
    public void init(Context context) {
        // Each call passes the same singleton, so running init again only sets the same delegate
        // again.
        ServiceRegistry.getInstance(context).getService(DelegateAware.class).setDelegate(SNodeViewDelegate.getInstance());
    }

}
