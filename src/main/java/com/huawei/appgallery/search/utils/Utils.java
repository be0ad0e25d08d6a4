/*
 * Static helpers for the search UI and its analytics: size conversion and side margins, a
 * half-visibility test, null-to-empty strings, and two reporters. The reporters build ordered
 * key/value maps from SearchConstants and pass them to AnalyticsUtils.onEventWithMap.
 */
package com.huawei.appgallery.search.utils;

import android.app.Activity;
import android.content.Context;
import android.util.DisplayMetrics;
import android.view.View;

import com.huawei.appgallery.aguikit.device.ColumnUtils;
import com.huawei.appgallery.aguikit.widget.ScreenUiHelper;
import com.huawei.appgallery.search.SearchLog;
import com.huawei.appgallery.search.utils.SearchConstants.ClickEventId;
import com.huawei.appgallery.search.utils.SearchConstants.ClickMapKey;
import com.tortetia.litegames.AnalyticsUtils;
import com.huawei.appmarket.framework.app.AppFrameworkUtils;
import com.huawei.appmarket.sdk.service.app.ApplicationWrapper;
import com.tortetia.litegames.VideoUtil;

import java.util.LinkedHashMap;

public class Utils {
    private static final String TAG = "Utils";

    public static int getColumnSystemContentWidth() {
        // Uses the application context, so it can be called without a view or activity at hand.
        return ColumnUtils.getContentTypeWidth(ApplicationWrapper.getInstance().getContext(), 0);
    }

    public static String toNonNull(String value) {
        if (value != null) {
            return value;
        } else {
            return "";
        }
    }

    public static int dpToPx(Context context, int dp) {
        DisplayMetrics displayMetrics = context.getResources().getDisplayMetrics();
        float xdpi = displayMetrics.xdpi;
        // Scale comes from horizontal dpi over the default 160 dpi, not from
        // displayMetrics.density. For example, xdpi 320 gives 2.0, so 10 dp becomes 20 px after
        // rounding.
        float density = 1.f * xdpi / DisplayMetrics.DENSITY_DEFAULT;
        return Math.round(dp * density);
    }

    /**
     * 可见面积达到50%及以上返回true
     */
    public static boolean calculateVisibleHalfArea(View view) {
        if (view == null) {
            return false;
        }
        int hasVisible = VideoUtil.getAreaVisibilityPercent(view);
        // The threshold is inclusive: exactly 50 percent visible returns true.
        return hasVisible >= 50;
    }

    /**
     * 为页面容器设置左右边距
     * 该方法用于碎片化布局中,用于实现和子卡片一致的边距;
     * 不适用于子节点为推荐位/列表卡片的界面
     *
     * @param container 容器View
     */
    public static void setColumnViewContainerMarginWithChildNormalCard(View container) {
        if (container == null) {
            return;
        }
        Context context = container.getContext();
        if (context == null) {
            return;
        }
        int leftMargin = ScreenUiHelper.getDefaultStartSpace(context);
        // Both sides get the difference between the column content margin and the default start
        // space. For example, margin 24 and start space 16 give 8 on the left and on the right.
        int rightMargin = ColumnUtils.getContentTypeMargin(context) - leftMargin;
        ScreenUiHelper.setSideMargins(container, rightMargin, rightMargin);
    }

    public static void startBiClickEvent(String viewName, String word, int position, String currEditText, Activity activity) {
        LinkedHashMap<String,String> map = new LinkedHashMap<>();
        // Only the hot-word, correction and recommendation click ids are reported; any other
        // viewName logs a warning and sends nothing.
        if (ClickEventId.SEARCH_HOTWORD_CLICK.equals(viewName)) {
            map.put(ClickMapKey.BI_HOTWORD, word);
            map.put(ClickMapKey.BI_LABELTITLE, currEditText);
        } else if (ClickEventId.CORRECT_WORD_CLICK.equals(viewName)) {
            map.put(ClickMapKey.BI_CORRECT_WORD, word);
            map.put(ClickMapKey.BI_INPUTWORD, currEditText);
        } else if (ClickEventId.RECOMMEND_WORK_CLICK.equals(viewName)) {
            map.put(ClickMapKey.BI_RECOMMEND_WORD, word);
            map.put(ClickMapKey.BI_INPUTWORD, currEditText);
        } else {
            SearchLog.LOG.w(TAG, "The BI viewName does not exist.");
            return;
        }

        // LinkedHashMap keeps insertion order, so the word and input keys come first, followed by
        // position and then service type.
        map.put(ClickMapKey.BI_POSITION, String.valueOf(position));
        map.put(ClickMapKey.SERVICE_TYPE, String.valueOf(AppFrameworkUtils.getServiceType(activity)));
        AnalyticsUtils.onEventWithMap(viewName, map);
    }

    public static void reportConfigurationChange(String fragmentName, String keyWord) {
        LinkedHashMap<String,String> map = new LinkedHashMap<>();
        map.put(ClickMapKey.BI_FRAGMENT_NATE, fragmentName);
        // keyWord is stored under the URI key, not under a keyword key.
        map.put(ClickMapKey.BI_URI, keyWord);
        AnalyticsUtils.onEventWithMap(ClickEventId.FRAGMENT_CONFIGURATION_CHANGE, map);
    }
}
