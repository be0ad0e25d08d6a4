/*
 * Eagerly created singleton that keeps one long timestamp in memory. It starts at 0 until
 * setTimestamp is called and is not persisted, so the value is lost with the process.
 */
package com.tortetia.litegames;

/**
 * 用于暂时保存时间戳
 *
 */
public class TimestampHolder {

    private static final TimestampHolder INSTANCE = new TimestampHolder();

    private long timestamp ;
    private TimestampHolder() {
        this.timestamp = 0L;
    }

    /**
     * 获取单例
     *
     * @return 单例实例
     */
    public static TimestampHolder getInstance() {
        return INSTANCE;
    }

    /**
     * 获取存储的timestamp
     *
     * @return 上次存储的时间戳
     */
    public long getTimestamp() {
        return timestamp;
    }

    /**
     * 存入的时间戳
     *
     * @param timestamp 要存入的时间戳
     */
    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }
}
