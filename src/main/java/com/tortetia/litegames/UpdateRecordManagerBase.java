/*
 * Keeps a snapshot of upgrade infos supplied by a subclass and turns it into three card chunks in
 * a CardDataProvider: an ignore-title chunk, a record chunk of UpdateRecordCardBeans and a footer
 * chunk holding one spacer card. reloadUpgradeInfos must run before initCards or
 * refreshRecordCards, because both build records from the snapshot and not from the subclass. The
 * title bean's isIgnoreCardshow flag is the shared state. It is passed to the record card builder,
 * it decides whether the footer has a card, and toggling it rewrites the records and the footer.
 */
package com.tortetia.litegames;

import android.text.TextUtils;

import androidx.annotation.MainThread;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.huawei.appgallery.foundation.application.pkgmanage.model.update.ApkUpgradeInfo;
import com.huawei.appgallery.foundation.card.base.bean.BaseDistCardBean;
import com.huawei.appgallery.foundation.ui.framework.cardkit.CardDataProvider;
import com.huawei.appgallery.foundation.ui.framework.cardkit.bean.CardBean;
import com.huawei.appgallery.foundation.ui.framework.cardkit.bean.CardChunk;
import com.huawei.appgallery.updatemanager.ui.cardkit.bean.IgnoreUpdateTitleCardBean;
import com.huawei.appgallery.updatemanager.ui.cardkit.bean.UpdateRecordCardBean;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * 管理“更新记录”，“忽略提示”与“底部间隔”的卡片产生，移除，增加与隐藏.
 */
abstract class UpdateRecordManagerBase {
    /**
     * Chunk ids and card types are set by the owner; an id of 0 means that chunk is not in use and
     * is skipped when chunks are added or looked up.
     */
    int ignoreTitleCardType;
    int footerCardType;
    int recordCardType;
    long ignoreTitleContainerId;
    long footerContainerId;
    long recordContainerId;
    /**
     * Snapshot filled only by reloadUpgradeInfos and read by initCards, getUpdateRecordCards and
     * getUpgradeCount.
     */
    private List<ApkUpgradeInfo> upgradeInfoList = new ArrayList<>(16);

    @NonNull
    protected abstract List<ApkUpgradeInfo> getUpgradeInfoList();

    /**
     * Adds all three chunks fresh. The title chunk gets a title bean only when there are record
     * cards. The record chunk is sized to the list. The footer gets a spacer only when that title
     * bean's flag is set. For example, 3 records with isIgnoreCardShow true give 1 title card, a
     * record chunk of size 3 and 1 footer card. A null or empty list gives no title card, size 0
     * and no footer card.
     */
    private void refreshCards(CardDataProvider cardDataProvider, @Nullable List<CardBean> list, boolean isIgnoreCardShow) {
        IgnoreUpdateTitleCardBean ignoreUpdateTitleCardBean;
        List<CardBean> titleCards;
        int size;
        if (list == null || list.isEmpty()) {
            size = 0;
            ignoreUpdateTitleCardBean = null;
            titleCards = null;
        } else {
            List<CardBean> newTitleCards = new ArrayList<>();
            IgnoreUpdateTitleCardBean newTitleBean = new IgnoreUpdateTitleCardBean();
            newTitleBean.isIgnoreCardshow = isIgnoreCardShow;
            newTitleCards.add(newTitleBean);
            int listSize = list.size();
            ignoreUpdateTitleCardBean = newTitleBean;
            titleCards = newTitleCards;
            size = listSize;
        }
        long ignoreTitleId = this.ignoreTitleContainerId;
        if (ignoreTitleId != 0) {
            cardDataProvider.addChunk(ignoreTitleId, this.ignoreTitleCardType, 1, null).setCards(titleCards);
        }
        long recordId = this.recordContainerId;
        if (recordId != 0) {
            cardDataProvider.addChunk(recordId, this.recordCardType, size, null).setCards(list);
        }
        long footerId = this.footerContainerId;
        if (footerId != 0) {
            List<CardBean> footerCards = null;
            if (ignoreUpdateTitleCardBean != null && ignoreUpdateTitleCardBean.isIgnoreCardshow) {
                footerCards = new ArrayList<>(1);
                footerCards.add(new BaseDistCardBean());
            }
            cardDataProvider.addChunk(footerId, this.footerCardType, 1, null).setCards(footerCards);
        }
    }

    /**
     * A null card list empties the footer; a single BaseDistCardBean fills it.
     */
    private void setFooterCards(CardChunk footerChunk, boolean showFooter) {
        if (footerChunk == null) {
            return;
        }
        List<CardBean> footerCards = null;
        if (showFooter) {
            footerCards = new ArrayList<>(1);
            footerCards.add(new BaseDistCardBean());
        }
        footerChunk.setCards(footerCards);
    }

    /**
     * Id 0 returns null without asking the provider.
     */
    private CardChunk findCardBean(CardDataProvider cardDataProvider, long containerId) {
        if (containerId != 0) {
            return cardDataProvider.getChunk(containerId);
        }
        return null;
    }

    /**
     * Returns null, after logging, when the record chunk is absent, so applyRecordList then clears
     * the title and record chunks.
     */
    private List<CardBean> getUpdateRecordCards(CardDataProvider cardDataProvider, boolean isIgnoreCardShow) {
        if (cardDataProvider.getChunk(this.recordContainerId) == null) {
            UpdateManager.INSTANCE.e("UpdateRecordManagerBase", "getUpdateRecordBeanList, recordItems == null");
            return null;
        }
        return CardListUtils.createRecordCards(this.upgradeInfoList, isIgnoreCardShow);
    }

    /**
     * True only for a chunk whose card list has at least one card.
     */
    private boolean hasVisibleCards(CardChunk chunk) {
        List<CardBean> list;
        return (chunk == null || (list = chunk.cardList) == null || list.size() <= 0) ? false : true;
    }

    /**
     * Updates existing chunks in place and does nothing if the title chunk is missing. A null or
     * empty list clears both title and records. Otherwise the current title bean is kept, so its
     * flag survives a refresh, and a new one is added only when none is there.
     */
    private void applyRecordList(CardDataProvider cardDataProvider, List<CardBean> list) {
        List<CardBean> titleCards;
        CardChunk titleChunk = findCardBean(cardDataProvider, this.ignoreTitleContainerId);
        CardChunk recordChunk = findCardBean(cardDataProvider, this.recordContainerId);
        CardChunk footerChunk = findCardBean(cardDataProvider, this.footerContainerId);
        if (titleChunk == null) {
            return;
        }
        if (list != null && !list.isEmpty()) {
            List<CardBean> oldTitleCards = titleChunk.cardList;
            if (oldTitleCards == null || oldTitleCards.isEmpty()) {
                titleCards = new ArrayList<>();
                titleCards.add(new IgnoreUpdateTitleCardBean());
            } else {
                // Shallow copy: the same title bean objects are reused, keeping their
                // isIgnoreCardshow values.
                titleCards = new ArrayList<>(titleChunk.cardList);
            }
        } else {
            titleCards = null;
            list = null;
        }
        titleChunk.setCards(titleCards);
        if (list != null && recordChunk != null) {
            // Must run before setCards, because it reads the expanded card from the chunk's old
            // cards.
            syncExpandState(list, recordChunk);
            recordChunk.setCards(list);
        } else if (recordChunk != null) {
            recordChunk.setCards(null);
        }
        boolean showFooter;
        if (titleCards != null && !titleCards.isEmpty()) {
            CardBean cardBean = titleCards.get(0);
            if (cardBean instanceof IgnoreUpdateTitleCardBean) {
                showFooter = ((IgnoreUpdateTitleCardBean) cardBean).isIgnoreCardshow;
            } else {
                showFooter = false;
            }
        } else {
            showFooter = false;
        }
        setFooterCards(footerChunk, showFooter);
    }

    /**
     * Finds the first expanded record in the old cards and expands the new card with the same
     * package. Only that first match is carried over. For example, old cards A (expanded) and B
     * become new A (expanded) and B.
     */
    private void syncExpandState(List<CardBean> list, CardChunk recordChunk) {
        String expandedPackage;
        if (recordChunk == null) {
            return;
        }
        Iterator<CardBean> it = recordChunk.getCards().iterator();
        while (true) {
            if (it.hasNext()) {
                CardBean cardBean = it.next();
                if ((cardBean instanceof UpdateRecordCardBean) && ((UpdateRecordCardBean) cardBean).isExpand()) {
                    expandedPackage = cardBean.getPackage_();
                    break;
                }
            } else {
                expandedPackage = "";
                break;
            }
        }
        // An empty package name means nothing was expanded, so the new list is left unchanged.
        if (!TextUtils.isEmpty(expandedPackage)) {
            Iterator<CardBean> newCards = list.iterator();
            while (newCards.hasNext()) {
                CardBean next = newCards.next();
                if ((next instanceof UpdateRecordCardBean) && expandedPackage.equals(next.getPackage_())) {
                    ((UpdateRecordCardBean) next).setExpand(true);
                    return;
                }
            }
        }
    }

    /**
     * Flips the title bean's flag and pushes the new value onto every non-null record card. The
     * first title card must be an IgnoreUpdateTitleCardBean and record cards must be
     * UpdateRecordCardBeans, or the casts throw ClassCastException.
     */
    private boolean toggleIgnoreStatus(@NonNull CardDataProvider cardDataProvider) {
        CardChunk recordChunk = getRecordChunk(cardDataProvider);
        CardChunk titleChunk = getIgnoreTitleChunk(cardDataProvider);
        if (titleChunk != null) {
            List<CardBean> list = titleChunk.cardList;
            if (list != null && !list.isEmpty()) {
                IgnoreUpdateTitleCardBean ignoreUpdateTitleCardBean = (IgnoreUpdateTitleCardBean) titleChunk.cardList.get(0);
                boolean isIgnoreCardShow = !ignoreUpdateTitleCardBean.isIgnoreCardshow;
                ignoreUpdateTitleCardBean.isIgnoreCardshow = isIgnoreCardShow;
                if (hasVisibleCards(recordChunk)) {
                    Iterator<CardBean> it = recordChunk.cardList.iterator();
                    while (true) {
                        if (!it.hasNext()) {
                            break;
                        }
                        CardBean next = it.next();
                        if (next != null) {
                            ((UpdateRecordCardBean) next).setIgnoreShow(isIgnoreCardShow);
                        }
                    }
                    if (isIgnoreCardShow) {
                        return true;
                    }
                }
            }
        }
        // Also returned when the title chunk is missing or empty, when there are no record cards,
        // or when the flag was just turned off.
        return false;
    }

    @Nullable
    public CardChunk getRecordChunk(CardDataProvider cardDataProvider) {
        return cardDataProvider.getChunk(this.recordContainerId);
    }

    public int getUpgradeCount() {
        return this.upgradeInfoList.size();
    }

    @Nullable
    public CardChunk getIgnoreTitleChunk(CardDataProvider cardDataProvider) {
        return cardDataProvider.getChunk(this.ignoreTitleContainerId);
    }

    /**
     * True only when the title chunk's first card has its flag set; a missing or empty chunk
     * counts as false.
     */
    protected boolean isIgnoreCardShow(CardDataProvider cardDataProvider) {
        List<CardBean> list;
        CardChunk titleChunk = cardDataProvider.getChunk(this.ignoreTitleContainerId);
        return (titleChunk == null || (list = titleChunk.cardList) == null || list.isEmpty() || !((IgnoreUpdateTitleCardBean) titleChunk.cardList.get(0)).isIgnoreCardshow) ? false : true;
    }

    /**
     * Builds record cards from the snapshot with the given flag and rebuilds all three chunks.
     */
    public void initCards(@NonNull CardDataProvider cardDataProvider, boolean isIgnoreCardShow) {
        refreshCards(cardDataProvider, CardListUtils.createRecordCards(this.upgradeInfoList, isIgnoreCardShow), isIgnoreCardShow);
    }

    /**
     * Reuses the title chunk's current flag, so a refresh keeps the present ignore-show setting.
     */
    public void refreshRecordCards(@NonNull CardDataProvider cardDataProvider) {
        applyRecordList(cardDataProvider, getUpdateRecordCards(cardDataProvider, isIgnoreCardShow(cardDataProvider)));
    }

    /**
     * Replaces the whole snapshot; calls from other threads can race with the readers of
     * upgradeInfoList.
     */
    @MainThread
    public void reloadUpgradeInfos() {
        this.upgradeInfoList.clear();
        this.upgradeInfoList.addAll(getUpgradeInfoList());
    }

    /**
     * Flips the ignore-show flag through toggleIgnoreStatus and shows the footer spacer exactly
     * when that returns true. A null provider is logged and returns false.
     */
    public boolean toggleExpandStatus(CardDataProvider cardDataProvider) {
        if (cardDataProvider == null) {
            UpdateManager.INSTANCE.e("UpdateRecordManagerBase", "toggleExpandStatus error, cardDataProvider is null.");
            return false;
        }
        boolean showFooter = toggleIgnoreStatus(cardDataProvider);
        long footerId = this.footerContainerId;
        if (footerId != 0) {
            CardChunk footerChunk = findCardBean(cardDataProvider, footerId);
            // With no footer chunk only the toggle result is returned.
            if (footerChunk == null) {
                return showFooter;
            }
            setFooterCards(footerChunk, showFooter);
            return showFooter;
        }
        return showFooter;
    }
}
