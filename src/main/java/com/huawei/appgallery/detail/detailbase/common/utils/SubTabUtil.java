/*
 * Builds and shows the sub-tab bar of a detail page from the fragment's column tabs. initSubTab
 * rebuilds the widget's tabs in order and registers the fragment as each tab's listener. For
 * comment or forum tabs it rewrites a "name count" label into "name (formatted count)", using
 * FormatNumUtil through formatCommentNum. initPadColumn only toggles the bar's visibility by
 * column count.
 */
package com.huawei.appgallery.detail.detailbase.common.utils;

import android.content.Context;
import android.view.View;

import com.huawei.appgallery.detail.detailbase.DetailBaseLog;
import com.huawei.appgallery.detail.detailbase.basecard.DetailColumnTabBean;
import com.huawei.appgallery.detail.detailbase.common.fragment.BaseDetailFragment;
import com.huawei.appgallery.detail.detailbase.widget.DetailSubTabWidget;
import com.huawei.appgallery.foundation.ui.framework.uikit.TabRegistry;
import com.huawei.uikit.hwsubtab.widget.HwSubTab;
import com.huawei.uikit.hwsubtab.widget.HwSubTabListener;

import org.jetbrains.annotations.NotNull;

public class SubTabUtil {
    private static final String TAG = "SubTabUtil";

    @NotNull
    private static String buildTabName(String[] nameParts, Context context) {
        StringBuilder builder = new StringBuilder();
        long count;
        try {
            count = Long.parseLong(nameParts[1]);
        } catch (NumberFormatException e) {
            DetailBaseLog.LOG.w(TAG, "formatCommentNum NumberFormatException.");
            count = 0L;
        }
        if (count <= 0L) {
            return builder.append(nameParts[0]).toString();
        } else {
            // For example, in a non-Chinese language "Reviews 12345" becomes "Reviews (" plus
            // "12.3" placed in the thousand plural resource, plus ")".
            String formattedCount = formatCommentNum(count, context);
            return builder.append(nameParts[0]).append(" (").append(formattedCount).append(")").toString();
        }
    }

    private static String formatCommentNum(long num, Context context) {
        return FormatNumUtil.formatNumToRequiredString(context, num);
    }

    public static void initPadColumn(DetailSubTabWidget widget, int columnCount, Context context) {
        // A single column hides the bar, more than one shows it, and zero or a negative count
        // leaves its visibility unchanged.
        if (columnCount == 1) {
            widget.setVisibility(View.GONE);
        } else if (columnCount > 1) {
            widget.setVisibility(View.VISIBLE);
        }
    }

    public static void initSubTab(DetailSubTabWidget widget, BaseDetailFragment fragment) {
        if (widget != null) {
            // The fragment must implement HwSubTabListener because it becomes every tab's
            // listener; otherwise the existing tabs are left untouched.
            if (fragment instanceof HwSubTabListener) {
                widget.removeAllSubTabs();
                int size = fragment.getColumnTabs().size();
                for (int i = 0; i < size; ++i) {
                    DetailColumnTabBean columnTab = fragment.getColumnTabs().get(i);
                    String tabName = columnTab.getName();
                    if (tabName != null && isCommentOrForumTab(columnTab)) {
                        // Splitting on runs of whitespace means a name with several words before
                        // the count gives more than two parts, so it keeps its original text.
                        String[] nameParts = tabName.split("\\s+");
                        if (nameParts.length == 2) {
                            tabName = buildTabName(nameParts, fragment.getContext());
                        }
                    }
                    HwSubTab subTab = new HwSubTab(widget, tabName, (HwSubTabListener) fragment);
                    subTab.setPosition(i);
                    // Each tab's position matches its index in getColumnTabs, and true is passed
                    // only for the first tab.
                    widget.addSubTab(subTab, i == 0);
                }
            }
        }
    }

    private static boolean isCommentOrForumTab(DetailColumnTabBean columnTab) {
        if (columnTab == null) {
            return false;
        }
        // The id is compared after passing through TabRegistry.stripUriParams, against "comment"
        // and "forum".
        return "comment".equals(TabRegistry.stripUriParams(columnTab.getId()))
                || "forum".equals(TabRegistry.stripUriParams(columnTab.getId()));
    }
}
