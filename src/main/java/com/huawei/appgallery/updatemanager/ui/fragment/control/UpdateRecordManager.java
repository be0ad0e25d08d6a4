/*
 * Singleton that builds and refreshes the card list of the update manager page from three section
 * controllers: recommended updates, not recommended updates and ignored updates. A static block
 * registers each card name with its node and bean class before any card type is looked up by name.
 * prepareCardDataProvider adds the chunks in page order: the optional pre-download switch card,
 * the three sections, then the empty-state card. refreshUpdateMgrPage later reloads each
 * controller's data and refills those chunks, finishing with the empty-state card, whose content
 * depends on the others.
 */
package com.huawei.appgallery.updatemanager.ui.fragment.control;

import androidx.annotation.NonNull;

import com.huawei.appgallery.foundation.card.base.bean.BaseDistCardBean;
import com.huawei.appgallery.foundation.pm.PackageManager;
import com.huawei.appgallery.foundation.ui.framework.cardkit.CardDataProvider;
import com.huawei.appgallery.foundation.ui.framework.cardkit.CardFactory;
import com.huawei.appgallery.foundation.ui.framework.cardkit.bean.CardBean;
import com.huawei.appgallery.foundation.ui.framework.cardkit.bean.CardChunk;
import com.huawei.appgallery.updatemanager.UpdateManagerLog;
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
import com.huawei.appmarket.support.emui.MultiUserSupport;

import java.util.ArrayList;
import java.util.List;

/**
 * 管理更新记录类
 */
public class UpdateRecordManager {

    /**
     * 日志信息
     */
    private static final String TAG = "UpdateRecordManager";

    static {
        // 注册各种卡片的节点和数据类
        CardFactory.registerNodeClass("predownloadswitchstatecard", PreDownloadChooseStateNode.class);
        CardFactory.registerNodeClass("allcancelignorebuttoncard", AllCancelIgnoreButtonNode.class);
        CardFactory.registerNodeClass("notrecommendupdaterecordcard", NotRecommendUpdateRecordNode.class);
        CardFactory.registerNodeClass("notrecommendupdaterecordtitlecard", NotRecommendUpdateRecordTitleNode.class) ;
        CardFactory.registerNodeClass("updaterecordtitlecard", UpdateRecordTitleNode.class);
        CardFactory.registerNodeClass("updaterecordcard", UpdateRecordNode.class);
        CardFactory.registerNodeClass("ignoreupdaterecordtitlecard", IgnoreUpdateTitleNode.class);
        CardFactory.registerNodeClass("ignoreupdaterecordcard", IgnoreUpdateRecordNode.class);
        CardFactory.registerNodeClass("updatenodatacard", NoUpdateDataNode.class);

        CardFactory.registerCardBeanClass("predownloadswitchstatecard", BaseDistCardBean.class);
        CardFactory.registerCardBeanClass("allcancelignorebuttoncard", BaseDistCardBean.class);
        CardFactory.registerCardBeanClass("notrecommendupdaterecordcard", UpdateRecordCardBean.class);
        CardFactory.registerCardBeanClass("notrecommendupdaterecordtitlecard", IgnoreUpdateTitleCardBean.class) ;
        CardFactory.registerCardBeanClass("updaterecordcard", UpdateRecordCardBean.class);
        CardFactory.registerCardBeanClass("updaterecordtitlecard", BaseDistCardBean.class);
        CardFactory.registerCardBeanClass("ignoreupdaterecordcard", UpdateRecordCardBean.class);
        CardFactory.registerCardBeanClass("ignoreupdaterecordtitlecard", IgnoreUpdateTitleCardBean.class);
        CardFactory.registerCardBeanClass("updatenodatacard", BaseDistCardBean.class);
    }

    /**
     * 需要更新的应用的通用控制器
     */
    private UpdateRecordManagerBase mApkManager;

    /**
     * 需要忽略升级的应用的通用控制器
     */
    private UpdateRecordManagerBase mIgnoreManager;

    /**
     * 不建议升级示意的通用控制器
     */
    private UpdateRecordManagerBase mNotRecommonManager;

    /**
     * 单例加锁对象
     */
    private static final Object LOCK = new Object();

    /**
     * 记录管理类实例
     */
    private static UpdateRecordManager mInstance = null;

    /**
     * 记录管理类构造方法
     */
    private UpdateRecordManager() {
        // The controllers are created after the static block has run, so the card names their
        // constructors look up are already registered.
        mApkManager = new UpdateRecordManagerApk();
        mIgnoreManager = new UpdateRecordManagerIgnore();
        mNotRecommonManager = new UpdateRecordManagerNotRecommon();
    }

    /**
     * 获取记录管理器实例
     * @return 升级记录管理的实例
     */
    public static UpdateRecordManager getInstance() {
        // Creation and read both happen under LOCK, so concurrent first calls share one instance.
        synchronized (LOCK) {
            if (mInstance == null) {
                mInstance = new UpdateRecordManager();
            }
            return mInstance;
        }
    }

    /**
     * 所有记录的数量
     * @return 总数量
     */
    public int getAllRecordSize() {
        // Sum of all three sections; refreshNoDataCard uses it to decide whether the empty-state
        // card shows.
        return mApkManager.getRecordCount()
                + mIgnoreManager.getRecordCount()
                + mNotRecommonManager.getRecordCount();
    }

    /**
     * 忽略升级记录的数量
     * @return 忽略升级记录的数量
     */
    public int getIgnoreUpdateRecordSize() {
        return mIgnoreManager.getRecordCount();
    }

    /**
     * 不建议升级的记录的数量
     * @return 不建议升级记录的数量
     */
    public int getNotRecoUpdateRecordSize() {
        return mNotRecommonManager.getRecordCount();
    }

    /**
     * 升级记录的数量
     * @return 升级记录的数量
     */
    public int getUpdateRecordSize() {
        // Not recommended records count as updates too, leaving out only ignored ones;
        // getAllRecordSize minus this equals getIgnoreUpdateRecordSize.
        return  mApkManager.getRecordCount() + mNotRecommonManager.getRecordCount();
    }

    /**
     * 产生升级卡片
     * @param cardDataProvider 数据提供者
     * @param isUpdateUI 是否是更新UI
     */
    public void prepareCardDataProvider(@NonNull CardDataProvider cardDataProvider, boolean isUpdateUI) {
        // The pre-download switch chunk is added only for the update UI, for the primary user, and
        // when silent install is possible; otherwise the page starts directly with the update
        // section.
        if (isUpdateUI) {
            if (MultiUserSupport.getInstance().isPrimaryUser() && PackageManager.canSilentInstall()) {
                // 产生预下载开关的卡片
                List<CardBean> preDownSwitchState = new ArrayList<CardBean>();
                preDownSwitchState.add(new BaseDistCardBean());
                cardDataProvider.addCardChunk(RecordDataItemId.PRE_DOWNLOAD_SWITCH_STATE_CARD_ID,
                        CardFactory.getCardTypeByName("predownloadswitchstatecard"), 1, null)
                        .replaceCards(preDownSwitchState);
            }
        }

            // Sections are added in display order, and the ignore section is the only one prepared
            // with false.
            mApkManager.prepareCardDataProvider(cardDataProvider, true);
            mNotRecommonManager.prepareCardDataProvider(cardDataProvider, true);
            mIgnoreManager.prepareCardDataProvider(cardDataProvider, false);

            // 添加空白卡片
            cardDataProvider.addCardChunk(RecordDataItemId.NO_DATA_CARD_ID,
                    CardFactory.getCardTypeByName("updatenodatacard"), 1, null);
    }

    /**
     * 刷新数据
     */
    public void refreshData() {
        // Reloads the record lists of all three controllers; refreshUpdateMgrPage calls this
        // before refilling the card areas.
        mApkManager.refreshData();
        mIgnoreManager.refreshData();
        mNotRecommonManager.refreshData();
    }

    /**
     * 刷新忽略更新卡片
     * @param cardDataProvider 数据提供者
     * @return boolean型，是否展开
     */
    public boolean refreshIgnoreRecordCard(CardDataProvider cardDataProvider) {
        // Delegates to the ignore controller, which toggles its expand state against the given
        // provider.
        return mIgnoreManager.toggleExpandStatus(cardDataProvider);
    }

    /**
     * 刷新没有更新的卡片
     * @param cardDataProvider 数据提供者
     */
    public void refreshNoDataCard(CardDataProvider cardDataProvider) {
        // 刷新空白卡片
        CardChunk cardChunk = cardDataProvider.findChunkById(RecordDataItemId.NO_DATA_CARD_ID);
        // Without the empty-state chunk that prepareCardDataProvider adds, there is nothing to
        // update.
        if(cardChunk == null) {
            return;
        }
        List<CardChunk> cardChunkList = cardDataProvider.getCardChunks();
        boolean hasDataCard = false;
        for (CardChunk chunk : cardChunkList) {
            // Only chunks with positive ids count; the section and title chunks use the negative
            // ids from RecordDataItemId, so this checks other chunks in the provider.
            if (chunk.id > 0 && !chunk.getCards().isEmpty()) {
                hasDataCard = true;
                break;
            }
        }
        int size = getAllRecordSize();
        // The empty-state card is shown only when some positive-id chunk has cards and all three
        // sections have zero records; in every other case its cards are cleared. Example: one
        // positive chunk with two cards and zero records shows it, while zero records and no such
        // chunk clears it.
        if (hasDataCard && size <= 0) {
            List<CardBean>  noUpdateState = new ArrayList<CardBean>(1);
            noUpdateState.add(new BaseDistCardBean());
            cardChunk.replaceCards(noUpdateState);
        } else {
            cardChunk.replaceCards(null);
        }
    }

    /**
     * 刷新非推荐升级的卡片
     * @param cardDataProvider 数据提供者
     * @return boolean型，是否展开
     */
    public boolean refreshNotRecommendRecordCard(CardDataProvider cardDataProvider) {
        return mNotRecommonManager.toggleExpandStatus(cardDataProvider);
    }

    /**
     * 刷新升级管理页面
     * @param cardDataProvider 数据提供者
     */
    public void refreshUpdateMgrPage(CardDataProvider cardDataProvider) {
        // A null provider is logged and the call returns without doing anything.
        if(cardDataProvider == null) {
            UpdateManagerLog.LOG.e(TAG, "refreshUpdateMgrPage error, cardDataProvider == null");
            return;
        }

        // 刷新数据
        refreshData();

        // Areas are refilled in page order, with the empty-state card last, because its content
        // depends on the record counts just reloaded.
        mApkManager.refreshCardArea(cardDataProvider);
        mNotRecommonManager.refreshCardArea(cardDataProvider);
        mIgnoreManager.refreshCardArea(cardDataProvider);

        refreshNoDataCard(cardDataProvider);
    }

}
