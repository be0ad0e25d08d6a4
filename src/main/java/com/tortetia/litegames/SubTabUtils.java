/*
 * Builds and shows the sub tabs of a detail page. setupTabs rebuilds the widget from the
 * fragment's column tabs. It rewrites comment and forum titles of the form "label count" into
 * "label (formatted count)". updateVisibility hides the widget when there is only one tab.
 */
package com.tortetia.litegames;

import android.content.Context;
import android.view.View;

import com.huawei.appgallery.detail.detailbase.basecard.DetailColumnTabBean;
import com.huawei.appgallery.detail.detailbase.common.fragment.BaseDetailFragment;
import com.huawei.appgallery.detail.detailbase.widget.DetailSubTabWidget;

import org.jetbrains.annotations.NotNull;
import com.huawei.appgallery.detail.detailbase.DetailBaseLog;

/**
 * util for subtab
 */
public class SubTabUtils {
    /**
     * Expects array[0] as the label and array[1] as a count; a count that fails to parse, or is
     * zero or negative, yields just the label. Example: {"Reviews", "1200"} yields "Reviews ("
     * plus the formatted count plus ")", while {"Reviews", "abc"} yields "Reviews".
     */
    @NotNull
    private static String formatTabTitle(String[] array, Context context) {
        StringBuilder sb = new StringBuilder();
        long num = 0L;
        try {
            num = Long.parseLong(array[1]);
        } catch (NumberFormatException e) {
            DetailBaseLog.LOG.w("SubTabUtil", "formatCommentNum NumberFormatException.");
        }
        String append = "";
        if (num <= 0) {
            append = array[0];
        } else {
            String formatCommentNum = formatCommentCount(num, context);
            sb.append(array[0]);
            sb.append(" (");
            sb.append(formatCommentNum);
            append = ")";
        }
        sb.append(append);
        return sb.toString();
    }

    private static String formatCommentCount(long num, Context context) {
        return CountFormatter.formatCount(context, num);
    }

    /**
     * set tab visibility
     *
     * @param subTabWidget  DetailSubTabWidget
     * @param tabLayoutSize tab number
     * @param context       Context
     */
    public static void updateVisibility(DetailSubTabWidget subTabWidget, int tabLayoutSize, Context context) {
        // only display one tab
        if (tabLayoutSize == 1) {
            // The single-tab case hides the widget; a size of zero or less leaves the visibility
            // as it was.
            subTabWidget.setVisibility(View.GONE);
            return;
        }
        if (tabLayoutSize > 1) {
            subTabWidget.setVisibility(View.VISIBLE);
        }
    }

    /**
     * config sub tab widget
     *
     * @param tabWidget    DetailSubTabWidget
     * @param contentFrag  Fragment
     */
    public static void setupTabs(DetailSubTabWidget tabWidget, BaseDetailFragment contentFrag) {
        // The fragment must implement HwSubTabListener because it is handed to every sub tab as that type.
        if (tabWidget == null || !(contentFrag instanceof com.huawei.uikit.hwsubtab.widget.HwSubTabListener)) {
            return;
        }
        // Existing tabs are removed first, so repeated calls do not add duplicates.
        tabWidget.removeAllSubTabs();
        int size = contentFrag.getColumnTabs().size();
        for (int i = 0; i < size; i++) {
            DetailColumnTabBean detailColumnTabBean = contentFrag.getColumnTabs().get(i);
            String name = detailColumnTabBean.getName();
            if (name != null && isCommentOrForumTab(detailColumnTabBean)) {
                // Only names that split into exactly two whitespace-separated parts are
                // reformatted; any other shape, such as a label containing spaces, is kept as is.
                String[] strSplit = name.split("\\s+");
                if (strSplit.length == 2) {
                    name = formatTabTitle(strSplit, contentFrag.getContext());
                }
            }
            com.huawei.uikit.hwsubtab.widget.HwSubTab subTab = new com.huawei.uikit.hwsubtab.widget.HwSubTab(tabWidget, name,
                    (com.huawei.uikit.hwsubtab.widget.HwSubTabListener) contentFrag);
            subTab.setPosition(i);
            // Each tab's position matches its index in getColumnTabs, and only the first tab gets
            // true as the second argument.
            tabWidget.addSubTab(subTab, i == 0);
        }
    }

    private static boolean isCommentOrForumTab(DetailColumnTabBean tab) {
        if (tab == null) {
            return false;
        }
        // The id is compared after TabRegistry.stripUriParams, so ids carrying URI parameters
        // still match "comment" or "forum".
        return "comment".equals(com.huawei.appgallery.foundation.ui.framework.uikit.TabRegistry.stripUriParams(tab.getId()))
                || "forum".equals(com.huawei.appgallery.foundation.ui.framework.uikit.TabRegistry.stripUriParams(tab.getId()));
    }
}
