/*
 * Builds the switch row for personalized recommendations: the switch reads as on only when
 * DownloadSwitchState holds SWITCH_ON, and a user change is sent to RecommendSwitchManager as 1 or
 * 0 rather than written locally.
 */
package com.huawei.appmarket.service.settings.node;

import android.content.Context;

import com.huawei.appmarket.service.settings.card.BaseSettingCard;
import com.huawei.appmarket.service.settings.card.SettingSwitchCard;
import com.huawei.appmarket.service.settings.control.RecommendSwitchManager;
import com.tortetia.litegames.DownloadSwitchState;

/**
 * Node of the personalized recommendation row: a change is reported to the server, which keeps
 * it; the switch then shows the state kept.
 */
public class SettingRecommendNode extends BaseSettingNode {
    private static final int SWITCH_ON = 1;

    private static final int SWITCH_OFF = 0;

    public SettingRecommendNode(Context context) {
        super(context);
    }

    @Override
    public BaseSettingCard getCard() {
        return new SettingSwitchCard(context) {
            @Override
            protected boolean isSwitchOn() {
                return DownloadSwitchState.getInstance().getValue() == SWITCH_ON;
            }

            @Override
            protected void onSwitchChanged(boolean checked) {
                // The callback ignores reportResult and calls showSwitchState in every case, so a
                // failed report and a successful one both end in a redraw of the switch.
                RecommendSwitchManager.getInstance().reportRecommendSwitch(checked ? SWITCH_ON : SWITCH_OFF,
                        reportResult -> showSwitchState());
            }
        };
    }
}
