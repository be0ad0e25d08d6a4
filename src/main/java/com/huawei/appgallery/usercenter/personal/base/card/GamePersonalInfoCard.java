package com.huawei.appgallery.usercenter.personal.base.card;

import android.content.Context;

import com.huawei.appgallery.usercenter.personal.base.card.personalinfo.BasePersonalInfoCard;
import com.tortetia.litegames.LoginStateHelper;
import com.huawei.gamebox.PersonalResources;
import com.huawei.gamebox.UserCenterReporter;

public class GamePersonalInfoCard extends BasePersonalInfoCard {
    public GamePersonalInfoCard(Context context) {
        super(context);
    }

    @Override
    protected boolean getLayoutName() {
        return true;
    }

    @Override
    protected void describeCard() {
        // Reported only for logged-in users, with "01" as the event value.
        if (LoginStateHelper.isLoggedIn()) {
            UserCenterReporter.reportEventWithValue(PersonalResources.string.personal_info_card_event, "01");
        }

    }

    @Override
    protected void reportTicketClick() {
        UserCenterReporter.reportEvent(PersonalResources.string.personal_ticket_event);
    }

    @Override
    protected boolean shouldShowUserInfoAction() {
        return true;
    }
}
