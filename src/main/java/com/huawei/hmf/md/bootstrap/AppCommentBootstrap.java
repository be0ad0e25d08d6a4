/*
 * Registers the AppComment module with a ModuleRegistry. register collects six implementation
 * classes, two activity classes and four fragment classes into one ModuleConfig. It then passes
 * that config, a new AppCommentModuleProvider and the name from moduleName to a ModuleInstaller.
 * Each bound class is paired with a fully qualified type name written as a plain string, so the
 * compiler never checks that name against a real type.
 */
package com.huawei.hmf.md.bootstrap;

import com.huawei.appgallery.appcomment.ui.AppCommentReplyActivity;
import com.huawei.appgallery.appcomment.ui.CommentWallActivity;
import com.huawei.appgallery.appcomment.ui.MyCommentListFragment;
import com.huawei.appgallery.appcomment.ui.UserCollectionListFragment;
import com.huawei.appgallery.appcomment.ui.UserCommentListFragment;
import com.huawei.appgallery.appcomment.ui.UserReplyListFragment;
import com.tortetia.litegames.AppCommentModuleProvider;
import com.tortetia.litegames.CommentCheckerImpl;
import com.tortetia.litegames.CommentDialogImpl;
import com.tortetia.litegames.CommentImpl;
import com.tortetia.litegames.ModuleConfig;
import com.tortetia.litegames.ModuleInstaller;
import com.tortetia.litegames.ModuleRegistry;
import com.tortetia.litegames.QueryCommentImpl;

public final class AppCommentBootstrap
{
    /**
     * register passes this string to install, so changing it changes the name the module is
     * installed under.
     */
    public static final String moduleName()
    {
        return "AppComment";
    }

    public static final void register( ModuleRegistry registry )
    {
        ModuleConfig.Builder builder = ModuleConfig.builder();
        builder.bind( CommentImpl.class, "com.huawei.appgallery.appcomment.api.IComment" );
        builder.bind( CommentCheckerImpl.class, "com.huawei.appgallery.appcomment.api.ICommentChecker" );
        builder.bind( com.huawei.appgallery.appcomment.impl.control.CommentReplyImpl.class, "com.huawei.appgallery.appcomment.api.ICommentReply" );
        builder.bind( QueryCommentImpl.class, "com.huawei.appgallery.appcomment.api.IQueryComment" );
        builder.bind( com.huawei.appgallery.appcomment.impl.control.CommentLiteGameWindowImpl.class, "com.huawei.appgallery.appcomment.api.ICommentLiteGameWindow" );
        builder.bind( CommentDialogImpl.class, "com.huawei.appgallery.appcomment.api.ICommentDialog" );
        // The two activities are added without a name string, unlike the bind calls around them.
        builder.add( AppCommentReplyActivity.class );
        builder.add( CommentWallActivity.class );
        // Each fragment is keyed by its own fully qualified class name. Moving or renaming a
        // fragment class therefore means editing the matching string by hand.
        builder.bind( UserCommentListFragment.class, "com.huawei.appgallery.appcomment.ui.UserCommentListFragment" );
        builder.bind( MyCommentListFragment.class, "com.huawei.appgallery.appcomment.ui.MyCommentListFragment" );
        builder.bind( UserCollectionListFragment.class, "com.huawei.appgallery.appcomment.ui.UserCollectionListFragment" );
        builder.bind( UserReplyListFragment.class, "com.huawei.appgallery.appcomment.ui.UserReplyListFragment" );
        ModuleConfig config = builder.build();
        AppCommentModuleProvider provider = new AppCommentModuleProvider();
        // Passes 1 here, while a few bootstraps in this package pass 5.
        new ModuleInstaller( provider, 1 ).install( registry, moduleName(), config );
    }
}
