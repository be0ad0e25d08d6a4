/*
 * Base for title-row cards: binding pads the row's start and end, finds the title text, title icon
 * and title layout, and makes the view the card's root, leaving subclasses to fill them.
 */
package com.huawei.appgallery.updatemanager.ui.cardkit.card;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.huawei.appgallery.aguikit.widget.ScreenUiHelper;
import com.huawei.appgallery.foundation.card.base.card.BaseDistCard;
import com.huawei.appgallery.foundation.ui.framework.cardframe.card.BaseCard;
import com.tortetia.litegames.ViewIds;

abstract class BaseTitleCard extends BaseDistCard {
    protected RelativeLayout titleLayout;
    protected TextView titleView;
    protected ImageView iconView9;

    public BaseTitleCard(Context context) {
        super(context);
    }

    @Override
    public BaseCard bindCard(View v) {
        ScreenUiHelper.addStartEndPadding(v);
        // These fields stay null until this runs, so subclasses must bind before setCardBean
        // touches them.
        titleView = (TextView) v.findViewById(ViewIds.titleText);

        iconView9 = (ImageView)v.findViewById(ViewIds.titleIcon);

        titleLayout = (RelativeLayout) v.findViewById(ViewIds.titleLayout);

        setRootView(v);

        return this;
    }
}
