/*
 * Connects comment handling to the forum module: registerRoutes registers ForumCommentRouterImpl
 * with the Base module's CardRegistry as its AppCommentControl. The implementation forwards each
 * call to the AppComment module when the call is made. It either asks that module's
 * CommentRequester for data or opens a user comment list or a comment reply page.
 */
package com.tortetia.litegames;

import android.content.Context;

import com.huawei.appgallery.appcomment.api.CommentRequester;
import com.huawei.appgallery.appcomment.api.ICommentReplyActivityProtocol;
import com.huawei.appgallery.appcomment.api.UserCommentListActivityProtocol;
import com.huawei.appgallery.forum.base.api.AppCommentControl;
import com.huawei.appgallery.forum.base.api.CardRegistry;
import com.huawei.appgallery.foundation.ui.framework.uikit.LaunchRequest;
import com.huawei.appgallery.foundation.ui.framework.uikit.Launcher2;
import com.huawei.appgallery.serverreqkit.api.listener.IServerCallBack;
import com.huawei.hmf.repository.ComponentRepository;
import com.huawei.hmf.services.ui.Launcher;
import com.huawei.hmf.services.ui.UIModule;

public class CommentRouter {

    /**
     * 声明跨模块的动态路由
     */
    public static void registerRoutes(){
        ComponentRepository.getRepository().lookup("Base")
                .create(CardRegistry.class)
                .registerCardControl(ForumCommentRouterImpl.class);
        ComponentRepository.getRepository().lookup("PostsLite");
    }

    public static class ForumCommentRouterImpl implements AppCommentControl {
        @Override
        public void requestComment(Context context, String id, String time, String dataForm, String level, IServerCallBack serverCallBack) {
            // The AppComment module is resolved on every call, and results arrive through
            // serverCallBack rather than a return value.
            ComponentRepository.getRepository().lookup("AppComment")
                    .create(CommentRequester.class)
                    .requestComment(context, id, time, dataForm, level, serverCallBack);
        }

        @Override
        public void openComment(String accountId, Context context) {
            UserCommentListActivityProtocol userCommentListActivityProtocol = new UserCommentListActivityProtocol();
            UserCommentListActivityProtocol.Request request = new UserCommentListActivityProtocol.Request();
            request.setAccountId(accountId);
            userCommentListActivityProtocol.setRequest(request);
            // The string names the target page for Launcher2; the protocol carries only the
            // account id.
            LaunchRequest launchRequest = new LaunchRequest("usercomment.activity", userCommentListActivityProtocol);
            Launcher2.getInstance().start(context, launchRequest);
        }

        @Override
        public void showComment(Context context, String key) {
            // The bar is escaped because split takes a regex; for example "x|app7|c42" gives appId
            // "app7" and commentId "c42", while keys with fewer than three parts open nothing.
            String[] decodeArray = key.split("\\|");
            if(decodeArray.length<3)return;
            // index 1 holds the app id, index 2 the comment id
            String commentId = decodeArray[2];
            String appId = decodeArray[1];
            UIModule module = ComponentRepository.getRepository().lookup("AppComment").createUIModule("appcomment_reply_activity");
            // The protocol belongs to this module instance, so both ids must be set on it before
            // startActivity launches the module.
            ICommentReplyActivityProtocol activityProtocol = (ICommentReplyActivityProtocol)module.createProtocol();
            activityProtocol.setId(commentId);
            activityProtocol.setAppId(appId);
            Launcher.getLauncher().startActivity(context, module);
        }
    }

}
