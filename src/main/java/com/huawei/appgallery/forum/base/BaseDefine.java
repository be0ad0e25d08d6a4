/*
 * Registers the forum base module with shared registries when the module framework calls
 * initialize. It sets up card event dispatch and user-state handling, maps the tab-detail method
 * name to its response class, and then registers the activity controller, the report handler and
 * three permission-check view actions.
 */
package com.huawei.appgallery.forum.base;

import com.huawei.appgallery.assistantdock.base.externalaction.openviewaction.OpenViewActionRegistry;
import com.huawei.appgallery.forum.base.analytic.ReportHandler;
import com.huawei.appgallery.forum.base.api.JGWTabDetailResponse;
import com.huawei.appgallery.forum.base.impl.ForumCardEventDispatcher;
import com.huawei.appgallery.forum.base.impl.UserStateChange;
import com.huawei.appgallery.forum.base.permission.OpenLoginCheckerAction;
import com.huawei.appgallery.forum.base.permission.OpenNickNameCheckerAction;
import com.huawei.appgallery.forum.base.permission.OpenRealNameCheckerAction;
import com.huawei.appgallery.forum.base.ui.ForumActivityController;
import com.huawei.appgallery.foundation.store.ServerAgent;
import com.huawei.appmarket.support.logreport.OperationDataHandlerFactory;
import com.huawei.hmf.services.ModuleProvider;

public class BaseDefine extends ModuleProvider {
    @Override
    public void initialize() {
        ForumCardEventDispatcher.init();
        // The method string must match the one used in requests, so that replies to it are parsed
        // as JGWTabDetailResponse.
        ServerAgent.registerResponse("client.jgw.forum.tab.get", JGWTabDetailResponse.class);
        UserStateChange.init();
        registerActionResult();
    }

    private void registerActionResult() {
        ForumActivityController.IMPL.init();
        OperationDataHandlerFactory.registerHandler(ReportHandler.class);

        // View actions are looked up by these string keys, so renaming a key breaks any caller
        // that opens the action by its old name.
        OpenViewActionRegistry.register("openLoginCheckerAction", OpenLoginCheckerAction.class);
        OpenViewActionRegistry.register("openRealNameCheckerAction", OpenRealNameCheckerAction.class);
        OpenViewActionRegistry.register("open_nickname_checker_action", OpenNickNameCheckerAction.class);
    }

}
