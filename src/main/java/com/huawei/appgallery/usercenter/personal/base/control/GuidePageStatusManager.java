/*
 * Keeps the guide page's progress state and visibility in static fields shared across the process.
 * The getters fall back to defaults until a value is set.
 */
package com.huawei.appgallery.usercenter.personal.base.control;

public class GuidePageStatusManager {

    private static GuidePageState mGuidePageState;

    private static GuidePageVisibility mGuidePageVisibility;

    /**
     * Returns START until a non-null state has been set.
     */
    public static GuidePageState getGuidePageState() {
        if (null != mGuidePageState) {
            return mGuidePageState;
        }
        return GuidePageState.START;
    }

    public static GuidePageVisibility getGuidePageVisibility() {
        if (null != mGuidePageVisibility) {
            return mGuidePageVisibility;
        }
        return GuidePageVisibility.HIDE;
    }

    /**
     * Null is ignored, so once a state is set it can be changed but never cleared back to the
     * default.
     */
    public static void setGuidePageState(GuidePageState guidePageState) {
        if (null != guidePageState) {
            mGuidePageState = guidePageState;
        }
    }

    public static void setGuidePageVisibility(GuidePageVisibility guidePageVisibility) {
        if (null != guidePageVisibility) {
            mGuidePageVisibility = guidePageVisibility;
        }

    }

    public enum GuidePageVisibility {
        SHOW, HIDE
    }

    public enum GuidePageState {
        START, ASSERT, NOTICES, SETTING, FINISH
    }
}
