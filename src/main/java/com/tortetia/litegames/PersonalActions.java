/*
 * Action strings for user info, nickname, order count, head info and gift changes, each prefixed
 * with the running app's package name. Interface constants are computed when the interface is
 * first initialized, so ApplicationWrapper must already hold a context by then.
 */
package com.tortetia.litegames;

import com.huawei.appmarket.sdk.service.app.ApplicationWrapper;

public interface PersonalActions {
    String USER_INFO_CHANGE_ACTION = ApplicationWrapper.getInstance().getContext().getPackageName() + ".service.usercenter.personal.view.fragment.userInfoChange";
    String NICK_NAME_CHANGE_ACTION = ApplicationWrapper.getInstance().getContext().getPackageName() + ".service.usercenter.personal.view.fragment.nickNameChange";
    String ORDER_COUNT_CHANGE_ACTION = ApplicationWrapper.getInstance().getContext().getPackageName() + ".action.personal.view.orderCountChange";
    String HEAD_INFO_REFRESH_ACTION = ApplicationWrapper.getInstance().getContext().getPackageName() + ".action.personal.view.headInfoRefresh";
    String HUAWEI_GIFT_CHANGE_ACTION = ApplicationWrapper.getInstance().getContext().getPackageName() + ".service.usercenter.personal.view.fragment.huaweiGiftChange";

}
