/*
 * Builds and refreshes the card list of the update management page from three providers: one for
 * titles, one for update records and one for ignored updates. Loading the class passes each card
 * name string to the cardkit helper together with a node class and with a bean class; addCards
 * uses the same names. addCards adds an optional pre-download switch chunk with id -5, the three
 * provider chunks, and a trailing chunk with id -9. updateNoDataCard fills or empties that -9
 * chunk from the providers' counts, and refreshPage runs reset, reload and that update in order.
 */
package com.tortetia.litegames;

import androidx.annotation.NonNull;

import com.huawei.appgallery.foundation.card.base.bean.BaseDistCardBean;
import com.huawei.appgallery.foundation.ui.framework.cardkit.CardDataProvider;
import com.huawei.appgallery.foundation.ui.framework.cardkit.bean.CardBean;
import com.huawei.appgallery.updatemanager.ui.cardkit.bean.IgnoreUpdateTitleCardBean;
import com.huawei.appgallery.updatemanager.ui.cardkit.bean.UpdateRecordCardBean;
import com.huawei.appgallery.updatemanager.ui.cardkit.node.AllCancelIgnoreButtonNode;
import com.huawei.appgallery.updatemanager.ui.cardkit.node.IgnoreUpdateRecordNode;
import com.huawei.appgallery.updatemanager.ui.cardkit.node.IgnoreUpdateTitleNode;
import com.huawei.appgallery.updatemanager.ui.cardkit.node.NoUpdateDataNode;
import com.huawei.appgallery.updatemanager.ui.cardkit.node.NotRecommendUpdateRecordNode;
import com.huawei.appgallery.updatemanager.ui.cardkit.node.NotRecommendUpdateRecordTitleNode;
import com.huawei.appgallery.updatemanager.ui.cardkit.node.PreDownloadChooseStateNode;
import com.huawei.appgallery.updatemanager.ui.cardkit.node.UpdateRecordNode;
import com.huawei.appgallery.updatemanager.ui.cardkit.node.UpdateRecordTitleNode;

import java.util.ArrayList;
import java.util.List;

/**
 * UpdateCardManager 类负责管理应用更新页面的卡片信息，包括更新记录、忽略更新记录等卡片的管理。
 * 该类使用单例模式确保全局只有一个实例来管理卡片相关的操作。
 */
public class UpdateCardManager {
    // 用于存储类的唯一实例
    private static UpdateCardManager updateCardManager;

    // 注册更新管理页面所用的卡片节点与卡片数据类型
    static {
        // Each card name appears in both groups: the first pairs it with a Node class, the second
        // with a bean class; the strings must match those passed to j in addCards.
        com.huawei.appgallery.foundation.ui.framework.cardkit.a_2.f("predownloadswitchstatecard",
                PreDownloadChooseStateNode.class);
        com.huawei.appgallery.foundation.ui.framework.cardkit.a_2.f("allcancelignorebuttoncard",
                AllCancelIgnoreButtonNode.class);
        com.huawei.appgallery.foundation.ui.framework.cardkit.a_2.f("notrecommendupdaterecordcard",
                NotRecommendUpdateRecordNode.class);
        com.huawei.appgallery.foundation.ui.framework.cardkit.a_2.f("notrecommendupdaterecordtitlecard",
                NotRecommendUpdateRecordTitleNode.class);
        com.huawei.appgallery.foundation.ui.framework.cardkit.a_2.f("updaterecordtitlecard",
                UpdateRecordTitleNode.class);
        com.huawei.appgallery.foundation.ui.framework.cardkit.a_2.f("updaterecordcard", UpdateRecordNode.class);
        com.huawei.appgallery.foundation.ui.framework.cardkit.a_2.f("ignoreupdaterecordtitlecard",
                IgnoreUpdateTitleNode.class);
        com.huawei.appgallery.foundation.ui.framework.cardkit.a_2.f("ignoreupdaterecordcard",
                IgnoreUpdateRecordNode.class);
        com.huawei.appgallery.foundation.ui.framework.cardkit.a_2.f("updatenodatacard", NoUpdateDataNode.class);
        com.huawei.appgallery.foundation.ui.framework.cardkit.a_2.g("predownloadswitchstatecard",
                BaseDistCardBean.class);
        com.huawei.appgallery.foundation.ui.framework.cardkit.a_2.g("allcancelignorebuttoncard", BaseDistCardBean.class);
        com.huawei.appgallery.foundation.ui.framework.cardkit.a_2.g("notrecommendupdaterecordcard",
                UpdateRecordCardBean.class);
        com.huawei.appgallery.foundation.ui.framework.cardkit.a_2.g("notrecommendupdaterecordtitlecard",
                IgnoreUpdateTitleCardBean.class);
        com.huawei.appgallery.foundation.ui.framework.cardkit.a_2.g("updaterecordcard", UpdateRecordCardBean.class);
        com.huawei.appgallery.foundation.ui.framework.cardkit.a_2.g("updaterecordtitlecard", BaseDistCardBean.class);
        com.huawei.appgallery.foundation.ui.framework.cardkit.a_2.g("ignoreupdaterecordcard",
                UpdateRecordCardBean.class);
        com.huawei.appgallery.foundation.ui.framework.cardkit.a_2.g("ignoreupdaterecordtitlecard",
                IgnoreUpdateTitleCardBean.class);
        com.huawei.appgallery.foundation.ui.framework.cardkit.a_2.g("updatenodatacard", BaseDistCardBean.class);
    }

    // 用于同步的锁对象
    private static final Object LOCK = new Object();

    /**
     * The three providers are created once here and live as long as the singleton.
     */
    private UpdateCardManager() {
        this.titleState = new TitleUpdateCardProvider();
        this.recordState = new RecordUpdateCardProvider();
        this.ignoreState = new IgnoreUpdateCardProvider();
    }

    /**
     * 获取 UpdateCardManager 的单例实例。
     * 使用同步块确保多线程环境下的安全性。
     *
     * @return UpdateCardManager 的单例实例
     */
    public static UpdateCardManager getInstance() {
        synchronized (LOCK) {
            if (updateCardManager == null) {
                // 创建一个新的实例
                updateCardManager = new UpdateCardManager();
            }
            return updateCardManager;
        }
    }

    /**
     * Their counts feed getCardCount, getVisibleCardCount and the no-data decision.
     */
    private BaseUpdateCardProvider titleState;
    private BaseUpdateCardProvider recordState;
    private BaseUpdateCardProvider ignoreState;

    /**
     * 获取所有卡片的数量。
     *
     * @return 所有卡片的总数
     */
    public int getCardCount() {
        // Example: title 1, record 5 and ignore 3 give 9.
        return titleState.getCount() + recordState.getCount() + ignoreState.getCount();
    }

    /**
     * 获取标题卡片和忽略更新卡片的数量之和。
     *
     * @return 标题卡片和忽略更新卡片的数量之和
     */
    public int getVisibleCardCount() {
        // The record provider is left out, so the same numbers give 4.
        return titleState.getCount() + ignoreState.getCount();
    }

    /**
     * 向卡片数据提供者中添加卡片信息。
     * 如果满足特定条件，还会添加预下载选择状态卡片。
     *
     * @param cardDataProvider 卡片数据提供者
     * @param isIgnorePage     为 true 且满足条件时添加预下载选择状态卡片
     */
    public void addCards(@NonNull CardDataProvider cardDataProvider, boolean isIgnorePage) {
        // 检查是否满足添加预下载选择状态卡片的条件
        if (isIgnorePage && UserStateHelper.getInstance().isOwnerUser() && PackageTypeHelper.isSelfPreinstalled()) {
            // All three conditions must hold: the ignore-page flag, the owner user, and a
            // self-preinstalled package. The chunk with id -5 then gets one empty
            // BaseDistCardBean.
            ArrayList<CardBean> arrayList = new ArrayList<>();
            arrayList.add(new BaseDistCardBean());
            cardDataProvider.a(-5L, com.huawei.appgallery.foundation.ui.framework.cardkit.a_2.j("predownloadswitchstatecard"), 1, null).s(arrayList);
        }

        // 添加标题卡片
        titleState.addChunk(cardDataProvider, true);
        // 添加忽略更新卡片
        ignoreState.addChunk(cardDataProvider, true);
        // 添加更新记录卡片
        recordState.addChunk(cardDataProvider, false);

        // 添加无数据提示卡片块
        cardDataProvider.a(-9L, com.huawei.appgallery.foundation.ui.framework.cardkit.a_2.j("updatenodatacard"), 1, null);
    }

    /**
     * 重置所有卡片状态。
     */
    public void resetCards() {
        titleState.reset();
        recordState.reset();
        ignoreState.reset();
    }

    /**
     * 判断是否包含更新记录卡片。
     *
     * @param cardDataProvider 卡片数据提供者
     * @return 如果包含更新记录卡片返回 true，否则返回 false
     */
    public boolean hasRecordCards(CardDataProvider cardDataProvider) {
        return recordState.hasCards(cardDataProvider);
    }

    /**
     * 更新无数据提示卡片的状态。
     * 根据是否包含其他有效卡片来决定是否显示无数据提示卡片。
     *
     * @param cardDataProvider 卡片数据提供者
     */
    public void updateNoDataCard(CardDataProvider cardDataProvider) {
        // Without the -9 chunk added at the end of addCards there is nothing to update, so this
        // returns early.
        com.huawei.appgallery.foundation.ui.framework.cardkit.bean.a_2 findChunkById = cardDataProvider.k(-9L);
        if (null == findChunkById) {
            return;
        }

        boolean z = false;
        // z turns true at the first chunk whose d is positive and whose e() list is non-empty, and
        // the scan stops there.
        for (com.huawei.appgallery.foundation.ui.framework.cardkit.bean.a_2 cardChunk : cardDataProvider.p()) {
            if (cardChunk.d > 0 && !cardChunk.e().isEmpty()) {
                z = true;
                break;
            }
        }

        ArrayList<CardBean> arrayList = null;
        // Example: z true with all three providers at 0 gives a one-bean list, so the prompt card
        // shows; a total of 2, or z false, passes null instead.
        int cardCount = getCardCount();
        if (z && cardCount <= 0) {
            // 如果有其他有效卡片且无其他记录，显示无数据提示卡片
            arrayList = new ArrayList<>(1);
            arrayList.add(new BaseDistCardBean());
        }
        findChunkById.s(arrayList);
    }

    /**
     * 判断是否包含忽略更新卡片。
     *
     * @param cardDataProvider 卡片数据提供者
     * @return 如果包含忽略更新卡片返回 true，否则返回 false
     */
    public boolean hasIgnoreCards(CardDataProvider cardDataProvider) {
        return ignoreState.hasCards(cardDataProvider);
    }

    /**
     * 刷新更新管理页面的卡片信息。
     * 重置所有卡片状态，重新加载卡片数据，并更新无数据提示卡片。
     *
     * @param cardDataProvider 卡片数据提供者
     */
    public void refreshPage(CardDataProvider cardDataProvider) {
        // A null provider is logged under the "UpdateRecordManager" tag and the refresh is
        // skipped.
        if (null == cardDataProvider) {
            UpdateManagerLog.LOG.e("UpdateRecordManager", "refreshUpdateMgrPage error, cardDataProvider == null");
            return;
        }
        // 重置所有卡片
        resetCards();

        // 重新加载卡片数据
        titleState.loadCards(cardDataProvider);
        // updateNoDataCard must follow all three loads because it reads their counts.
        ignoreState.loadCards(cardDataProvider);
        recordState.loadCards(cardDataProvider);

        // 更新无数据提示卡片
        updateNoDataCard(cardDataProvider);
    }

}
