/*
 * Registers the "PostsLite" module. PostDetailActivity is added by class alone and
 * PostDetailFragment under a key that repeats its full class name, then the set is bootstrapped
 * with a ForumDetailLauncher provider wrapped with 1.
 */
package com.huawei.hmf.md.bootstrap;

import com.huawei.appgallery.forum.postslite.view.PostDetailActivity;
import com.huawei.appgallery.forum.postslite.view.PostDetailFragment;
import com.huawei.hmf.repository.Repository;
import com.huawei.hmf.services.ApiSet;
import com.huawei.hmf.services.ModuleProviderWrapper;
import com.tortetia.litegames.ForumDetailLauncher;

public final class PostsLiteModuleBootstrap {
  public static final String name() {
    return "PostsLite";
  }
  
  public static final void register(Repository repository) {
    ApiSet.Builder builder = ApiSet.builder();
    // No interface binding is added here; both entries are UI classes.
    builder.add(PostDetailActivity.class);
    builder.add(PostDetailFragment.class, "com.huawei.appgallery.forum.postslite.view.PostDetailFragment");
    ApiSet apiSet = builder.build();
    ForumDetailLauncher forumDetailLauncher = new ForumDetailLauncher();
    (new ModuleProviderWrapper(forumDetailLauncher, 1)).bootstrap(repository, name(), apiSet);
  }
}
