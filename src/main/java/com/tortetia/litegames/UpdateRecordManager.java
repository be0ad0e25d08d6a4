/*
 * Builds and refreshes the card list of an update-records page from three record groups: updates,
 * not-recommended updates and ignored updates. When the class loads, two static blocks pass the
 * same nine card names to a_2. A lazily created singleton, guarded by a static lock, owns the
 * groups. addRecordCards and refreshPage drive each group against a CardDataProvider and finish
 * with the no-data slot, whose content updateNoDataCard sets from the combined record count.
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

public class UpdateRecordManager {
    /**
     * Guards creation of the single instance in getInstance.
     */
    private static final Object lock = new Object();
    /**
     * Each group is created once in the constructor and kept for the life of the singleton.
     */
    private UpdateRecordManagerBase updateRecordGroup;
    private UpdateRecordManagerBase notRecommendGroup;
    private UpdateRecordManagerBase ignoreRecordGroup;

    private static UpdateRecordManager instance;

    private UpdateRecordManager() {
        updateRecordGroup = new UpdateRecordGroup();
        notRecommendGroup = new NotRecommendRecordGroup();
        ignoreRecordGroup = new IgnoreRecordGroup();
    }

    static {
        // Each card name is passed to a_2.f with its node class; the next block passes the same
        // names to a_2.g with bean classes.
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
    }

    static {
        com.huawei.appgallery.foundation.ui.framework.cardkit.a_2.g("predownloadswitchstatecard",
                BaseDistCardBean.class);
        com.huawei.appgallery.foundation.ui.framework.cardkit.a_2.g("allcancelignorebuttoncard",
                BaseDistCardBean.class);
        com.huawei.appgallery.foundation.ui.framework.cardkit.a_2.g("notrecommendupdaterecordcard",
                UpdateRecordCardBean.class);
        com.huawei.appgallery.foundation.ui.framework.cardkit.a_2.g("notrecommendupdaterecordtitlecard",
                IgnoreUpdateTitleCardBean.class);
        com.huawei.appgallery.foundation.ui.framework.cardkit.a_2.g("updaterecordcard",
                UpdateRecordCardBean.class);
        com.huawei.appgallery.foundation.ui.framework.cardkit.a_2.g("updaterecordtitlecard",
                BaseDistCardBean.class);
        com.huawei.appgallery.foundation.ui.framework.cardkit.a_2.g("ignoreupdaterecordcard",
                UpdateRecordCardBean.class);
        com.huawei.appgallery.foundation.ui.framework.cardkit.a_2.g("ignoreupdaterecordtitlecard",
                IgnoreUpdateTitleCardBean.class);
        com.huawei.appgallery.foundation.ui.framework.cardkit.a_2.g("updatenodatacard", BaseDistCardBean.class);
    }

    /**
     * Every call takes the lock, so the first caller creates the instance and later callers get
     * that same one.
     */
    public static UpdateRecordManager getInstance() {
        synchronized (lock) {
            if (instance == null) {
                instance = new UpdateRecordManager();
            }
            return instance;
        }

    }

    /**
     * Sum over all three groups; updateNoDataCard relies on it.
     */
    public int getTotalCount() {
        return updateRecordGroup.getRecordCount() + notRecommendGroup.getRecordCount() + ignoreRecordGroup.getRecordCount();
    }

    /**
     * Leaves out the not-recommended group, unlike getTotalCount.
     */
    public int getDisplayedCount() {
        return updateRecordGroup.getRecordCount() + ignoreRecordGroup.getRecordCount();
    }

    public void addRecordCards(@NonNull CardDataProvider cardDataProvider, boolean showPreDownloadSwitch) {
        // The pre-download card is added only when the caller asks for it, the user is the main
        // user and the update switch is enabled. It gets one plain BaseDistCardBean under slot id
        // -5L.
        if (showPreDownloadSwitch && UserStateHolder.getInstance().isMainUser() && UpdateSwitchChecker.isEnabled()) {
            ArrayList<CardBean> cardBeans = new ArrayList<>();
            CardBean preDownloadTitleBean = new BaseDistCardBean();
            cardBeans.add(preDownloadTitleBean);
            com.huawei.appgallery.foundation.ui.framework.cardkit.bean.a_2 preDownloadSlot = cardDataProvider.a(-5L,
                    com.huawei.appgallery.foundation.ui.framework.cardkit.a_2.j("predownloadswitchstatecard"), 1, null);
            preDownloadSlot.s(cardBeans);
        }

        // The update and ignore groups are refreshed with true and the not-recommended group with
        // false, in this order.
        updateRecordGroup.refreshIgnoreCards(cardDataProvider, true);
        ignoreRecordGroup.refreshIgnoreCards(cardDataProvider, true);
        notRecommendGroup.refreshIgnoreCards(cardDataProvider, false);
        // Added last, with id -9L and no beans; updateNoDataCard later passes the same id -9L to
        // provider.k.
        cardDataProvider.a(-9L, com.huawei.appgallery.foundation.ui.framework.cardkit.a_2.j("updatenodatacard"), 1, null);
    }

    public void resetAll() {
        updateRecordGroup.reloadUpgradeInfos();
        notRecommendGroup.reloadUpgradeInfos();
        ignoreRecordGroup.reloadUpgradeInfos();
    }

    /**
     * Returns the result of the not-recommended group's toggleExpandStatus call rather than
     * checking a count.
     */
    public boolean hasNotRecommendCards(CardDataProvider provider) {
        return notRecommendGroup.toggleExpandStatus(provider);
    }

    public void updateNoDataCard(CardDataProvider provider) {
        com.huawei.appgallery.foundation.ui.framework.cardkit.bean.a_2 noNodesSlot = provider.k(-9L);
        // When provider.k(-9L) returns null, the method does nothing.
        if (noNodesSlot != null) {
            boolean hasCardSlot = false;
            for (com.huawei.appgallery.foundation.ui.framework.cardkit.bean.a_2 slot : provider.p()) {
                // Looks for any slot with a positive d and a non-empty e(); the first one found
                // ends the scan.
                if (slot.d > 0L && !slot.e().isEmpty()) {
                    hasCardSlot = true;
                    break;
                }
            }

            int cardsCount = getTotalCount();
            List<CardBean> cardBeans = null;
            // A placeholder bean is set only when such a slot exists and all groups are empty. For
            // example, a total of 0 with a matching slot gives one bean, while a total of 3 passes
            // null.
            if (hasCardSlot && cardsCount<=0) {
                cardBeans = new ArrayList<>(1);
                cardBeans.add(new BaseDistCardBean());
            }
            noNodesSlot.s(cardBeans);
        }
    }

    /**
     * Same as hasNotRecommendCards, but for the ignored group.
     */
    public boolean hasIgnoreCards(CardDataProvider provider) {
        return ignoreRecordGroup.toggleExpandStatus(provider);
    }

    public void refreshPage(CardDataProvider provider) {
        // A null provider is logged and the page is left as it is.
        if (provider == null) {
            UpdateManager.INSTANCE.e("UpdateRecordManager", "refreshUpdateMgrPage error, cardDataProvider == null");
            return;
        }
        // Groups reload before cards are rebuilt, and updateNoDataCard runs last so getTotalCount
        // is read after every group has reloaded and refreshed.
        resetAll();
        updateRecordGroup.refreshRecordCards(provider);
        // Refresh order here is update, ignore, not-recommended, which differs from
        // addRecordCards.
        ignoreRecordGroup.refreshRecordCards(provider);
        notRecommendGroup.refreshRecordCards(provider);
        updateNoDataCard(provider);
    }
}
