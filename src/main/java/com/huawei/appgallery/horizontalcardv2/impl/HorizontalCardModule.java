/*
 * Registers the SNodeViewDelegate instance with the FLEngine DelegateHolder service for the given
 * context when init runs.
 */
package com.huawei.appgallery.horizontalcardv2.impl;

import android.content.Context;

import com.huawei.flexiblelayout.FLEngine;
import com.huawei.hmf.annotation.ApiDefine;
import com.tortetia.litegames.DelegateHolder;
import com.tortetia.litegames.IHorizontalCardModule;

/**
 * The annotation names the implemented interface as this class's API uri.
 */
@ApiDefine(uri = IHorizontalCardModule.class)
public class HorizontalCardModule implements IHorizontalCardModule {
    @Override
    public void init(Context context) {
        FLEngine.getInstance(context).getService(DelegateHolder.class).register(SNodeViewDelegate.getInstance());
    }
}
