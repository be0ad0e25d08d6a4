/*
 * Builds and shows the sub-tab strip of a detail page from the fragment's column tabs.
 * buildSubTabs rebuilds every HwSubTab and rewrites the names of comment and forum tabs that carry
 * a count as a second word. updateTabVisibility hides the strip when there is only one tab.
 */
package com.tortetia.litegames;

import com.huawei.appmarket.sdk.foundation.log.ecs.mtk.HiAppLog;

import android.content.Context;
import android.view.View;

import com.huawei.appgallery.detail.detailbase.basecard.DetailColumnTabBean;
import com.huawei.appgallery.detail.detailbase.common.fragment.BaseDetailFragment;
import com.huawei.appgallery.detail.detailbase.widget.DetailSubTabWidget;
import com.huawei.appgallery.foundation.ui.framework.uikit.TabRegistry;
import com.huawei.uikit.hwsubtab.widget.HwSubTab;
import com.huawei.uikit.hwsubtab.widget.HwSubTabListener;

import org.jetbrains.annotations.NotNull;

/**
 * 配置评论区子页签的显示
 */
public class SubTabUtil {
    private static final String TAG = "SubTabUtil";

    @NotNull
    private static String formatTabName(String[] nameArray, Context context) {
        long num = 0L;
        StringBuilder sb = new StringBuilder();
        try {
            // A non-numeric count is logged and treated as 0, which leaves only the name.
            num = Long.parseLong(nameArray [1]);
        } catch (NumberFormatException e) {
            HiAppLog.w(TAG, "formatCommentNum " + "NumberFormatException.");
        }
        String formatNum = "";
        // For example "Reviews 1200" becomes "Reviews (" plus the CountFormatter text for 1200
        // plus ")", while "Reviews 0" becomes "Reviews".
        if (num > 0) {
            formatNum = formatCount(num, context);
            sb.append(nameArray[0]).append(" (").append(formatNum).append(")");
        } else {
            sb.append(nameArray[0]);
        }
        return sb.toString();
    }

    private static String formatCount(long c, Context context) {
        return CountFormatter.formatCount(context, c);
    }

    /**
     * 根据Tab页签的个数设置可见性
     *
     * @param subTabWidget subTabWidget
     * @param totalTabs totalTabs
     */
    public static void updateTabVisibility(DetailSubTabWidget subTabWidget, int totalTabs, Context context) {
        // A count of zero or below leaves the current visibility unchanged.
        if (totalTabs == 1) {
            subTabWidget.setVisibility(View.GONE);
        } else if (totalTabs > 1) {
            subTabWidget.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 构造子Tab选项
     *
     * @param subTabWidget subTabWidget
     * @param fragment BaseDetailFragment
     */
    public static void buildSubTabs(DetailSubTabWidget subTabWidget, BaseDetailFragment fragment) {
        if (subTabWidget == null) {
            return;
        }

        // The fragment also serves as the listener for every created sub-tab, so fragments that do
        // not implement HwSubTabListener leave the widget untouched.
        if (!(fragment instanceof HwSubTabListener)) {
            return;
        }

        // Existing tabs are cleared first so that repeated calls do not duplicate entries.
        subTabWidget.removeAllSubTabs();
        int tabCount = fragment.getColumnTabs().size();
        for (int index = 0; index < tabCount; index++) {
            DetailColumnTabBean tabBean = fragment.getColumnTabs().get(index);
            String tabText = tabBean.getName();
            if (tabText != null && isCommentOrForumTab(tabBean)) {
                String[] tabArray = tabText.split("\\s+");
                // Only names that split into exactly two whitespace-separated words are
                // reformatted; all others are shown as they are.
                if (tabArray.length == 2) {
                    tabText = formatTabName(tabArray, fragment.getContext());
                }
            }
            HwSubTab subTab = new HwSubTab(subTabWidget, tabText, (HwSubTabListener) fragment);
            subTab.setPosition(index);
            subTabWidget.addSubTab(subTab, index == 0);
        }
    }

    private static boolean isCommentOrForumTab(DetailColumnTabBean tabBean) {
        if (tabBean == null) {
            return false;
        }
        // Ids are compared after TabRegistry.stripUriParams and match only the exact values
        // comment or forum.
        return "comment".equals(TabRegistry.stripUriParams(tabBean.getId()))
                || "forum".equals(TabRegistry.stripUriParams(tabBean.getId()));
    }
}
