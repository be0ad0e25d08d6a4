/*
 * Binds a layout as the card's root view only, with no data, listeners or state of its own.
 */
package com.huawei.appgallery.updatemanager.ui.cardkit.card;

import android.content.Context;
import android.view.View;

import com.huawei.appgallery.foundation.ui.framework.cardframe.card.BaseCard;

public class UpdateManageCard extends BaseCard {
    public UpdateManageCard(Context context) {
        super(context);
    }

    @Override
    public BaseCard bindCard(View view) {
        setRootView(view);
        return this;
    }
}
