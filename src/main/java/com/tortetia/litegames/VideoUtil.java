/*
 * Collects static video helpers: measuring what percentage of a view is on screen vertically,
 * horizontally or by area, reading device facts such as battery level and version code, mapping
 * provider codes to ids, and sending analytics events built from VideoBaseInfo. Each visibility
 * path checks that the view is VISIBLE with nonzero size, obtains its visible rect, works out how
 * much sits under the status bar, rejects rects lying wholly outside, then hands the rect to a
 * calc helper. Most report methods return early on null info and skip sending when
 * isReportFiltered is true.
 */
package com.tortetia.litegames;

import com.huawei.appgallery.videokit.api.VideoBaseInfo;
import android.os.Build;

import android.app.ActionBar;
import android.app.Activity;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.graphics.Point;
import android.graphics.Rect;
import android.view.View;

import com.huawei.appgallery.base.os.HwDeviceIdEx;
import com.huawei.appgallery.foundation.account.bean.UserSession;
import com.huawei.appmarket.sdk.service.app.ApplicationWrapper;
import com.huawei.secure.android.common.intent.SafeIntent;

import java.util.HashMap;
import java.util.LinkedHashMap;

public class VideoUtil {
    private static HashMap<String, Integer> cacheA = new HashMap();
    private static HashMap<String, Integer> cacheB = new HashMap();
    /**
     * Maps provider codes to numeric ids, filled by the static block below and read by getSpId.
     */
    private static HashMap<String, Integer> spIdMap = new HashMap();
    /**
     * Read once when the class loads, so later changes to the top offset are not seen.
     */
    private static int statusBarHeight = UiHelper.getTotalTopOffset();

    static {
        spIdMap.put("hw", Integer.valueOf(2));
        spIdMap.put("tx", Integer.valueOf(0));
    }

    /**
     * With a rect in the view's own coordinates, a bottom between 0 and the height means rows at
     * the bottom are cut off.
     */
    private static boolean isBottomPartiallyVisible(Rect rect, int height) {
        return rect.bottom > 0 && rect.bottom < height;
    }

    /**
     * A left above 0 means columns at the left are cut off.
     */
    private static boolean isLeftVisible(Rect rect) {
        return rect.left > 0;
    }

    /**
     * A right between 0 and the width means columns at the right are cut off.
     */
    private static boolean isRightPartiallyVisible(Rect rect, int width) {
        return rect.right > 0 && rect.right < width;
    }

    /**
     * A top above 0 means rows at the top are cut off.
     */
    private static boolean isTopVisible(Rect rect) {
        return rect.top > 0;
    }

    public static void clearCacheA() {
        cacheB.clear();
    }

    public static void clearCacheB() {
        cacheA.clear();
    }

    public static int getBatteryLevel() {
        // Passing a null receiver returns the last sticky battery broadcast without registering
        // anything. Level is scaled to percent: level 9 with scale 10 gives 90; a missing scale
        // extra defaults to 100, and no broadcast gives 0.
        Intent batteryStatus = ApplicationWrapper.getInstance().getContext().registerReceiver(null, new IntentFilter("android.intent.action.BATTERY_CHANGED"));
        return batteryStatus != null ? (new SafeIntent(batteryStatus).getIntExtra("level", 0) * 100) / new SafeIntent(batteryStatus).getIntExtra("scale", 100) : 0;
    }

    private static int getVisibleHeight(View view) {
        // INVISIBLE and GONE views report 0, which every caller treats as nothing visible.
        if (view != null && view.getVisibility() == View.VISIBLE) {
            return view.getHeight();
        }
        return 0;
    }

    private static int getVisibleWidth(View view) {
        if (view != null && view.getVisibility() == View.VISIBLE) {
            return view.getWidth();
        }
        return 0;
    }

    // Height hidden under the status bar when no action bar is showing and the view is clipped.
    private static int getActionBarOffset(View view) {
        int topOffset = 0;
        boolean actionBarIsShowing = false;
        // No hosting activity or no action bar counts as the action bar not showing.
        Activity activity = ActivityUtil.findActivity(view.getContext());
        if (activity != null) {
            ActionBar actionBar = activity.getActionBar();
            if (actionBar != null) {
                actionBarIsShowing = actionBar.isShowing();
            }
        }
        if (!actionBarIsShowing) {
            Rect visibleRect = new Rect();
            Point point = new Point();
            // The global rect is in screen coordinates, so it can be compared with the status bar
            // height: status bar 80 and top 30 gives an offset of 50.
            view.getGlobalVisibleRect(visibleRect, point);
            if (visibleRect.top < statusBarHeight) {
                topOffset = statusBarHeight - visibleRect.top;
            }
            // A view shown at its full height is never reduced, even when its global top is above
            // the status bar's bottom.
            if (visibleRect.bottom - visibleRect.top == view.getHeight()) {
                topOffset = 0;
            }
        }
        return topOffset;
    }

    // Visible area percentage when two adjacent edges are clipped; -1 if no such case applies.
    private static int calcCornerPercent(int height, int width, Rect rect, int topOffset) {
        int percent;
        // Full area of the view, used as the denominator in every corner case; the numerators are
        // integer products, so results truncate.
        int visibileArea = height * width;
        if (isTopVisible(rect) && isLeftVisible(rect)) {
            // Top and left cut off: width 100, height 200, left 40, top 50, offset 0 gives 60 *
            // 150 * 100 / 20000 = 45.
            percent = (width - rect.left) * (height - rect.top - topOffset) * 100 / visibileArea;
            if (percent != 0) {
                return percent;
            }
            // A visible sliver that truncates to 0 becomes 1 so the caller still takes it as a
            // corner result instead of falling through.
            return 1;
        } else if (isTopVisible(rect) && isRightPartiallyVisible(rect, width)) {
            percent = (height - rect.top - topOffset) * rect.right * 100 / visibileArea;
            if (percent != 0) {
                return percent;
            }
            return 1;
        } else if (isBottomPartiallyVisible(rect, height) && isRightPartiallyVisible(rect, width)) {
            // Bottom and right cut off, so the visible part is the block from the origin to
            // rect.right and rect.bottom.
            percent = rect.bottom * rect.right * 100 / visibileArea;
            if (percent != 0) {
                return percent;
            }
            return 1;
        } else if (!isBottomPartiallyVisible(rect, height) || !isLeftVisible(rect)) {
            // Only the bottom-left pairing is handled below; any other combination returns -1.
            return -1;
        } else {
            percent = rect.bottom * (width - rect.left) * 100 / visibileArea;
            if (percent != 0) {
                return percent;
            }
            return 1;
        }
    }

    public static int getVersionCode() {
        try {
            return ApplicationWrapper.getInstance().getContext().getPackageManager().getPackageInfo(ApplicationWrapper.getInstance().getContext().getPackageName(), PackageManager.GET_META_DATA).versionCode;
        } catch (Exception e) {
            Logger4.error("VideoUtil", "getVersionCode error: " + e.toString());
            return 0;
        }
    }

    /**
     * Used when no handled corner applies; edges are tried in the order top, bottom, right, left,
     * then status bar offset alone, with 100 when nothing is cut. Height 200, top 50, offset 20
     * gives (200 - 50 - 20) * 100 / 200 = 65.
     */
    private static int calcFallbackPercent(int height, int width, Rect rect, int topOffset) {
        int percent;
        if (isTopVisible(rect)) {
            percent = (height - rect.top) - topOffset;
        } else if (isBottomPartiallyVisible(rect, height)) {
            percent = rect.bottom;
        } else if (isRightPartiallyVisible(rect, width)) {
            return (rect.right * 100) / width;
        } else if (isLeftVisible(rect)) {
            return ((width - rect.left) * 100) / width;
        } else if (topOffset > 0) {
            percent = height - topOffset;
        } else {
            return 100;
        }
        return (percent * 100) / height;
    }

    /**
     * Width 300 with left 60 gives 240 * 100 / 300 = 80; a left clip wins over a right clip, and
     * no clip gives 100.
     */
    private static int calcHorizontalPercent(int width, Rect rect) {
        int percent;
        if (isLeftVisible(rect)) {
            percent = width - rect.left;
        } else if (isRightPartiallyVisible(rect, width)) {
            percent = rect.right;
        } else {
            return 100;
        }
        return (percent * 100) / width;
    }

    /**
     * The status bar offset is subtracted only when the top is cut, or alone when no edge is cut;
     * a bottom clip ignores it.
     */
    private static int calcVerticalPercent(int height, Rect rect, int topOffset) {
        int percent;
        if (isTopVisible(rect)) {
            percent = (height - rect.top) - topOffset;
        } else if (isBottomPartiallyVisible(rect, height)) {
            percent = rect.bottom;
        } else if (topOffset > 0) {
            percent = height - topOffset;
        } else {
            return 100;
        }
        return (percent * 100) / height;
    }

    private static boolean isRectOutside(Rect rect) {
        // True when the rect lies wholly above or wholly to the left of the view's origin, in
        // which case callers report 0.
        return (rect.bottom <= 0 && rect.top <= 0) || (rect.left <= 0 && rect.right <= 0);
    }

    private static int getVisiblePercent(View view, boolean isVertical) {
        int visibleHeight;
        int visibleWidth;
        if (view == null) {
            return 0;
        }
        visibleHeight = getVisibleHeight(view);
        visibleWidth = getVisibleWidth(view);
        if (visibleHeight == 0 || visibleWidth == 0) {
            return 0;
        }
        Rect visibleRect = new Rect();
        // getLocalVisibleRect returns false when no part of the view is on screen.
        if (!view.getLocalVisibleRect(visibleRect)) {
            return 0;
        }
        int topOffset = getActionBarOffset(view);
        if (isRectOutside(visibleRect)) {
            return 0;
        }
        // Vertical mode ignores horizontal clipping, and horizontal mode ignores the status bar
        // offset.
        if (isVertical) {
            return calcVerticalPercent(visibleHeight, visibleRect, topOffset);
        }
        return calcHorizontalPercent(visibleWidth, visibleRect);
    }

    /**
     * Sends the flag as the event's only parameter.
     */
    public static void reportFullscreenClick(VideoBaseInfo baseInfo, String flag) {
        if (baseInfo == null) {
            return;
        }
        if (!baseInfo.isReportFiltered()) {
            AnalyticsHelper.reportEventWithParams("video_fullscreen_click", "flag", flag);
        }
    }

    public static int getHorizontalVisibilityPercent(View view) {
        return getVisiblePercent(view, false);
    }

    public static int getVerticalVisibilityPercent(View view) {
        return getVisiblePercent(view, true);
    }

    public static int getAreaVisibilityPercent(View view) {
        // A null view also returns 0 here, because the size helpers report 0 for null.
        int visibleHeight = getVisibleHeight(view);
        int visibleWidth = getVisibleWidth(view);
        if (visibleHeight == 0 || visibleWidth == 0) {
            return 0;
        }
        Rect visibleRect = new Rect();
        if (view == null) {
            return 0;
        }
        // Unlike getVisiblePercent, the rect comes from ViewVisibilityUtil rather than
        // getLocalVisibleRect.
        if (!ViewVisibilityUtil.getVisibleRect(view, visibleRect)) {
            return 0;
        }
        int topOffset = getActionBarOffset(view);
        if (isRectOutside(visibleRect)) {
            return 0;
        }
        // Two-edge corners are tried first; a -1 from the corner helper falls back to single-edge
        // handling.
        int cornerPercent = calcCornerPercent(visibleHeight, visibleWidth, visibleRect, topOffset);
        if (cornerPercent > 0) {
            return cornerPercent;
        }
        return calcFallbackPercent(visibleHeight, visibleWidth, visibleRect, topOffset);
    }

    public static void reportProgressBarClick(VideoBaseInfo baseInfo, String action) {
        if (baseInfo == null) {
            return;
        }
        if (!baseInfo.isReportFiltered()) {
            AnalyticsHelper.reportEventWithParams("video_progressbar_click", "default", action);
        }
    }

    /**
     * "hw" gives "2" and "tx" gives "0"; an unknown or null code logs a warning and returns an
     * empty string.
     */
    public static String getSpId(String spCode) {
        Integer spId = spIdMap.get(spCode);
        if (spId != null) {
            return String.valueOf(spId);
        }
        Logger4.warn("VideoUtil", "can not get spId: " + spCode);
        return "";
    }

    public static void reportVideoEnd(VideoBaseInfo baseInfo, String timeStart, String timeEnd, String playtime, String totaltime) {
        if (baseInfo == null) {
            return;
        }
        // Ignores isReportFiltered, unlike most other reports; the spId sent comes from the info,
        // not from spIdMap.
        String sdkversion = String.valueOf(getVersionCode());
        String emuiversion = EmuiVersion.getInstance().getEmuiVersion();
        String androidversion = Build.VERSION.RELEASE;
        String hardversion = DeviceUtil.getModel();
        String deviceid = UserSession.getInstance().getDeviceId();
        String deviceType = String.valueOf(new HwDeviceIdEx(ApplicationWrapper.getInstance().getContext()).getUniqueId().type);
        // LinkedHashMap keeps insertion order, so parameters reach the report in the order they
        // are put.
        LinkedHashMap<String, String> map = new LinkedHashMap();
        map.put("timeStamp", String.valueOf(System.currentTimeMillis()));
        map.put("appName", baseInfo.getAppName());
        map.put("playUrl", baseInfo.getMediaUrl());
        map.put("videoId", baseInfo.getMediaId());
        map.put("spId", baseInfo.getSpId());
        map.put("sdkVersion", sdkversion);
        map.put("emuiVersion", emuiversion);
        map.put("androidVersion", androidversion);
        map.put("model", hardversion);
        map.put("deviceId", deviceid);
        map.put("deviceType", deviceType);
        map.put("playStartTime", timeStart);
        map.put("playEndTime", timeEnd);
        map.put("playTime", playtime);
        map.put("contentDuration", totaltime);
        AnalyticsHelper.reportPageView("action_video_end", map);
    }

    public static void reportManualPlay(VideoBaseInfo videoInfo, int serviceType) {
        if (videoInfo == null) {
            return;
        }
        // The map is built before the filter check, so a filtered call still does this work but
        // sends nothing.
        LinkedHashMap<String, String> map = new LinkedHashMap();
        map.put("default", "default");
        map.put("videoId", videoInfo.getMediaId());
        map.put("videoUrl", videoInfo.getMediaUrl());
        map.put("appId", videoInfo.getAppId());
        map.put("logId", videoInfo.getLogId());
        map.put("logSource", videoInfo.getLogSource());
        map.put("spId", videoInfo.getSpId());
        map.put("service_type", String.valueOf(serviceType));
        if (!videoInfo.isReportFiltered()) {
            AnalyticsHelper.reportPageView("video_manualpaly", map);
        }
    }

    /**
     * reportAutoPlay dereferences videoInfo directly, so this wrapper is the entry point that
     * accepts a null info and honours the filter.
     */
    public static void reportAutoPlayIfAllowed(VideoBaseInfo videoInfo, int serviceType) {
        if (videoInfo == null) {
            return;
        }
        if (!videoInfo.isReportFiltered()) {
            reportAutoPlay(videoInfo, serviceType);
        }
    }

    public static void reportMuteClick(VideoBaseInfo videoInfo, String action) {
        if (videoInfo == null) {
            return;
        }
        if (!videoInfo.isReportFiltered()) {
            AnalyticsHelper.reportEventWithParams("video_mute_click", "flag", action);
        }
    }

    public static void reportVideoError(String errorcode, VideoBaseInfo videoInfo, int serviceType) {
        // A null info still sends the error code and service type; only the video fields are left
        // out.
        LinkedHashMap<String, String> map = new LinkedHashMap();
        map.put("errorcode", errorcode);
        if (videoInfo != null) {
            map.put("videoId", videoInfo.getMediaId());
            map.put("videoUrl", videoInfo.getMediaUrl());
            map.put("logId", videoInfo.getLogId());
            map.put("logSource", videoInfo.getLogSource());
        }
        map.put("service_type", String.valueOf(serviceType));
        AnalyticsHelper.reportPageView("340401", map);
    }

    public static void reportPlayLength(VideoBaseInfo videoInfo, long length, int serviceType) {
        if (videoInfo == null) {
            return;
        }
        // Zero or negative lengths send nothing, and the filter flag is not consulted.
        if (length > 0) {
            LinkedHashMap<String, String> map = new LinkedHashMap();
            map.put("length", String.valueOf(length));
            map.put("service_type", String.valueOf(serviceType));
            map.put("videoId", videoInfo.getMediaId());
            map.put("logId", videoInfo.getLogId());
            map.put("logSource", videoInfo.getLogSource());
            AnalyticsHelper.reportPageView("video_playlength", map);
        }
    }

    /**
     * Requires non-null info and sends regardless of isReportFiltered.
     */
    public static void reportAutoPlay(VideoBaseInfo videoInfo, int serviceType) {
        LinkedHashMap<String, String> map = new LinkedHashMap();
        map.put("default", "default");
        map.put("videoId", videoInfo.getMediaId());
        map.put("videoUrl", videoInfo.getMediaUrl());
        map.put("appId", videoInfo.getAppId());
        map.put("logId", videoInfo.getLogId());
        map.put("logSource", videoInfo.getLogSource());
        map.put("service_type", String.valueOf(serviceType));
        map.put("spId", videoInfo.getSpId());
        AnalyticsHelper.reportPageView("video_autoplay", map);
    }
}
