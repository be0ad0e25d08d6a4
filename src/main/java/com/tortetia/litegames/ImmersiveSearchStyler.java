/*
 * Switches a search bar to immersive style when it is the first child of the given container. A
 * null container or any other first child leaves the container unchanged.
 */
package com.tortetia.litegames;

import android.view.View;
import android.widget.LinearLayout;

import com.huawei.appmarket.framework.widget.FixedSearchView;

/**
 * 沉浸式搜索栏
 *
 */
public class ImmersiveSearchStyler implements ContainerProvider {
    @Override
    public void attachContainer(LinearLayout container) {
        if (container == null) {
            return;
        }
        View actionView = container.getChildAt(0);
        if (actionView instanceof FixedSearchView) {
            boolean immersiveStyle = true;
            ((FixedSearchView) actionView).setImmersiveStyle(immersiveStyle);
        }
    }
}
