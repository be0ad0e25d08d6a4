package com.huawei.quickcard.cardmanager.appgallery;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * 快卡中用于和应用市场交互的处理类
 */
public interface IAppGalleryCardRepository {

    /**
     * 查找卡片的卡片类型
     *
     * @param cardName 卡片名称
     * @return "quick" 表示单卡， "combo" 表示组合， null表示无法找到
     */
    @Nullable
    String getCardType(@NonNull String cardName);

    /**
     * 缓存快应用卡片
     *
     * @param name    卡片名称
     * @param content 卡片json内容
     * @return 缓存结果，缓存成功返回0
     */
    int storeCard(@NonNull String name, @NonNull String content);
}
