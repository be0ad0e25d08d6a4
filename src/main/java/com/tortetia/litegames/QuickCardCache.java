package com.tortetia.litegames;

import androidx.annotation.NonNull;

import com.huawei.fastsdk.quickcard.QuickCardBean;

/**
 * 快应用卡片存储的接口。
 * QuickCardCache interface.
 *
 */
public interface QuickCardCache {
    /**
     * 创建一张快应用卡片实例。
     *
     * @param cardName 快应用卡片包名。
     * @return 快应用卡片实例。
     */
    @NonNull
    QuickCardBean createCard(@NonNull String cardName);

    /**
     * 保存快应用卡片实例。
     *
     * @param quickCardBean 快应用卡片实例。
     * @return 快应用卡片实例。
     */
    @NonNull
    QuickCardBean store(@NonNull QuickCardBean quickCardBean);

    /**
     * 回收快应用卡片实例。
     *
     * @param quickCardBean 快应用卡片实例。
     */
    void recycle(@NonNull QuickCardBean quickCardBean);

    /**
     * 保存快应用卡片实例。
     *
     * @param quickCardBean 快应用卡片实例。
     */
    void saveCard(@NonNull QuickCardBean quickCardBean);

    /**
     * 加载包名对应的快应用卡片实例。
     *
     * @param cardName 快应用卡片包名。
     * @return 快应用卡片实例。
     */
    @NonNull
    QuickCardBean loadCard(@NonNull String cardName);

    /**
     * 清除内存中的缓存。
     *
     */
    void clearMemory();

    /**
     * 移除包名对应的快应用卡片实例。
     *
     * @param cardName 快应用卡片包名。
     */
    void remove(@NonNull String cardName);

    /**
     * 清除包名对应的缓存。
     *
     * @param cardName 快应用卡片包名。
     */
    void clearCache(String cardName);

    /**
     * 刷新缓存。
     *
     */
    void flush();

    /**
     * 检查包名对应的缓存是否存在。
     *
     * @param cardName 快应用卡片包名。
     * @return {@code true} 如果存在，否则为 {@code false}。
     */
    boolean hasCache(@NonNull String cardName);
}
