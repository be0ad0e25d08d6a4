package com.huawei.hmf.md.bootstrap;

import com.huawei.appgallery.forum.messagelite.activity.CommentReplyActivity;
import com.huawei.appgallery.forum.messagelite.activity.CommentReplyTransgerActivity;
import com.huawei.appgallery.forum.messagelite.activity.MessageLiteDetailActivity;
import com.huawei.appgallery.forum.messagelite.activity.MessageLiteHomeActivity;
import com.huawei.appgallery.forum.messagelite.fragment.MessageLiteDetailFragment;
import com.huawei.appgallery.forum.messagelite.fragment.MessageLiteHomeFragment;
import com.tortetia.litegames.MessageLiteImpl;
import com.tortetia.litegames.MessageLiteModuleProvider;
import com.huawei.hmf.services.ApiSet;
import com.huawei.hmf.services.ModuleProviderWrapper;
import com.huawei.hmf.repository.Repository;

/**
 * Registers MessageLite: one service, four activities and two fragments.
 */
public final class MessageLiteBootstrap
{
    public static final String moduleName()
    {
        return "MessageLite";
    }

    public static final void register( Repository registry )
    {
        ApiSet.Builder builder = ApiSet.builder();
        builder.add( MessageLiteImpl.class, "com.huawei.appgallery.forum.messagelite.api.IMessageLite" );
        // Activities are added without a key, while the fragments below are bound under their own
        // class names.
        builder.add( CommentReplyActivity.class );
        builder.add( MessageLiteDetailActivity.class );
        builder.add( MessageLiteHomeActivity.class );
        builder.add( CommentReplyTransgerActivity.class );
        // The fragment keys are the fragments' own fully qualified names, not interfaces.
        builder.add( MessageLiteDetailFragment.class, "com.huawei.appgallery.forum.messagelite.fragment.MessageLiteDetailFragment" );
        builder.add( MessageLiteHomeFragment.class, "com.huawei.appgallery.forum.messagelite.fragment.MessageLiteHomeFragment" );
        ApiSet config = builder.build();
        MessageLiteModuleProvider provider = new MessageLiteModuleProvider();
        new ModuleProviderWrapper( provider, 1 ).bootstrap( registry, moduleName(), config );
    }
}
