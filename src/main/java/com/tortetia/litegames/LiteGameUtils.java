/*
 * Static helpers for pages: a half-visible check for views, dp-to-pixel conversion, a device type
 * lookup, and sizing a view to a square of the usable screen width. Two of them build analytics
 * reports as ordered key-value maps and pass them to AnalyticsHelper.reportPageView.
 */
package com.tortetia.litegames;

import com.huawei.appgallery.search.SearchLog;
import android.app.Activity;
import android.content.Context;
import android.view.View;

import com.huawei.appgallery.aguikit.widget.ScreenUiHelper;
import com.huawei.appmarket.framework.app.AppFrameworkUtils;
import com.huawei.appmarket.sdk.service.app.ApplicationWrapper;

import java.util.LinkedHashMap;

public class LiteGameUtils
{
    public static boolean isViewVisibleEnough(View view) {
        boolean isVisible = false;
        if (view == null) return false;
        int visibilityPercent = VideoUtil.getAreaVisibilityPercent(view);
        // Exactly 50 counts as visible, so a view that is precisely half on screen passes.
        isVisible = visibilityPercent >= 50;
        return isVisible;
    }

    public static int dpToPx(final Context context, final int n) {
        // Uses the horizontal xdpi over the 160 dpi baseline rather than the density bucket; at an
        // xdpi of 320, 10 dp gives 20 px.
        return Math.round(n * (context.getResources().getDisplayMetrics().xdpi / 160.0f));
    }

    public static int getDeviceType(){
        return ConsentUtils.getDeviceType(ApplicationWrapper.getInstance().getContext());
    }

    public static void reportFragmentEvent(String fragmentName,String uri){
        // LinkedHashMap keeps the keys in insertion order for the report.
        LinkedHashMap<String, String> map = new LinkedHashMap<>();
        map.put("fragmentName", fragmentName);
        map.put("URI", uri);
        AnalyticsHelper.reportPageView("1011500100", map);
    }
    public static void squareView(View view){
        if(view==null){
            return;
        }
        Context context = view.getContext();
        if(context!=null){
            int screenSideMargin = ScreenUiHelper.getDefaultStartMargin(context);
            // Only one start margin is subtracted: a 1080 px screen with a 48 px margin gives a
            // 1032 x 1032 view.
            int realWidth = ScreenUiHelper.getScreenWidth(context) - screenSideMargin;
            ScreenUiHelper.setViewSize(view, realWidth, realWidth);
        }
    }

    public static void reportSearchWordEvent(String eventId, String highlightedKeyword, int index, String inputword, Activity activity) {
        LinkedHashMap<String, String> map = new LinkedHashMap<>();
        String key = null;

        // 250301 reports the word as hotword with the input under labeltitle; 250601 and 250501
        // use sqcWord or qRecommendWord with the input under inputword.
        if ("250301".equals(eventId)) {
            key = "hotword";
            map.put(key, highlightedKeyword);
            map.put("labeltitle", inputword);
        } else {
            if ("250601".equals(eventId)) {
                key = "sqcWord";
            } else if ("250501".equals(eventId)) {
                key = "qRecommendWord";
            } else {
                // Any other event id is logged and nothing is reported.
                SearchLog.LOG.w("Utils", "The BI viewName does not exist.");
                return;
            }
            map.put(key, highlightedKeyword);
            map.put("inputword", inputword);
        }
        // Every reported event then gets the index as a decimal string and the activity's service
        // type.
        map.put("position", String.valueOf(index));
        map.put("serviceType", String.valueOf(AppFrameworkUtils.getServiceType(activity)));
        AnalyticsHelper.reportPageView(eventId, map);
    }
}
