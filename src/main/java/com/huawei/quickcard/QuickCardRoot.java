/*
 * Exposes the Android ViewGroup that serves as a card's root container.
 */
package com.huawei.quickcard;

import android.view.ViewGroup;

public interface QuickCardRoot {

    public ViewGroup getRootViewGroup();

}
