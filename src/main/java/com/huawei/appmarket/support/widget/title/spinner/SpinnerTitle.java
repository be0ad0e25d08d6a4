/*
 * Extends the default title bar when the title bean is a SpinnerTitleBean. It adds a drop-down
 * built from the bean's left spinner info in the leading slot and one from its right spinner info
 * in the trailing slot, through the inherited addSpinner. getSelectedSpinnerItems reads the same
 * two infos back, and other bean types get no spinners and an empty map.
 */
package com.huawei.appmarket.support.widget.title.spinner;

import android.app.Activity;
import android.widget.LinearLayout;

import com.huawei.appgallery.foundation.ui.framework.titleframe.bean.BaseTitleBean;
import com.huawei.appgallery.foundation.ui.framework.titleframe.bean.SpinnerInfo;
import com.huawei.appgallery.foundation.ui.framework.titleframe.bean.SpinnerItem;
import com.huawei.appmarket.framework.titleframe.title.DefaultTitle;
import com.huawei.appmarket.support.widget.title.spinner.bean.SpinnerTitleBean;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Title bar made of drop-downs: the bean's left spinner before the name and its right spinner
 * after it.
 */
public class SpinnerTitle extends DefaultTitle {
    public SpinnerTitle(Activity activity, BaseTitleBean bean) {
        super(activity, bean);
    }

    @Override
    protected void addLeadingViews(LinearLayout root) {
        if (titleBean instanceof SpinnerTitleBean) {
            addSpinner(root, ((SpinnerTitleBean) titleBean).getSpinnerInfoL_());
        }
    }

    @Override
    protected void addTrailingViews(LinearLayout root) {
        if (titleBean instanceof SpinnerTitleBean) {
            addSpinner(root, ((SpinnerTitleBean) titleBean).getSpinnerInfoR_());
        }
    }

    /**
     * The item selected in each of the bean's spinners, keyed by spinner name (left one first).
     */
    public Map<String, SpinnerItem> getSelectedSpinnerItems() {
        // LinkedHashMap keeps insertion order, so the left spinner's entry comes first. If both
        // spinners share a name, the right one's item replaces the left one's.
        Map<String, SpinnerItem> selected = new LinkedHashMap<>();
        if (titleBean instanceof SpinnerTitleBean) {
            putSelected(selected, ((SpinnerTitleBean) titleBean).getSpinnerInfoL_());
            putSelected(selected, ((SpinnerTitleBean) titleBean).getSpinnerInfoR_());
        }
        return selected;
    }

    private static void putSelected(Map<String, SpinnerItem> selected, SpinnerInfo info) {
        // A spinner for which isInfoEmpty holds adds no entry.
        if (SpinnerInfo.isInfoEmpty(info)) {
            return;
        }
        int index = info.selectedItemIndex;
        // An index out of range falls back to the first item. For example, selectedItemIndex -1 or
        // 5 with a list of 3 items gives item 0.
        if (index < 0 || index >= info.getSpinnerList_().size()) {
            index = 0;
        }
        selected.put(info.getSpinnerName_(), info.getSpinnerList_().get(index));
    }
}
