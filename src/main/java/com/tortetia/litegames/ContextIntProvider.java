/*
 * Contract for reading an int display type that depends on a Context.
 */
package com.tortetia.litegames;

import android.content.Context;

/**
 * 上下文依赖Int结果获取
 *
 */
public interface ContextIntProvider extends MarkerInterface3 {

    int getDisplayType(Context context);

}
