/*
 * Shows a clickable title row for the not-recommended update list. setCardBean formats the value
 * returned by getNotRecoAppSize(true, 1) on the IUpdateDataManager module into the title string.
 * When the bean is an IgnoreUpdateTitleCardBean, it also wires the row's click to a local
 * broadcast and picks iconView9's image from the bean's isIgnoreCardshow flag. bindCard only makes
 * iconView9 visible, leaving its image to setCardBean.
 */
package com.huawei.appgallery.updatemanager.ui.cardkit.card;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.huawei.appgallery.foundation.ui.framework.cardframe.card.BaseCard;
import com.huawei.appgallery.foundation.ui.framework.cardkit.bean.CardBean;
import com.huawei.appgallery.updatemanager.api.IUpdateDataManager;
import com.huawei.appgallery.updatemanager.ui.cardkit.bean.IgnoreUpdateTitleCardBean;
import com.tortetia.litegames.StringIds2;
import com.tortetia.litegames.UpdateManagerSingleton;
import com.tortetia.litegames.UpdateModuleLoader;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import com.tortetia.litegames.DrawableIds3;

public class NotRecommendUpdateRecordTitleCard extends BaseTitleCard {
    public NotRecommendUpdateRecordTitleCard(Context context) {
        super(context);
    }

    @Override
    public void setCardBean(CardBean cardBean) {
        super.setCardBean(cardBean);
        // A missing titleView is logged and its text skipped, but the click and icon setup below
        // still run.
        if (titleView != null) {
            titleView.setText(context.getString(StringIds2.notRecommendUpdateTitle, UpdateModuleLoader.createUpdateModule(IUpdateDataManager.class).getNotRecoAppSize(true, 1)));
        } else {
            UpdateManagerSingleton.INSTANCE.e("NotRecoUpTitleCard", "setCardData, leftTextView is null!");
        }
        // Beans of other types get only the title, so the row keeps any listener and image set by
        // an earlier bean.
        if (cardBean instanceof IgnoreUpdateTitleCardBean) {
            final IgnoreUpdateTitleCardBean ignoreUpdateTitleCardBean = (IgnoreUpdateTitleCardBean) cardBean;
            // Each bind installs a new listener, replacing the previous one; the intent carries
            // only its action and no extras.
            this.titleLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent("updatemanager.notrecommend.update.isshow.action");
                    LocalBroadcastManager broadcastHelper = LocalBroadcastManager.getInstance(NotRecommendUpdateRecordTitleCard.this.context);
                    broadcastHelper.sendBroadcast(intent);
                }
            });
            // The image follows the bean flag as it was at bind time, so a flag change shows only
            // after the card is bound to a bean again.
            if (ignoreUpdateTitleCardBean.isIgnoreCardshow) {
                iconView9.setImageResource(DrawableIds3.secondDrawableId);
            } else {
                iconView9.setImageResource(DrawableIds3.firstDrawableId);
            }
        }
    }

    @Override
    public BaseCard bindCard(View view) {
        BaseCard baseCard = super.bindCard(view);
        iconView9.setVisibility(View.VISIBLE);
        return baseCard;
    }
}
