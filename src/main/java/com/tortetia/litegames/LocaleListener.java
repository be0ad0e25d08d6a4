package com.tortetia.litegames;

import java.util.Locale;

/**
 * 区域设置监听器
 */
public interface LocaleListener {
    /**
     * 区域设置改变时回调
     * @param locale 新的区域设置
     */
    void onLocaleChanged(Locale locale);
}
