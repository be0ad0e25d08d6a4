package com.tortetia.litegames;

import com.huawei.litegames.service.configuration.popup.bean.OperationTabInfo;

/**
 * Holds the operation tab configuration of this process. JsonTabInfoProvider hands it to the game
 * process's float window as JSON; until a configuration is delivered both lists stay null.
 */
public class OperationTabInfoManager {
    private static final OperationTabInfoManager INSTANCE = new OperationTabInfoManager();

    private final OperationTabInfo tabInfo = new OperationTabInfo();

    private OperationTabInfoManager() {
    }

    public static OperationTabInfoManager getInstance() {
        return INSTANCE;
    }

    public OperationTabInfo getTabInfo() {
        return tabInfo;
    }
}
