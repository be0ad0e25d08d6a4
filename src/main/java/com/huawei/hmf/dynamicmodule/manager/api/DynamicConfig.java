package com.huawei.hmf.dynamicmodule.manager.api;

public interface DynamicConfig {
    /**
     * 200 × 1024 × 1024 = 209,715,200 bytes. This is the download limit until a config supplies a
     * positive maxFileSize.
     */
    long FILE_SIZE_200MB = 200L * 1024L * 1024L;

    /**
     * 是否为sdk
     *
     * @return true is sdk
     */
    boolean isSDK();

    /**
     * 若为sdk则此处表示sdk的版本名称
     *
     * @return sdk的版本名称
     */
    String appVersion();

    /**
     * apk package name
     *
     * @return package name
     */
    String appPkgName();

    /**
     * 若为sdk则此处表示sdk的版本号
     *
     * @return sdk的板本号
     */
    int appVersionCode();


    /**
     * 允许下载的动态化模块文件的最大值
     *
     * @return 动态化模块文件的最大值
     */
    long maxFileSize();

    /**
     * 更新动态化模块的url
     *
     * @return url
     */
    String url();
}
