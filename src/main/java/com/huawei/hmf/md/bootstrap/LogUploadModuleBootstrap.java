/*
 * Registers the log upload module with a repository under the name from name(), using an
 * UploadLogModuleProvider wrapped with 1.
 */
package com.huawei.hmf.md.bootstrap;

import com.huawei.hmf.repository.Repository;
import com.huawei.hmf.services.ApiSet;
import com.huawei.hmf.services.ModuleProviderWrapper;
import com.tortetia.litegames.LogUploader;
import com.tortetia.litegames.UploadLogModuleProvider;

/**
 * Bootstraps "LogUpload", exposing LogUploader under the ILogUpload API name.
 */
public final class LogUploadModuleBootstrap {
  public static final String name() {
    return "LogUpload";
  }
  
  /**
   * The ApiSet is built first because bootstrap takes the finished set together with the
   * repository and the module name; each call makes a new provider and wrapper.
   */
  public static final void register(Repository repository) {
    ApiSet.Builder builder = ApiSet.builder();
    builder.add(LogUploader.class, "com.huawei.appgallery.logupload.api.ILogUpload");
    ApiSet apiSet = builder.build();
    UploadLogModuleProvider uploadLogModuleProvider = new UploadLogModuleProvider();
    (new ModuleProviderWrapper(uploadLogModuleProvider, 1)).bootstrap(repository, name(), apiSet);
  }
}
