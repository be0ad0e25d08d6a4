/*
 * Registers the "PackageManager" module, which has the most named API bindings in this document:
 * seven implementation classes, each paired with one interface name under the packagemanager.api
 * prefix. Most of the classes come from the module's impl packages, while UninstalledApkManager
 * and ObbFileManager come from com.tortetia.litegames. The set is built and passed with name() to
 * an EmptyModuleProvider wrapped with 1.
 */
package com.huawei.hmf.md.bootstrap;

import com.huawei.appgallery.packagemanager.impl.PackageEventReceiver;
import com.huawei.appgallery.packagemanager.impl.PackageInstallerImpl;
import com.huawei.appgallery.packagemanager.impl.PackageManagerImpl;
import com.huawei.appgallery.packagemanager.impl.control.ManagerTaskController;
import com.huawei.hmf.repository.Repository;
import com.huawei.hmf.services.ApiSet;
import com.huawei.hmf.services.ModuleProviderWrapper;
import com.huawei.appgallery.packagemanager.impl.appprofile.AppProfileManagerImpl;
import com.tortetia.litegames.ObbFileManager;
import com.tortetia.litegames.EmptyModuleProvider;
import com.tortetia.litegames.UninstalledApkManager;

public final class PackageManagerModuleBootstrap {
  public static final String name() {
    return "PackageManager";
  }
  
  public static final void register(Repository repository) {
    ApiSet.Builder builder = ApiSet.builder();
    builder.add(ManagerTaskController.class, "com.huawei.appgallery.packagemanager.api.IPackageTaskManage");
    builder.add(PackageInstallerImpl.class, "com.huawei.appgallery.packagemanager.api.IPackageInstaller");
    builder.add(UninstalledApkManager.class, "com.huawei.appgallery.packagemanager.api.IUninstalledApkManage");
    builder.add(PackageEventReceiver.class, "com.huawei.appgallery.packagemanager.api.IPackageChange");
    builder.add(ObbFileManager.class, "com.huawei.appgallery.packagemanager.api.IAppObbFileManager");
    builder.add(AppProfileManagerImpl.class, "com.huawei.appgallery.packagemanager.api.IAppProfileManager");
    // Each add pairs one class with one distinct name string; IPackageState is served by
    // PackageManagerImpl, not by a class named after that interface.
    builder.add(PackageManagerImpl.class, "com.huawei.appgallery.packagemanager.api.IPackageState");
    ApiSet apiSet = builder.build();
    EmptyModuleProvider packageManagerModuleProvider = new EmptyModuleProvider();
    (new ModuleProviderWrapper(packageManagerModuleProvider, 1)).bootstrap(repository, name(), apiSet);
  }
}
