/*
 * Works out how many landscape-format and portrait-format images the detail screen card shows per
 * row, from the device type and the screen orientation, and keeps both counts in static fields
 * that callers read through the getters. reLayout is the entry point: it stores the orientation,
 * then takes the pad or the phone path, and each path writes both counts from fixed constants. The
 * state is static and shared by every caller. Until reLayout or a setter runs, both counts stay at
 * the int default of zero.
 */
package com.huawei.appgallery.detail.detailbase.card.detailscreencardv2.controller;

import android.content.res.Configuration;
import android.content.res.Resources;

import com.huawei.appgallery.detail.detailbase.DetailBaseLog;
import com.huawei.appgallery.foundation.deviceinfo.DeviceInfoUtil;
import com.huawei.appmarket.sdk.service.app.ApplicationWrapper;
import com.tortetia.litegames.DeviceSession;

/**
 * 处理DetailScreenCardV2卡片初始化及动态变化
 */
public final class DetailScreenCardV2Parameter {

    /**
     * In every mode, portrait-format images get 1.5 times the landscape-format count: phone
     * landscape 4→6, phone portrait 2→3, pad landscape 6→9, pad portrait 4→6.
     */
    private static final int DETAILSCREENCARDV2_LANDICON_PHONE_LAND = 4; // 手机横屏横图时每行显示的图片数

    private static final int DETAILSCREENCARDV2_LANDICON_PHONE_PORT = 2; // 手机竖屏横图时每行显示的图片数

    private static final int DETAILSCREENCARDV2_PORTICON_PHONE_LAND = 6; // 手机横屏竖图时每行显示的图片数

    private static final int DETAILSCREENCARDV2_PORTICON_PHONE_PORT = 3; // 手机竖屏竖图时每行显示的图片数

    private static final int DETAILSCREENCARDV2_LANDICON_PAD_LAND = 6; // Pad横屏横图时每行显示的图片数

    private static final int DETAILSCREENCARDV2_LANDICON_PAD_PORT = 4; // Pad竖屏横图时每行显示的图片数

    private static final int DETAILSCREENCARDV2_PORTICON_PAD_LAND = 9; // Pad横屏竖图时每行显示的图片数

    private static final int DETAILSCREENCARDV2_PORTICON_PAD_PORT = 6; // Pad竖屏竖图时每行显示的图片数

    /**
     * 屏幕方向
     */
    private static int screenOrientation;

    /**
     * DetailScreenCardV2横图每行显示的图片数
     */
    private static int lineNumForDetailScreenCardV2LandIcon;

    /**
     * DetailScreenCardV2竖图每行显示的图片数
     */
    private static int lineNumForDetailScreenCardV2PortIcon;

    /**
     * DetailScreenCardV2横图每行显示的图片数
     *
     * @return int
     */
    public static int getLineNumForDetailScreenCardV2LandIcon() {
        // Returns 0 if neither reLayout nor the setter has run yet.
        return lineNumForDetailScreenCardV2LandIcon;
    }

    /**
     * DetailScreenCardV2竖图每行显示的图片数
     *
     * @return int
     */
    public static int getLineNumForDetailScreenCardV2PortIcon() {
        return lineNumForDetailScreenCardV2PortIcon;
    }

    /**
     * Only the orientation of the returned Resources is read, in reLayout.
     */
    private static Resources getResources() {
        Resources res = ApplicationWrapper.getInstance().getContext().getResources();
        if (DeviceSession.getInstance().isPad()) {
            // Copying keeps the application's shared Configuration unchanged, so only the new
            // Resources sees the overridden height.
            Configuration config = new Configuration(res.getConfiguration());
            config.screenHeightDp = 8848;
            // On pads, a new Resources is built over the same assets with null display metrics;
            // phones get the application resources unchanged.
            res = new Resources(res.getAssets(), null, config);
        }
        return res;
    }

    /**
     * 重新布局
     */
    public static void reLayout() {
        // The orientation must be stored before branching, because the pad and phone paths compare
        // against this field rather than reading it again.
        screenOrientation = getResources().getConfiguration().orientation;
        if (DeviceSession.getInstance().isPad()) {
            setNumPerLineInPad();
        } else {
            setNumPerLineInPhone();
        }
    }

    /**
     * DetailScreenCardV2横图每行显示的图片数
     *
     * @param lineNumForDetailScreenCardV2LandIcon 横图每行显示的图片数
     */
    public static void setLineNumForDetailScreenCardV2LandIcon(int lineNumForDetailScreenCardV2LandIcon) {
        // Public, so a caller can override the count, but the next reLayout replaces it with a
        // constant.
        DetailScreenCardV2Parameter.lineNumForDetailScreenCardV2LandIcon = lineNumForDetailScreenCardV2LandIcon;
    }

    /**
     * DetailScreenCardV2竖图每行显示的图片数
     *
     * @param lineNumForDetailScreenCardV2PortIcon 竖图每行显示的图片数
     */
    public static void setLineNumForDetailScreenCardV2PortIcon(int lineNumForDetailScreenCardV2PortIcon) {
        DetailScreenCardV2Parameter.lineNumForDetailScreenCardV2PortIcon = lineNumForDetailScreenCardV2PortIcon;
    }

    private static void setNumPerLineInPad() {
        // Any value other than landscape, including an undefined orientation, falls through to the
        // portrait counts.
        if (Configuration.ORIENTATION_LANDSCAPE == screenOrientation) {
            setNumPerLineInPadLandForPortIcon();
            setNumPerLineInPadLandForLandIcon();
        } else {
            setNumPerLineInPadPortraitPortIcon();
            setNumPerLineInPadPortraitLandIcon();
        }
    }

    private static void setNumPerLineInPadLandForLandIcon() {
        setLineNumForDetailScreenCardV2LandIcon(DETAILSCREENCARDV2_LANDICON_PAD_LAND);
    }

    private static void setNumPerLineInPadLandForPortIcon() {
        setLineNumForDetailScreenCardV2PortIcon(DETAILSCREENCARDV2_PORTICON_PAD_LAND);
    }

    private static void setNumPerLineInPadPortraitLandIcon() {
        setLineNumForDetailScreenCardV2LandIcon(DETAILSCREENCARDV2_LANDICON_PAD_PORT);
    }

    private static void setNumPerLineInPadPortraitPortIcon() {
        setLineNumForDetailScreenCardV2PortIcon(DETAILSCREENCARDV2_PORTICON_PAD_PORT);
    }

    private static void setNumPerLineInPhone() {
        // Logged at warning level on every phone relayout, with the current full-screen flag.
        DetailBaseLog.LOG.w("detailscreencardv2", "DetailScreenCardV2Parameter DeviceInfoUtil.isFoldableDeviceFullScreenDisplayMode()====="+DeviceInfoUtil.isFoldableDeviceFullScreenDisplayMode());
        // A foldable phone in full-screen display mode uses the landscape counts even when held
        // upright, e.g. 4 landscape and 6 portrait images per row instead of 2 and 3.
        if (Configuration.ORIENTATION_LANDSCAPE == screenOrientation || DeviceInfoUtil.isFoldableDeviceFullScreenDisplayMode()) {
            setNumPerLineInPhoneLandForLandIcon();
            setNumPerLineInPhoneLandForPortIcon();
        } else {
            setNumPerLineInPhonePortraitForPortIcon();
            setNumPerLineInPhonePortraitForLandIcon();
        }
    }

    private static void setNumPerLineInPhoneLandForLandIcon() {
        setLineNumForDetailScreenCardV2LandIcon(DETAILSCREENCARDV2_LANDICON_PHONE_LAND);
    }

    private static void setNumPerLineInPhoneLandForPortIcon() {
        setLineNumForDetailScreenCardV2PortIcon(DETAILSCREENCARDV2_PORTICON_PHONE_LAND);
    }

    private static void setNumPerLineInPhonePortraitForLandIcon() {
        setLineNumForDetailScreenCardV2LandIcon(DETAILSCREENCARDV2_LANDICON_PHONE_PORT);
    }

    private static void setNumPerLineInPhonePortraitForPortIcon() {
        // Each phone and pad helper writes one constant through the public setter, so both counts
        // change together on every path.
        setLineNumForDetailScreenCardV2PortIcon(DETAILSCREENCARDV2_PORTICON_PHONE_PORT);
    }
}
