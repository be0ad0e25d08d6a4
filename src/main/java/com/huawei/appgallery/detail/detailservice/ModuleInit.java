/*
 * Sets up this module's screens by binding string keys to Fragment classes. It first registers the
 * detail columns through GameDetailColumnConfig, then binds the keys that those columns and the
 * detail page resolve to.
 */
package com.huawei.appgallery.detail.detailservice;

import com.huawei.appgallery.detail.detailbase.common.fragment.AppIntroduceListFragment;
import com.huawei.appgallery.detail.detailbase.common.fragment.AppRecommendFragment;
import com.huawei.appgallery.detail.detailservice.config.GameDetailColumnConfig;
import com.huawei.appgallery.detail.detailservice.view.GameDetailFragment;
import com.huawei.appgallery.foundation.ui.framework.uikit.ProtocolRegistry;

/**
 * 自定义界面
 *
 */
public class ModuleInit {

    public static void init() {
        // Column registration runs first. The "appintroduce.fragment" and "apprecommend.fragment"
        // keys it maps columns to are the same keys bound to fragment classes just below.
        GameDetailColumnConfig.init();
        ProtocolRegistry.registerFragment("appdetail.fragment", GameDetailFragment.class);
        // 注册自定义Fragment
        ProtocolRegistry.registerFragment("appintroduce.fragment", AppIntroduceListFragment.class);
        ProtocolRegistry.registerFragment("apprecommend.fragment", AppRecommendFragment.class);
    }
}
