/*
 * Card list adapter for the update management list; it adds nothing and passes the context and
 * data provider to CardListAdapter.
 */
package com.huawei.appgallery.updatemanager.ui.fragment;

import android.content.Context;

import com.huawei.appgallery.foundation.ui.framework.cardkit.CardDataProvider;
import com.tortetia.litegames.CardListAdapter;

/**
 * 更新管理列表卡片适配器
 */
class UpdateManagerCardAdapter extends CardListAdapter {

    public UpdateManagerCardAdapter(Context context, CardDataProvider cardDataProvider) {
        super(context, cardDataProvider);
    }
}
