/*
 * Runs ComponentConfig.init at once and defers activity registration. The five name-to-activity
 * registrations are queued with LazyLoadManager as an action keyed by ComponentRegistry and run
 * when that lazy-load action fires.
 */
package com.huawei.gamebox.service.configs.uikit;

import com.huawei.appgallery.foundation.ui.framework.uikit.ComponentRegistry;
import com.huawei.appgallery.lazyload.LazyLoadManager;
import com.huawei.appmarket.service.config.uikit.ComponentConfig;
import com.huawei.litegames.LiteGamesActivity;
import com.huawei.litegames.LiteGamesMainActivity;
import com.huawei.litegames.service.guidepage.activity.PetalGuidePageActivity;
import com.huawei.litegames.service.guidepage.activity.PetalPreferPageActivity;

/**
 * 组件信息初始化
 *
 */
public class ComponentInit
{
    public static void init()
    {
        ComponentConfig.init();
        LazyLoadManager.appendLazyLoadAction(ComponentRegistry.class, () -> {
            ComponentRegistry.registerActivity("main.activity", LiteGamesActivity.class);
            // market.activity and gameboxmain.activity both resolve to LiteGamesMainActivity, so
            // either name opens the same screen.
            ComponentRegistry.registerActivity("market.activity", LiteGamesMainActivity.class);
            ComponentRegistry.registerActivity("gameboxmain.activity", LiteGamesMainActivity.class);
            ComponentRegistry.registerActivity("guide.page.activity", PetalGuidePageActivity.class);
            ComponentRegistry.registerActivity("prefer.page.activity", PetalPreferPageActivity.class);
        });
    }
}
