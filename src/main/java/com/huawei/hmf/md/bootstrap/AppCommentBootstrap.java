package com.huawei.hmf.md.bootstrap;

import com.huawei.appgallery.appcomment.ui.AppCommentReplyActivity;
import com.huawei.appgallery.appcomment.ui.CommentWallActivity;
import com.huawei.appgallery.appcomment.ui.MyCommentListFragment;
import com.huawei.appgallery.appcomment.ui.UserCollectionListFragment;
import com.huawei.appgallery.appcomment.ui.UserCommentListFragment;
import com.huawei.appgallery.appcomment.ui.UserReplyListFragment;
import com.tortetia.litegames.AppCommentModuleProvider;
import com.huawei.appgallery.appcomment.impl.CommentCheckerImpl;
import com.huawei.appgallery.appcomment.impl.CommentDialogImpl;
import com.tortetia.litegames.CommentImpl;
import com.huawei.hmf.services.ApiSet;
import com.huawei.hmf.services.ModuleProviderWrapper;
import com.huawei.hmf.repository.Repository;
import com.tortetia.litegames.QueryCommentImpl;

/**
 * Registers the AppComment module: six service bindings, two activities and four fragments, all
 * gathered into one config before install.
 */
public final class AppCommentBootstrap
{
    public static final String moduleName()
    {
        return "AppComment";
    }

    /**
     * Every bind and add must run before build(), because the config is built once and then handed
     * to the installer.
     */
    public static final void register( Repository registry )
    {
        ApiSet.Builder builder = ApiSet.builder();
        // The key is a plain string, so renaming or moving the interface is not caught by the
        // compiler.
        builder.add( CommentImpl.class, "com.huawei.appgallery.appcomment.api.IComment" );
        builder.add( CommentCheckerImpl.class, "com.huawei.appgallery.appcomment.api.ICommentChecker" );
        builder.add( com.huawei.appgallery.appcomment.impl.control.CommentReplyImpl.class, "com.huawei.appgallery.appcomment.api.ICommentReply" );
        builder.add( QueryCommentImpl.class, "com.huawei.appgallery.appcomment.api.IQueryComment" );
        builder.add( com.huawei.appgallery.appcomment.impl.control.CommentLiteGameWindowImpl.class, "com.huawei.appgallery.appcomment.api.ICommentLiteGameWindow" );
        builder.add( CommentDialogImpl.class, "com.huawei.appgallery.appcomment.api.ICommentDialog" );
        // Activities are added without a key, unlike the fragments below, which are bound under
        // their own class names.
        builder.add( AppCommentReplyActivity.class );
        builder.add( CommentWallActivity.class );
        builder.add( UserCommentListFragment.class, "com.huawei.appgallery.appcomment.ui.UserCommentListFragment" );
        builder.add( MyCommentListFragment.class, "com.huawei.appgallery.appcomment.ui.MyCommentListFragment" );
        builder.add( UserCollectionListFragment.class, "com.huawei.appgallery.appcomment.ui.UserCollectionListFragment" );
        builder.add( UserReplyListFragment.class, "com.huawei.appgallery.appcomment.ui.UserReplyListFragment" );
        ApiSet config = builder.build();
        AppCommentModuleProvider provider = new AppCommentModuleProvider();
        // Uses the same name that moduleName() returns, so the two cannot drift apart.
        new ModuleProviderWrapper( provider, 1 ).bootstrap( registry, moduleName(), config );
    }
}
