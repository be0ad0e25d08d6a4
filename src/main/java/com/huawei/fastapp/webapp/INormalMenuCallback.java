package com.huawei.fastapp.webapp;

/**
 * A false value means the non-light menu is in use.
 */
public interface INormalMenuCallback {
    /**
     * if true, light menu is used
     *
     * @param isLightMenu whether the light menu is used
     */
    void onMenuColorChanged(boolean isLightMenu);
}
