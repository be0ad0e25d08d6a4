/*
 * Mutable holder for the details a protocol check needs to resume a launch: how it was entered,
 * the process name, launch info, rpk page info, app type, manifest URL and snapshot, each read and
 * written through plain accessors. No constructor sets anything, so every field reads null until
 * its setter runs.
 */
package com.huawei.fastapp.agreement;

import com.huawei.fastapp.app.processManager.LaunchInfo;
import com.huawei.fastapp.app.protocol.RpkPageInfo;

/**
 * jump info
 *
 */
public class ProtocolJumpInfo {
    /**
     * 跳转类型
     */
    public enum JumpType {
        DEEPLINK_JUMP,
        LAUNCH_JUMP,
        RPK_LOADER_JUMP,
        DEFAULT
    }

    private String processName;

    private LaunchInfo launchInfo;

    /**
     * Null until setJumpType is called; DEFAULT is never assigned automatically, so readers must
     * handle null as well as the four enum values.
     */
    private JumpType jumpType;

    private RpkPageInfo rpkPageInfo;

    private String appType;

    private String manifestUrl;

    private String snapShot;


    public String getManifestUrl() {
        return manifestUrl;
    }

    public void setJumpType(JumpType jumpType) {
        this.jumpType = jumpType;
    }

    public JumpType getJumpType() {
        return jumpType;
    }

    public String getProcessName() {
        return processName;
    }

    public void setProcessName(String processName) {
        this.processName = processName;
    }

    public RpkPageInfo getRpkPageInfo() {
        return rpkPageInfo;
    }

    public void setRpkPageInfo(RpkPageInfo rpkPageInfo) {
        this.rpkPageInfo = rpkPageInfo;
    }

    public LaunchInfo getLaunchInfo() {
        return launchInfo;
    }

    public String getAppType() {
        return appType;
    }


    public String getSnapShot() {
        return snapShot;
    }

    public void setAppType(String appType) {
        this.appType = appType;
    }

    public void setLaunchInfo(LaunchInfo launchInfo) {
        this.launchInfo = launchInfo;
    }

    public void setManifestUrl(String manifestUrl) {
        this.manifestUrl = manifestUrl;
    }

    public void setSnapShot(String snapShot) {
        this.snapShot = snapShot;
    }
}
