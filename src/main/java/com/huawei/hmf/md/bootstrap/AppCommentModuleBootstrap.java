/*
 * Registers the AppComment module: register gathers seven comment service implementations, each
 * paired with its interface name, three activities added by class alone, and four list fragments
 * named by their own class names. It then bootstraps that ApiSet into the repository under name()
 * through a CommentModuleProvider.
 */
package com.huawei.hmf.md.bootstrap;

import com.huawei.appgallery.appcomment.impl.control.CommentLiteGameWindowImpl;
import com.huawei.appgallery.appcomment.impl.control.CommentReplyImpl;
import com.huawei.appgallery.appcomment.ui.AppCommentReplyActivity;
import com.huawei.appgallery.appcomment.ui.CloudGameCommentDetailActivity;
import com.huawei.appgallery.appcomment.ui.CommentWallActivity;
import com.huawei.appgallery.appcomment.ui.MyCommentListFragment;
import com.huawei.appgallery.appcomment.ui.UserCollectionListFragment;
import com.huawei.appgallery.appcomment.ui.UserCommentListFragment;
import com.huawei.appgallery.appcomment.ui.UserReplyListFragment;
import com.huawei.hmf.repository.Repository;
import com.huawei.hmf.services.ApiSet;
import com.huawei.hmf.services.ModuleProviderWrapper;
import com.huawei.appgallery.appcomment.impl.CloudGameCommentImpl;
import com.huawei.appgallery.appcomment.impl.CommentCheckerImpl;
import com.tortetia.litegames.CommentDiagImpl;
import com.huawei.appgallery.appcomment.impl.PublishAppCommentImpl;
import com.huawei.appgallery.appcomment.impl.QueryCommentImpl;
import com.tortetia.litegames.CommentModuleProvider;

/**
 * Module entry interface.
 */
public final class AppCommentModuleBootstrap {
    /**
     * Get Module name of the module.
     * @return module name.
     */
    public static final String name() {
        // The returned string is what register passes to bootstrap as the module name.
        return "AppComment";
    }

    /**
     * Register the implements of api into the repository of global.
     */
    public static final void register(Repository repository) {
        // Each interface name appears once in this set. PublishAppCommentImpl serves IComment,
        // whose name does not follow the class name, and CommentDiagImpl serves ICommentDialog.
        // The fragment strings repeat each fragment's fully qualified class name and are not
        // checked by the compiler, so moving or renaming a fragment means editing its string too.
        ApiSet apiSet = ApiSet.builder()
            .add(CommentCheckerImpl.class, "com.huawei.appgallery.appcomment.api.ICommentChecker")
            .add(CommentReplyImpl.class, "com.huawei.appgallery.appcomment.api.ICommentReply")
            .add(PublishAppCommentImpl.class, "com.huawei.appgallery.appcomment.api.IComment")
            .add(CommentLiteGameWindowImpl.class, "com.huawei.appgallery.appcomment.api.ICommentLiteGameWindow")
            .add(QueryCommentImpl.class, "com.huawei.appgallery.appcomment.api.IQueryComment")
            .add(CommentDiagImpl.class, "com.huawei.appgallery.appcomment.api.ICommentDialog")
            .add(CloudGameCommentImpl.class, "com.huawei.appgallery.appcomment.api.ICloudGameComment")
            .add(CommentWallActivity.class)
            .add(AppCommentReplyActivity.class)
            .add(CloudGameCommentDetailActivity.class)
            .add(UserCommentListFragment.class, "com.huawei.appgallery.appcomment.ui.UserCommentListFragment")
            .add(UserCollectionListFragment.class, "com.huawei.appgallery.appcomment.ui.UserCollectionListFragment")
            .add(MyCommentListFragment.class, "com.huawei.appgallery.appcomment.ui.MyCommentListFragment")
            .add(UserReplyListFragment.class, "com.huawei.appgallery.appcomment.ui.UserReplyListFragment")
            .build();
        // then register it
        CommentModuleProvider appCommentModuleProvider = new CommentModuleProvider();
        // The ApiSet built above, name() and this provider all go into the same bootstrap call, so
        // the set must be complete before this line runs.
        new ModuleProviderWrapper(appCommentModuleProvider, 1).bootstrap(repository, name(), apiSet);
    }
}
