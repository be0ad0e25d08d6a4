/*
 * Reports push as open from the user session's push flag. The preferences argument is ignored.
 */
package com.tortetia.litegames;

import android.content.SharedPreferences;

import com.huawei.appgallery.foundation.account.bean.UserSession;

public class PushOpenChecker implements PushStatusProvider {

    @Override
    public boolean isPushOpen(SharedPreferences preferences) {
        return UserSession.getInstance().isUserPushOpen();
    }

}
