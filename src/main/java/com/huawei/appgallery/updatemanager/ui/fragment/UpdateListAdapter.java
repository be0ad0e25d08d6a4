/*
 * Adds nothing to CardAdapter and only passes the context and card container to its constructor.
 */
package com.huawei.appgallery.updatemanager.ui.fragment;

import android.content.Context;

import com.huawei.gamebox.CardAdapter;
import com.huawei.gamebox.DetailCardContainer;

class UpdateListAdapter extends CardAdapter {
    public UpdateListAdapter(Context context, DetailCardContainer cardContainer) {
        super(context, cardContainer);
    }
}
