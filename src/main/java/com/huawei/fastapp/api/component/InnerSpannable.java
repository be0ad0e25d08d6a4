/*
 * Declares applySpannable and getSpannable, plus an int constant NONE equal to -1.
 */
package com.huawei.fastapp.api.component;

import android.text.Spannable;

public interface InnerSpannable {
    int NONE = -1;
    void applySpannable();
    Spannable getSpannable();

}
