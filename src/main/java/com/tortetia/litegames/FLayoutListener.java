/*
 * Declares a single-method callback interface that is handed an FLayout instance.
 */
package com.tortetia.litegames;

import com.huawei.flexiblelayout.FLayout;

public interface FLayoutListener {
    void onLayoutReady(FLayout layout);
}
