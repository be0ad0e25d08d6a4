/*
 * Constants shared by initialization code: the unset app type, the default channel, and the init
 * state codes 0 to 3, which JosInitManager stores as plain ints.
 */
package com.huawei.quickgame.quickmodule.api.module.gameservice.impl.joint.init;

public interface JosInitConst {
    public static final int APP_TYPE_NOT_DEFINED = -1;
    public static final String JOS_DEFAULT_CHANNEL = "";
    public static final int INIT_FAILED = 3;
    public static final int INIT_SUCCESS = 1;
    public static final int NEED_UPDATE_PRIVACY_CHECK = 2;
    public static final int NOT_INIT = 0;
}
