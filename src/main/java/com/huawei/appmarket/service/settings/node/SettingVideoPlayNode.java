package com.huawei.appmarket.service.settings.node;

import android.content.Context;

import com.huawei.appgallery.videokit.impl.util.VideoSettingStore;
import com.huawei.appmarket.service.settings.card.BaseSettingCard;
import com.huawei.appmarket.service.settings.card.SettingSwitchCard;

/**
 * Node of the video auto-play row: the switch is on unless auto-play is off (status 2); turning
 * it on plays automatically on WLAN only (status 1), as the video cards read the status.
 */
public class SettingVideoPlayNode extends BaseSettingNode {
    private static final int AUTO_PLAY_WLAN = 1;

    private static final int AUTO_PLAY_OFF = 2;

    public SettingVideoPlayNode(Context context) {
        super(context);
    }

    @Override
    public BaseSettingCard getCard() {
        return new SettingSwitchCard(context) {
            @Override
            protected boolean isSwitchOn() {
                return VideoSettingStore.INSTANCE.getVideoSettingStatus(context) != AUTO_PLAY_OFF;
            }

            @Override
            protected void onSwitchChanged(boolean checked) {
                VideoSettingStore.INSTANCE.setVideoSettingStatus(context, checked ? AUTO_PLAY_WLAN : AUTO_PLAY_OFF);
            }
        };
    }
}
