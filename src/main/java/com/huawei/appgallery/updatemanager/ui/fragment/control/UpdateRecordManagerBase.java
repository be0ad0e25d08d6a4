/*
 * Builds and refreshes up to three card chunks in a CardDataProvider (a title, a list of update
 * records and a one-line cancel-all button) from upgrade records that each subclass supplies.
 * refreshData reloads the records into mRecords, prepareCardDataProvider adds the chunks, and
 * refreshCardArea later rebuilds their contents in place, keeping the title bean and the one
 * expanded record. The expanded flag lives in the first title card's isIgnoreCardshow field.
 * toggleExpandStatus flips that flag, pushes it into each record card, and shows or hides the
 * cancel-all card to match. addArea and getCardChunk skip any chunk whose id is left at 0.
 */
package com.huawei.appgallery.updatemanager.ui.fragment.control;

import android.text.TextUtils;

import androidx.annotation.MainThread;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.huawei.appgallery.foundation.application.pkgmanage.model.update.ApkUpgradeInfo;
import com.huawei.appgallery.foundation.card.base.bean.BaseDistCardBean;
import com.huawei.appgallery.foundation.ui.framework.cardkit.CardDataProvider;
import com.huawei.appgallery.foundation.ui.framework.cardkit.bean.CardBean;
import com.huawei.appgallery.foundation.ui.framework.cardkit.bean.CardChunk;
import com.huawei.appgallery.updatemanager.UpdateManagerLog;
import com.huawei.appgallery.updatemanager.ui.cardkit.bean.IgnoreUpdateTitleCardBean;
import com.huawei.appgallery.updatemanager.ui.cardkit.bean.UpdateRecordCardBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 更新记录数据
 */
abstract class UpdateRecordManagerBase {
    private static final String TAG = "UpdateRecordManagerBase";

    /**
     * Row count for the title and cancel-all chunks, and the capacity of the one-element
     * cancel-all list.
     */
    static final int ONE_LINE = 1;

    /**
     * Each subclass constructor sets these chunk ids and card types; an id of 0 means that chunk
     * is never added to the provider.
     */
    long mTitleId;
    long mRecordId;
    long mCancelAllId;
    int mTitleType;
    int mRecordType;
    int mCancelAllType;

    /**
     * Records loaded by refreshData; every record card list is converted from this list, so it
     * must be filled before prepareCardDataProvider or refreshCardArea can show anything.
     */
    private List<ApkUpgradeInfo> mRecords = new ArrayList<>(16);

    /**
     * 添加标题、记录和"一键全取消"的CardChunk
     */
    private void addArea(CardDataProvider provider, @Nullable List<CardBean> list, boolean isIgnoreCardshow) {
        int onlyeOneLineSize = 0;
        List<CardBean> titleCardList = null;
        IgnoreUpdateTitleCardBean titleCardBean = null;
        // A non-empty record list gets one title bean carrying the expanded flag; for null or
        // empty input titleCardList stays null, so the title and record chunks receive no cards
        // and the record chunk asks for 0 lines.
        if (list != null && !list.isEmpty()) {
            titleCardList = new ArrayList<>();
            titleCardBean = new IgnoreUpdateTitleCardBean();
            titleCardBean.isIgnoreCardshow = isIgnoreCardshow;
            titleCardList.add(titleCardBean);

            // The record chunk takes one line per record, so 3 records give a 3-line chunk.
            onlyeOneLineSize = list.size();
        }

        if (mTitleId != 0) {
            provider.addCardChunk(mTitleId, mTitleType, ONE_LINE, null).replaceCards(titleCardList);
        }

        if (mRecordId != 0) {
            provider.addCardChunk(mRecordId, mRecordType, onlyeOneLineSize, null).replaceCards(list);
        }

        if (mCancelAllId != 0) {
            List<CardBean> cancelAllItemlist = null;

            // The cancel-all chunk is still added when collapsed, but with no cards, so a later
            // toggle can fill it by id.
            if (titleCardBean != null && titleCardBean.isIgnoreCardshow) {
                cancelAllItemlist = new ArrayList<>(1);
                cancelAllItemlist.add(new BaseDistCardBean());
            }

            provider.addCardChunk(mCancelAllId, mCancelAllType, ONE_LINE, null)
                    .replaceCards(cancelAllItemlist);
        }
    }

    /**
     * "一键全取消"按钮总是存在,是否显示视图由isShowItem决定
     */
    private void cancelItemDisplayOrNot(CardChunk chunk, boolean isShowItem) {
        // A null chunk (id 0 or not yet added) is ignored; otherwise the chunk stays and holds one
        // placeholder card when shown or none when hidden.
        if (chunk != null) {
            List<CardBean> list = null;

            if (isShowItem) {
                list = new ArrayList<>(ONE_LINE);
                list.add(new BaseDistCardBean());
            }

            chunk.replaceCards(list);
        }
    }

    private CardChunk getCardChunk(CardDataProvider cardDataProvider, long chunkId) {
        // Id 0 marks a chunk this manager does not use, so no lookup is made.
        return chunkId != 0 ? cardDataProvider.findChunkById(chunkId) : null;
    }

    @NonNull
    protected abstract List<ApkUpgradeInfo> getRecordsFromUpdateManager();

    private List<CardBean> getUpdateRecordBeanList(CardDataProvider cardDataProvider,
                                                   boolean isExpand) {
        // The provider is only checked for an existing record chunk; the returned beans are always
        // new ones built from mRecords, so expanded state on the old beans is lost unless it is
        // restored afterwards.
        CardChunk items = cardDataProvider.findChunkById(mRecordId);
        if (items == null) {
            UpdateManagerLog.LOG.e(TAG, "getUpdateRecordBeanList, recordItems == null");
            return null;
        }
        return UpdateRecordCardUtils.transToUpdateRecordList(mRecords, isExpand);
    }

    private boolean isRecordDataItemEmpty(CardChunk recrodCardChunk) {
        // Returns true only when the chunk exists and holds at least one card.
        return recrodCardChunk != null
                && recrodCardChunk.cards != null
                && !recrodCardChunk.cards.isEmpty();
    }

    /**
     * 本次刷新时,恢复上次展开状态
     */
    private void restoreLastExpandState(List<CardBean> dataList, CardChunk recordsGroupCardChunk) {
        // Before the record chunk has been added there is nothing to restore.
        if (recordsGroupCardChunk == null) {
            return;
        }

        // Takes the package name of the first expanded record among the cards now shown and marks
        // the new bean with that package as expanded. Only one record carries over, and nothing
        // changes if none was expanded or that package is no longer listed.
        String expandItemPN = "";
        for (CardBean cardBean : recordsGroupCardChunk.getCards()) {
            if (cardBean instanceof UpdateRecordCardBean
                    && ((UpdateRecordCardBean) cardBean).isExpand()) {
                expandItemPN = cardBean.getPackage_();
                break;
            }
        }

        if (!TextUtils.isEmpty(expandItemPN)) {
            for (CardBean cardBean : dataList) {
                if (cardBean instanceof UpdateRecordCardBean
                        && expandItemPN.equals(cardBean.getPackage_())) {
                    ((UpdateRecordCardBean) cardBean).setExpand(true);
                    return;
                }
            }
        }
    }

    /**
     * 判断当前是否已展开
     */
    protected boolean isExpand(CardDataProvider cardDataProvider) {
        boolean isExpand = false;
        // The first title card is cast without a type check, so it must be an
        // IgnoreUpdateTitleCardBean; a missing chunk or an empty chunk means collapsed.
        CardChunk cardChunk = cardDataProvider.findChunkById(mTitleId);
        if (cardChunk != null && cardChunk.cards != null
                && !cardChunk.cards.isEmpty()) {
            CardBean titleCardBean = cardChunk.cards.get(0);
            isExpand = ((IgnoreUpdateTitleCardBean) titleCardBean).isIgnoreCardshow;
        }
        return isExpand;
    }

    /**
     * 添加记录区
     * @param cardDataProvider 添加对应数据至CardDataProvider
     */
    public void prepareCardDataProvider(@NonNull CardDataProvider cardDataProvider, boolean isExpand) {
        // Call refreshData first, and call this once per provider, because refreshCardArea only
        // updates chunks it can find by id.
        List<CardBean> recordBeanList = UpdateRecordCardUtils.transToUpdateRecordList(mRecords, isExpand);
        addArea(cardDataProvider, recordBeanList, isExpand);
    }

    private void refreshCardArea(CardDataProvider cardDataProvider, List<CardBean> recordList) {

        CardChunk titleCardChunk = getCardChunk(cardDataProvider, mTitleId);
        CardChunk recordsGroupCardChunk = getCardChunk(cardDataProvider, mRecordId);
        CardChunk cancelAllCardChunk = getCardChunk(cardDataProvider, mCancelAllId);

        // The whole refresh depends on the title chunk; without it nothing is changed.
        if (titleCardChunk == null) {
            return;
        }

        List<CardBean> titleCardList = null;

        if (recordList != null && !recordList.isEmpty()) {
            // The existing title cards are copied so the same bean, and with it the expanded flag,
            // survives the refresh; a newly made bean starts collapsed.
            if (titleCardChunk.cards != null && !titleCardChunk.cards.isEmpty()) {
                titleCardList = new ArrayList<>(titleCardChunk.cards);
            } else {
                titleCardList = new ArrayList<>();
                titleCardList.add(new IgnoreUpdateTitleCardBean());
            }
        } else {
            // An empty list becomes null, so the empty case takes the same path as a missing list:
            // the title and the record cards are both cleared.
            recordList = null;
        }

        titleCardChunk.replaceCards(titleCardList);

        // On the public refreshCardArea path, recordList is non-null only when the record chunk
        // was found by id, so the chunk is present here.
        if (recordList != null) {
            // The expanded record has to be read from the old cards before replaceCards swaps them
            // out.
            restoreLastExpandState(recordList, recordsGroupCardChunk);
            recordsGroupCardChunk.replaceCards(recordList);
        } else if (recordsGroupCardChunk != null) {
            recordsGroupCardChunk.replaceCards(null);
        }

        // The cancel-all card follows the title flag; with no records titleCardList is null, so
        // the card is hidden.
        boolean isIgnoreCardshow = false;
        if (titleCardList != null && !titleCardList.isEmpty()) {
            CardBean titleCardBean = titleCardList.get(0);
            if (titleCardBean instanceof IgnoreUpdateTitleCardBean) {
                isIgnoreCardshow = ((IgnoreUpdateTitleCardBean) titleCardBean).isIgnoreCardshow;
            }
        }
        cancelItemDisplayOrNot(cancelAllCardChunk, isIgnoreCardshow);
    }

    /**
     * reload the records from the update manager
     */
    @MainThread
    public void refreshData() {
        // The list is cleared before adding, so it mirrors the latest result instead of collecting
        // duplicates.
        mRecords.clear();
        mRecords.addAll(getRecordsFromUpdateManager());
    }

    public void refreshCardArea(@NonNull CardDataProvider cardDataProvider) {
        // Rebuilds the record cards from mRecords with the current expanded flag, then applies
        // them with the preserved state.
        refreshCardArea(cardDataProvider, getUpdateRecordBeanList(cardDataProvider,
                isExpand(cardDataProvider)));
    }

    private boolean toggleExpandStatusInternal(@NonNull CardDataProvider provider){
        CardChunk recordsGroupCardChunk = getDataItem(provider);
        CardChunk titleCardChunk = getTitleItem(provider);
        // Without a title card there is no flag to flip, so collapsed is reported.
        if (titleCardChunk == null || titleCardChunk.cards == null
                || titleCardChunk.cards.isEmpty()) {
            return false;
        }
        IgnoreUpdateTitleCardBean titleCardBean =
                (IgnoreUpdateTitleCardBean) titleCardChunk.cards.get(0);
        // The flag is flipped in place on the bean held by the title chunk, so refreshes that copy
        // the title cards keep it.
        titleCardBean.isIgnoreCardshow = !titleCardBean.isIgnoreCardshow;

        // isRecordDataItemEmpty is true only for a non-empty chunk. With no record cards the flag
        // stays flipped, but false is returned.
        if(!isRecordDataItemEmpty(recordsGroupCardChunk)){
            return false;
        }

        //更新记录刷新
        for (CardBean cardBean : recordsGroupCardChunk.cards) {
            // Null slots are skipped; every other card is cast to UpdateRecordCardBean and given
            // the new flag.
            if (cardBean == null) {
                continue;
            }
            ((UpdateRecordCardBean) cardBean).setIgnoreShow(titleCardBean.isIgnoreCardshow);
        }

        return titleCardBean.isIgnoreCardshow;
    }

    @Nullable
    public CardChunk getDataItem(CardDataProvider provider){
        return provider.findChunkById(mRecordId);
    }

    /**
     * This and getRecordCount reflect mRecords as of the last refreshData, not the cards currently
     * in the provider.
     */
    public boolean isEmpty() {
        return mRecords.isEmpty();
    }

    public int getRecordCount(){
        return mRecords.size();
    }

    @Nullable
    public CardChunk getTitleItem(CardDataProvider provider){
        return provider.findChunkById(mTitleId);
    }

    public boolean toggleExpandStatus(CardDataProvider dataProvider){
        if(dataProvider == null){
            UpdateManagerLog.LOG.e(TAG, "toggleExpandStatus error, cardDataProvider is null.");
            return false;
        }
        // The returned value decides the cancel-all card. For example, toggling open with no
        // record cards returns false, so the card stays hidden.
        boolean isExpand = toggleExpandStatusInternal(dataProvider);
        // An id of 0 means this manager has no cancel-all chunk, as in
        // UpdateRecordManagerNotRecommon.
        if(mCancelAllId != 0){
            CardChunk cardChunk = getCardChunk(dataProvider,mCancelAllId);
            cancelItemDisplayOrNot(cardChunk,isExpand);
        }
        return isExpand;
    }
}
