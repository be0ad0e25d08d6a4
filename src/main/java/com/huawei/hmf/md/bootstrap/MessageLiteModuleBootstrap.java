/*
 * Registers the "MessageLite" module in one ApiSet: one API binding from MessageLiteApiImpl to
 * IMessageLite, four activities added by class alone, and two fragments keyed by their own full
 * class names. The set is bootstrapped with a MessageLiteDefine provider wrapped with 1.
 */
package com.huawei.hmf.md.bootstrap;

import com.huawei.appgallery.forum.messagelite.activity.CommentReplyActivity;
import com.huawei.appgallery.forum.messagelite.activity.CommentReplyTransgerActivity;
import com.huawei.appgallery.forum.messagelite.activity.MessageLiteDetailActivity;
import com.huawei.appgallery.forum.messagelite.activity.MessageLiteHomeActivity;
import com.huawei.appgallery.forum.messagelite.fragment.MessageLiteDetailFragment;
import com.huawei.appgallery.forum.messagelite.fragment.MessageLiteHomeFragment;
import com.huawei.hmf.repository.Repository;
import com.huawei.hmf.services.ApiSet;
import com.huawei.hmf.services.ModuleProviderWrapper;
import com.tortetia.litegames.MessageLiteApiImpl;
import com.huawei.appgallery.forum.messagelite.MessageLiteDefine;

public final class MessageLiteModuleBootstrap {
  public static final String name() {
    return "MessageLite";
  }
  
  public static final void register(Repository repository) {
    ApiSet.Builder builder = ApiSet.builder();
    builder.add(MessageLiteApiImpl.class, "com.huawei.appgallery.forum.messagelite.api.IMessageLite");
    builder.add(CommentReplyTransgerActivity.class);
    builder.add(CommentReplyActivity.class);
    builder.add(MessageLiteDetailActivity.class);
    builder.add(MessageLiteHomeActivity.class);
    // The key string is the same as the fragment's fully qualified class name, so renaming or
    // moving the fragment class also means changing this string to match.
    builder.add(MessageLiteDetailFragment.class, "com.huawei.appgallery.forum.messagelite.fragment.MessageLiteDetailFragment");
    builder.add(MessageLiteHomeFragment.class, "com.huawei.appgallery.forum.messagelite.fragment.MessageLiteHomeFragment");
    ApiSet apiSet = builder.build();
    // Unlike most modules here, the provider is MessageLiteDefine from the module's own package
    // and not a class from com.tortetia.litegames.
    MessageLiteDefine messageLiteModuleProvider = new MessageLiteDefine();
    (new ModuleProviderWrapper(messageLiteModuleProvider, 1)).bootstrap(repository, name(), apiSet);
  }
}
