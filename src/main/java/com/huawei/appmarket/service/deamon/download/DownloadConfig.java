package com.huawei.appmarket.service.deamon.download;

/**
 * 下载配置：保存startup接口下发的下载重试次数。
 */
public final class DownloadConfig {
    // Used until the startup response gives a value; the download engine also retries five times.
    private static final int DEFAULT_RETRY_COUNT = 5;

    private static final DownloadConfig INSTANCE = new DownloadConfig();

    private volatile int retryCount = DEFAULT_RETRY_COUNT;

    private DownloadConfig() {
    }

    public static DownloadConfig getInstance() {
        return INSTANCE;
    }

    public int getRetryCount() {
        return retryCount;
    }

    /**
     * A value below 0 is ignored and the earlier count is kept.
     */
    public void setRetryCount(int retryCount) {
        if (retryCount >= 0) {
            this.retryCount = retryCount;
        }
    }
}
