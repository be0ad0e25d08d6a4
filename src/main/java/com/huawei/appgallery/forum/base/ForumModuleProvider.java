package com.huawei.appgallery.forum.base;

import com.huawei.appgallery.serverreqkit.api.ServerReqRegister;

import com.huawei.appgallery.assistantdock.base.externalaction.openviewaction.OpenViewActionRegistry;
import com.huawei.appgallery.forum.base.api.JGWTabDetailResponse;
import com.huawei.appgallery.forum.base.permission.OpenAnonymizationCheckerAction;
import com.huawei.appgallery.forum.base.permission.OpenLoginCheckerAction;
import com.huawei.appgallery.forum.base.permission.OpenNickNameCheckerAction;
import com.huawei.appgallery.forum.base.permission.OpenRealNameCheckerAction;
import com.huawei.appgallery.forum.base.ui.ForumActivityManager;
import com.huawei.hmf.services.ModuleProvider;
import com.tortetia.litegames.ClassTagResolver;
import com.tortetia.litegames.EventDurationReporter;
import com.huawei.appgallery.forum.base.impl.UserStateChange;
import com.huawei.appgallery.forum.base.impl.ForumCardEventDispatcher;

public class ForumModuleProvider extends ModuleProvider {
    @Override
    public void initialize() {
        // The action names registered below must match their callers exactly. Note that
        // "open_nickname_checker_action" uses underscores while the other names use camel case.
        // Forum detail ids, dispatched or clicked on a card, reach the listeners registered with IForumCardDispatcher.
        ForumCardEventDispatcher.init();
        // Responses to the "client.jgw.forum.tab.get" method are parsed as JGWTabDetailResponse.
        ServerReqRegister.registerResponse("client.jgw.forum.tab.get", JGWTabDetailResponse.class);
        UserStateChange.init();
        ForumActivityManager.INSTANCE.init();
        ClassTagResolver.register(EventDurationReporter.class);
        OpenViewActionRegistry.register("openLoginCheckerAction", OpenLoginCheckerAction.class);
        OpenViewActionRegistry.register("openRealNameCheckerAction", OpenRealNameCheckerAction.class);
        OpenViewActionRegistry.register("open_nickname_checker_action", OpenNickNameCheckerAction.class);
        OpenViewActionRegistry.register("anonymizationCheckerAction", OpenAnonymizationCheckerAction.class);
    }
}
