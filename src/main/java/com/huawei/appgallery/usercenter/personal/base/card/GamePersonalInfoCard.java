/*
 * Personal-info card that turns on the login tip and user info unconditionally and sends analytics
 * events when the head or coupon area is clicked.
 */
package com.huawei.appgallery.usercenter.personal.base.card;

import android.content.Context;

import com.huawei.appgallery.usercenter.personal.base.card.personalinfo.BasePersonalInfoCard;
import com.tortetia.litegames.LoginStateHelper;
import com.huawei.gamebox.PersonalResources;
import com.huawei.appmarket.service.usercenter.personal.util.BIUtil;

public class GamePersonalInfoCard extends BasePersonalInfoCard {
    public GamePersonalInfoCard(Context context) {
        super(context);
    }

    @Override
    protected boolean shouldShowLoginTip() {
        return true;
    }

    @Override
    protected void reportHeadClick() {
        // Head clicks while logged out send nothing; logged-in clicks report the card event with
        // "01".
        if (LoginStateHelper.isLoggedIn()) {
            BIUtil.biReportNormal(PersonalResources.string.personal_info_card_event, "01");
        }

    }

    @Override
    protected void reportCouponClick() {
        // Coupon clicks are reported whatever the login state.
        BIUtil.biReportGameBox(PersonalResources.string.personal_ticket_event);
    }

    @Override
    protected boolean shouldShowUserInfo() {
        return true;
    }
}
