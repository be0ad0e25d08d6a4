package com.huawei.appgallery.updatemanager.ui.fragment;

import android.content.Context;

import com.huawei.appgallery.foundation.ui.framework.cardkit.CardDataProvider;
import com.tortetia.litegames.BaseCardAdapter;

/**
 * Adds no behaviour of its own to BaseCardAdapter.
 */
class UpdateManagerAdapter extends BaseCardAdapter {
    public UpdateManagerAdapter(Context context, CardDataProvider cardDataProvider) {
        super(context, cardDataProvider);
    }
}
