/*
 * Entry point for showing a login welcome notice for a client; DEFAULT gives centred text and the
 * shorter display time.
 */
package com.huawei.quickgame.quickmodule.api.module.gameservice.impl.topnotice;

import com.huawei.quickgame.quickmodule.api.module.gameservice.entity.CpClientInfo;

public interface ITopNoticeService {

    enum DisplayType {
        DEFAULT, HW_ACCOUNT, GAME_ACCOUNT
    }

    /**
     * showLoginNotice
     *
     * @param cpInfo cpInfo
     * @param displayType displayType
     */
    void showLoginNotice(CpClientInfo cpInfo, DisplayType displayType);

}
