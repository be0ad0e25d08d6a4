package com.tortetia.litegames;

/**
 * 声明控件id
 */
public final class ResourceIds33 {
    /**
     * city_select_btn
     */
    public static final int resId;

    static {
        // 获取控件id
        resId = R.id.city_select_btn;
    }
}
