/*
 * Contract for highlighting a given string in a widget's text, with color given as an int or a
 * string, typeface and case sensitivity.
 */
package com.huawei.appgallery.forum.base.widget;

/**
 * 在文本中高亮字符串接口
 */
public interface HighLightMode {

    void highLight();

    void setTextToHighLight(String mText);

    void setTextHighLightColor(int color);

    void setTextHighLightColor(String color);

    void setTextHighLightTypeface(String mTypeface);

    void setCaseInSensitive(boolean isCaseInSensitive);
}
