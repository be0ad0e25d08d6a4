/*
 * Implementers receive a Context through init, which returns nothing.
 */
package com.tortetia.litegames;

import android.content.Context;

/**
 * 需要Context进行初始化的接口
 */
public interface Initializable2 {
    void init(Context context);
}
