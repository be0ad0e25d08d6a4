package com.huawei.quickapp.framework.ui.component;

/**
 * The tag component for radio button
 *
 */
public interface SingleChoice {
    /**
     * Set check mode
     *
     * @param checked whether it is checked
     */
    void setChecked(boolean checked);

}
