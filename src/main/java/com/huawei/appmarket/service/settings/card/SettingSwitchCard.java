package com.huawei.appmarket.service.settings.card;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Switch;
import android.widget.TextView;

import com.huawei.appgallery.foundation.ui.framework.cardframe.card.BaseCard;
import com.huawei.appgallery.foundation.ui.framework.cardkit.bean.CardBean;
import com.tortetia.litegames.R;

/**
 * Settings row with a switch: the title is the card's name, the switch shows the setting's state
 * and a change by the user is handed to {@link #onSwitchChanged(boolean)}.
 */
public abstract class SettingSwitchCard extends BaseSettingCard {
    private TextView titleView;

    private Switch switchView;

    /**
     * Set while the switch is moved by code, so the listener does not take it for the user.
     */
    private boolean updatingSwitch = false;

    public SettingSwitchCard(Context context) {
        super(context);
    }

    @Override
    public BaseCard bindCard(View rootView) {
        super.bindCard(rootView);
        setContainer(rootView);
        titleView = rootView.findViewById(R.id.setItemTitle);
        switchView = new Switch(context);
        switchView.setOnCheckedChangeListener((button, checked) -> {
            if (!updatingSwitch) {
                onSwitchChanged(checked);
            }
        });
        ((ViewGroup) rootView).addView(switchView);
        return this;
    }

    @Override
    public void setData(CardBean cardBean) {
        super.setData(cardBean);
        titleView.setText(cardBean.getName_());
        showSwitchState();
    }

    /**
     * Shows the state the setting holds now.
     */
    public void showSwitchState() {
        updatingSwitch = true;
        switchView.setChecked(isSwitchOn());
        updatingSwitch = false;
    }

    /**
     * Whether the setting is on.
     */
    protected abstract boolean isSwitchOn();

    /**
     * Saves the state the user chose.
     */
    protected abstract void onSwitchChanged(boolean checked);
}
