package com.huawei.fastapp.screenfit.grl;

/**
 * 获取GRL折叠屏设备信息
 */
public class GRLFoldScreenStateInfo {
    /**
     * Plain holder with no range checks. A fold state of 0 means the reflective query failed.
     */
    private int foldState;

    private int displayMode;

    /**
     * 设置折叠状态信息
     *
     * @param currentFoldState 当前状态下的信息
     */
    public void setFoldState(int currentFoldState) {
        this.foldState = currentFoldState;
    }

    /**
     * 获取当前状态折叠信息
     *
     * @return 当前状态信息
     */
    public int getFoldState() {
        return foldState;
    }

    /**
     * 获取显示模式信息
     *
     * @return 显示模式信息
     */
    public int getDisplayMode() {
        return displayMode;
    }

    /**
     * 设置显示模式信息
     *
     * @param currentDisplayMode 当前显示模式
     */
    public void setDisplayMode(int currentDisplayMode) {
        this.displayMode = currentDisplayMode;
    }
}
