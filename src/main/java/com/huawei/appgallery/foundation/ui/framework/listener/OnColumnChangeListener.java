package com.huawei.appgallery.foundation.ui.framework.listener;

/**
 * A page inside a column or tab host, told when its column is selected, left or selected again.
 */
public interface OnColumnChangeListener {
    void onColumnSelected(int position);

    void onColumnUnselected();

    void onColumnReselected();
}
