/*
 * Title row for the ignored-updates section. Binding makes the title icon visible, and setting a
 * bean writes the localized title. For an IgnoreUpdateTitleCardBean, it also picks the icon by the
 * bean's isIgnoreCardshow flag. A tap on the title then sends a local broadcast that receivers
 * inside the app can pick up.
 */
package com.huawei.appgallery.updatemanager.ui.cardkit.card;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.huawei.appgallery.foundation.ui.framework.cardframe.card.BaseCard;
import com.huawei.appgallery.foundation.ui.framework.cardkit.bean.CardBean;
import com.huawei.appgallery.updatemanager.ui.cardkit.bean.IgnoreUpdateTitleCardBean;
import com.huawei.appmarket.sdk.service.app.ApplicationWrapper;
import com.tortetia.litegames.DrawableIds3;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import com.tortetia.litegames.StringIds2;
import com.tortetia.litegames.UpdateManagerSingleton;

/**
 * 忽略更新列表标题
 *
 */
public class IgnoreUpdateTitleCard extends BaseTitleCard {

    public IgnoreUpdateTitleCard(Context context) {
        super(context);
    }

    @Override
    public void setCardBean(CardBean cardBean) {
        // The inherited binding runs first, then the title text is taken from the application
        // context.
        super.setCardBean(cardBean);
        if (titleView != null) {
            titleView.setText(ApplicationWrapper.getInstance().getContext().getString(StringIds2.ignoreUpdateTitle));
        } else {
            UpdateManagerSingleton.INSTANCE.e("IgnoreUpdateTitleCard", "setCardData, leftTextView is null!");
        }

        // Other bean types get neither a click handler nor an icon update, only a log line.
        if (cardBean instanceof IgnoreUpdateTitleCardBean) {
            final IgnoreUpdateTitleCardBean cardData = (IgnoreUpdateTitleCardBean) cardBean;
            /**
             * 添加点击"title"更新展示忽略应用逻辑({@link #titleLayout})
             */
            titleLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The intent carries no extras, so the action string alone identifies the
                    // event; LocalBroadcastManager keeps delivery inside the app process.
                    Intent intentAct = new Intent("updatemanager.ignore.update.isshow.action");
                    LocalBroadcastManager.getInstance(context).sendBroadcast(intentAct);
                }
            });

            //更新"title"图标
            if (cardData.isIgnoreCardshow){
                // The second drawable is used when isIgnoreCardshow is true, and the first
                // otherwise.
                iconView9.setImageResource(DrawableIds3.secondDrawableId);
            }else{
                iconView9.setImageResource(DrawableIds3.firstDrawableId);
            }
        } else {
            UpdateManagerSingleton.INSTANCE.e("IgnoreUpdateTitleCard", "setCardData, operateView is null!");
        }

    }

    @Override
    public BaseCard bindCard(View v) {
        super.bindCard(v);
        // The base binding leaves the icon's visibility unchanged, so this card shows it itself.
        iconView9.setVisibility(View.VISIBLE);
        return this;
    }
}
