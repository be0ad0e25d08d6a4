package com.huawei.fastapp.ascf;

/**
 * 调用原子化框架存储和移除原子化服务相关信息的服务
 */
public interface IRpkInfoManagerAdapter {
    /**
     * 存储原子化服务相关信息到中心侧
     *
     * @param info 包信息
     */
    void storeInstalledAscfAppInfoForCenter(AtomicServicePackageInfo info);

    /**
     * 存储原子化服务相关信息到loader侧
     *
     * @param info     包信息
     * @param internal 处于内测
     */
    void storeInstalledAscfAppInfoForLoader(AtomicServicePackageInfo info, String internal);

    /**
     * 卸载原子化服务同时删除相关信息
     *
     * @param info 包信息
     */
    void removeInstalledAppInfo(AtomicServicePackageInfo info);
}
