/*
 * Result returned by ScreenFitter.computeOrientationInfo: an ActivityInfo orientation value to
 * request and whether the Activity must be recreated. The fitter may set either one, or neither,
 * so callers can see the defaults 0 and false.
 */
package com.huawei.fastapp.screenfit;

/**
 * 表示页面需要应用的屏幕方向及是否需要重建Activity。
 */
public class OrientationInfo {
    /**
     * 用户导航时，是否需要重建Activity(设置新方向)
     */
    private boolean needRecreate = false;

    /**
     * 页面需要应用的屏幕方向值
     */
    private int orientation = 0;

    public void setOrientation(int orientation) {
        this.orientation = orientation;
    }

    public boolean isNeedRecreate() {
        return needRecreate;
    }

    public int getOrientation() {
        return orientation;
    }

    public void setNeedRecreate(boolean needRecreate) {
        this.needRecreate = needRecreate;
    }
}
