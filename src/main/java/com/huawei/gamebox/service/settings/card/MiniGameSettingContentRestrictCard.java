/*
 * Content-restriction settings card whose click handler, set after the parent binds its data,
 * opens settings through SettingsNavigator in place of the parent's handler and is wrapped in
 * ThrottledClickListener.
 */
package com.huawei.gamebox.service.settings.card;

import android.content.Context;
import android.view.View;

import com.huawei.appgallery.foundation.ui.framework.cardkit.bean.CardBean;
import com.huawei.appmarket.service.settings.card.SettingContentRestrictCard;
import com.huawei.appgallery.foundation.ui.support.widget.ThrottledClickListener;
import com.huawei.gamebox.SettingsNavigator;

public class MiniGameSettingContentRestrictCard extends SettingContentRestrictCard {

    private static final String GAME_SETTINGS_TAG = "GameSettingContentRestrictCard";
    public MiniGameSettingContentRestrictCard(Context context) {
        super(context);
    }

    private void launchSettings() {

        // Navigation uses the card's own context.
        SettingsNavigator.openSettings(context);
    }

    @Override
    public void bindData(CardBean cardBean) {
        super.bindData(cardBean);
        // Set after super.bindData so this listener, wrapped in ThrottledClickListener, is the one left
        // on cardView.
        cardView.setOnClickListener(new ThrottledClickListener(clickListener));
    }

    /**
     * Created once per card instance, so one listener serves every bind of that card.
     */
    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            launchSettings();
        }
    };
}
