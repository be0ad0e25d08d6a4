/*
 * Secondary list fragment that keeps all lite-game list behaviour and only swaps in a
 * SecondaryListPageDataProcessor built with the application context.
 */
package com.huawei.appgallery.foundation.ui.framework.fragment.v2;

import com.huawei.appgallery.foundation.ui.framework.fragment.v2.processor.SecondaryListPageDataProcessor;

public class SecondaryListFragmentV2 extends LiteGamesAppListFragmentV2 {

    @Override
    protected void initPageDataProcessor() {
        if (this.pageDataProcessor == null) {
            this.pageDataProcessor = new SecondaryListPageDataProcessor(getContext().getApplicationContext());
        }
    }
}
