package com.tortetia.litegames;

import com.huawei.appgallery.foundation.ui.framework.titleframe.bean.SpinnerItem;

import java.util.Map;

/**
 * Told when the user picks spinner items in a page's title: all selected items by title, or
 * the one item picked from a title's list.
 */
public interface SpinnerItemListener {
    void onSpinnerItemsChanged(Map<String, SpinnerItem> spinnerItems);

    void onSpinnerItemSelected(SpinnerItem item);
}
