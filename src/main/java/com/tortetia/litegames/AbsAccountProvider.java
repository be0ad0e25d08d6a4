package com.tortetia.litegames;

import com.huawei.appgallery.foundation.account.bean.UserSession;

public abstract class AbsAccountProvider {
    /**
     * Subclasses get the signed-in user's id from UserSession unless they override this.
     */
    public String getAccountId() {
        return UserSession.getInstance().getUserId();
    }
}
