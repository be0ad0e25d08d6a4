/*
 * Installs the MessageLite module into a ModuleRegistry. It binds MessageLiteImpl under an api
 * name string, adds four activity classes without names, and binds two fragment classes under
 * their own class names. All of these go into one config, which is passed with a new
 * MessageLiteModuleProvider to a ModuleInstaller.
 */
package com.huawei.hmf.md.bootstrap;

import com.huawei.appgallery.forum.messagelite.activity.CommentReplyActivity;
import com.huawei.appgallery.forum.messagelite.activity.CommentReplyTransgerActivity;
import com.huawei.appgallery.forum.messagelite.activity.MessageLiteDetailActivity;
import com.huawei.appgallery.forum.messagelite.activity.MessageLiteHomeActivity;
import com.huawei.appgallery.forum.messagelite.fragment.MessageLiteDetailFragment;
import com.huawei.appgallery.forum.messagelite.fragment.MessageLiteHomeFragment;
import com.tortetia.litegames.MessageLiteImpl;
import com.tortetia.litegames.MessageLiteModuleProvider;
import com.tortetia.litegames.ModuleConfig;
import com.tortetia.litegames.ModuleInstaller;
import com.tortetia.litegames.ModuleRegistry;

public final class MessageLiteBootstrap
{
    public static final String moduleName()
    {
        return "MessageLite";
    }

    public static final void register( ModuleRegistry registry )
    {
        ModuleConfig.Builder builder = ModuleConfig.builder();
        builder.bind( MessageLiteImpl.class, "com.huawei.appgallery.forum.messagelite.api.IMessageLite" );
        // The four activities are added without name strings, unlike the bind calls before and
        // after them.
        builder.add( CommentReplyActivity.class );
        builder.add( MessageLiteDetailActivity.class );
        builder.add( MessageLiteHomeActivity.class );
        builder.add( CommentReplyTransgerActivity.class );
        // Both fragments are keyed by their own fully qualified class names. Renaming or moving
        // either class needs its string updated by hand.
        builder.bind( MessageLiteDetailFragment.class, "com.huawei.appgallery.forum.messagelite.fragment.MessageLiteDetailFragment" );
        builder.bind( MessageLiteHomeFragment.class, "com.huawei.appgallery.forum.messagelite.fragment.MessageLiteHomeFragment" );
        ModuleConfig config = builder.build();
        MessageLiteModuleProvider provider = new MessageLiteModuleProvider();
        new ModuleInstaller( provider, 1 ).install( registry, moduleName(), config );
    }
}
