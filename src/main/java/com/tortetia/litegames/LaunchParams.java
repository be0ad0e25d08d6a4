/*
 * Mutable holder for the data of one launch: launch info, rpk page info, snapshot, process name,
 * app type and a JumpType. Every field starts null and is filled through setters. Only the launch
 * info is read back through a getter here.
 */
package com.tortetia.litegames;

import com.huawei.fastapp.app.processManager.LaunchInfo;
import com.huawei.fastapp.app.protocol.RpkPageInfo;

public class LaunchParams {
    /**
     * The four jump kinds that can be stored with a launch.
     */
    public enum JumpType {
        DEEPLINK_JUMP,LAUNCH_JUMP,RPK_LOADER_JUMP,DEFAULT;
    }
    private LaunchInfo launchInfo;
    private RpkPageInfo rpkPageInfo;
    private String snapShot;
    private JumpType jumpType;
    private String processName;

    private String appType;

    public LaunchInfo getLaunchInfo() {
        return launchInfo;
    }

    public void setAppType(String appType) {
        this.appType = appType;
    }

    public void setLaunchInfo(LaunchInfo launchInfo) {
        this.launchInfo = launchInfo;
    }

    public void setProcessName(String processName) {
        this.processName = processName;
    }

    public void setRpkPageInfo(RpkPageInfo rpkPageInfo) {
        this.rpkPageInfo = rpkPageInfo;
    }

    public void setSnapShot(String snapShot) {
        this.snapShot = snapShot;
    }

    public void setJumpType(JumpType jumpType) {
        this.jumpType = jumpType;
    }
}
