/*
 * Extends WeChatFriendsShareHandler, only changing the inherited scene field to 1.
 */
package com.tortetia.litegames;

import android.app.Activity;

public class ActivityPresenter extends WeChatFriendsShareHandler {

    public ActivityPresenter(Activity activity) {
        super(activity);
        this.scene = 1;
    }
}
