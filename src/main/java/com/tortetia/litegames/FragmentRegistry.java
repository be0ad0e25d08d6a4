/*
 * Runs DetailInit.init and then binds three string keys to fragment classes through
 * ProtocolRegistry, so a fragment can later be found by its key. Every call repeats the same three
 * registrations.
 */
package com.tortetia.litegames;

import com.huawei.appgallery.detail.detailbase.common.fragment.AppIntroduceListFragment;
import com.huawei.appgallery.detail.detailbase.common.fragment.AppRecommendFragment;
import com.huawei.appgallery.detail.detailservice.view.GameDetailFragment;
import com.huawei.appgallery.foundation.ui.framework.uikit.ProtocolRegistry;

public class FragmentRegistry {

    /**
     * Register the fragment classes for client.
     */
    public static void registerFragments() {
        DetailInit.init();
        ProtocolRegistry.registerFragment("appdetail.fragment", GameDetailFragment.class);
        ProtocolRegistry.registerFragment("appintroduce.fragment", AppIntroduceListFragment.class);
        ProtocolRegistry.registerFragment("apprecommend.fragment", AppRecommendFragment.class);
    }
}
