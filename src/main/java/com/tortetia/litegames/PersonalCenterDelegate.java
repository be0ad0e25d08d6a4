/*
 * Passes each presenter call to the SnsAgent singleton: the listener goes to an unread-count
 * query, binding calls showSns with the activity, and destroy destroys the agent.
 */
package com.tortetia.litegames;

import android.app.Activity;

import com.huawei.appmarket.service.usercenter.personal.PersonalPresenter;

/**
 * @see PersonalPresenter
 */
public class PersonalCenterDelegate implements PersonalPresenter {
    @Override
    public void setListener(ResultCallback7 listener) {
        SnsAgent.getInstance().queryUnreadCount(listener);
    }

    @Override
    public void destroy() {
        SnsAgent.getInstance().destroy();
    }

    @Override
    public void bindActivity(Activity host) {
        SnsAgent.getInstance().showSns(host);
    }
}
