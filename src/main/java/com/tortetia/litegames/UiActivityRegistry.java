/*
 * Maps protocol names to activity and fragment classes in ProtocolRegistry. The mappings are not
 * made when registerLazyComponents is called. Instead, a callback keyed on the ProtocolRegistry
 * class is handed to LazyLoadManager, and all nine registrations happen inside it when that
 * callback runs. The recent-record fragment names point to the same fragment classes as the
 * my-app-list names.
 */
package com.tortetia.litegames;

import com.huawei.appgallery.foundation.ui.framework.uikit.ProtocolRegistry;
import com.huawei.appgallery.lazyload.LazyLoadManager;
import com.huawei.appmarket.service.settings.view.activity.GradeListDescriptionActivity;
import com.huawei.appmarket.service.video.FullScreenVideoPlayActivity;
import com.huawei.litegames.service.myapp.activity.MyAppListActivity;
import com.huawei.litegames.service.myapp.activity.MyAppListGuideActivity;
import com.huawei.litegames.service.myapp.fragment.MyAppListEditFragment;
import com.huawei.litegames.service.myapp.fragment.MyAppListFragment;
import com.huawei.litegames.service.recentrecord.activity.MoreRecentPlayActivity;

public class UiActivityRegistry {
    public static void registerLazyComponents() {
        // Everything below runs inside the lambda, so no name resolves through ProtocolRegistry
        // until LazyLoadManager invokes this callback.
        LazyLoadManager.addLoadCallback(ProtocolRegistry.class, () -> {
            ProtocolRegistry.registerActivity("fullscreenvideoplay.activity", FullScreenVideoPlayActivity.class);
            ProtocolRegistry.registerActivity("gradedescription.activity", GradeListDescriptionActivity.class);
            ProtocolRegistry.registerActivity("myapplist.activity", MyAppListActivity.class);
            ProtocolRegistry.registerActivity("myapplist.guide.activity", MyAppListGuideActivity.class);
            ProtocolRegistry.registerActivity("recentrecordlist.activity", MoreRecentPlayActivity.class);

            ProtocolRegistry.registerFragment("myapplist.fragment", MyAppListFragment.class);
            ProtocolRegistry.registerFragment("myapplist.edit.fragment", MyAppListEditFragment.class);
            // Both recent-record fragment names reuse the my-app-list fragment classes, so the two
            // sets of names open the same fragment types.
            ProtocolRegistry.registerFragment("recentrecordlist.fragment", MyAppListFragment.class);
            ProtocolRegistry.registerFragment("recentrecordlist.edit.fragment", MyAppListEditFragment.class);
        });
    }
}
