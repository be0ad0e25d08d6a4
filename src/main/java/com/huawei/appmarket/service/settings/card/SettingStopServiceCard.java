/*
 * Settings card that shows a fixed stop-service title and opens SettingStopServiceActivity when
 * tapped. bindCard must run before setData: bindCard finds the title view and sets the container,
 * and setData then writes the title and attaches the click listener to that container.
 */
package com.huawei.appmarket.service.settings.card;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.huawei.appgallery.foundation.ui.framework.cardframe.card.BaseCard;
import com.huawei.appgallery.foundation.ui.framework.cardkit.bean.CardBean;
import com.huawei.appmarket.service.settings.view.activity.SettingStopServiceActivity;
import com.tortetia.litegames.R;

public class SettingStopServiceCard extends BaseSettingCard implements View.OnClickListener {
    private TextView titleView = null;
    private Context context;

    public SettingStopServiceCard(Context context) {
        super(context);
        this.context = context;
    }

    @Override
    public void setData(CardBean cardBean) {
        super.setData(cardBean);
        // titleView is null until bindCard has run, so calling setData first would throw here.
        titleView.setText(R.string.minigame_setting_stopservice_title);
        container.setOnClickListener(this);
    }

    @Override
    public BaseCard bindCard(View rootView) {
        super.bindCard(rootView);
        titleView = (TextView) rootView.findViewById(R.id.setItemTitle);
        setContainer(rootView);
        return this;
    }

    @Override
    public void onClick(View view) {
        Intent intent = new Intent();
        intent.setClass(context, SettingStopServiceActivity.class);
        // The activity is started from the context passed to the constructor, using a plain Intent
        // with no flags.
        context.startActivity(intent);
    }
}
