/*
 * Card data provider backed by a flexible-layout DataSource2 rather than by card chunks. It keeps
 * the data source, the style sheet, the request and the last page response for its callers. It
 * answers chunk queries by wrapping the data group with a given id in a CardChunkV2, and it
 * removes cards by scanning the groups for an id. The list-based findCard and getCardChunks only
 * log a warning and return null. clearChunks tells the change listener to clear, refreshes, and
 * then forgets the request and response.
 */
package com.huawei.appgallery.pageframe.framework;

import android.content.Context;

import com.huawei.appgallery.foundation.ui.framework.cardkit.CardDataProvider;
import com.huawei.appgallery.foundation.ui.framework.cardkit.bean.CardBean;
import com.huawei.appgallery.foundation.ui.framework.cardkit.bean.CardChunk;
import com.huawei.appgallery.serverreqkit.api.bean.RequestBean;
import com.huawei.flexiblelayout.data.CardData;
import com.huawei.flexiblelayout.data.DataSource2;
import com.huawei.flexiblelayout.data.FLCardDataGroup;
import com.huawei.flexiblelayout.data.FLNodeData;
import com.huawei.xcardsupport.cards.CardChunkV2;
import com.tortetia.litegames.CardBeanUtils;
import com.tortetia.litegames.PageResponse;
import com.huawei.appgallery.foundation.ui.framework.cardframe.fragment.v2.data.FLCardDataTags;
import com.tortetia.litegames.ResourceNode;
import com.tortetia.litegames.Logger4;

import java.util.List;
import java.util.Objects;

public class CardDataProviderV2 extends CardDataProvider {

    /**
     * Built from the first layout's css when PageDataProcessor creates its parser. When it is
     * null, updatePageType chooses NORMAL_PAGE.
     */
    private ResourceNode styleSheet;

    /**
     * Null until setFlexibleData is called. getDataGroup, findChunkById, getChunkCount and
     * hasNoChunks treat null as empty, but removeCardById and getTotalCardCount need it to be set.
     */
    private DataSource2 flexibleData;

    private RequestBean requestBean;

    /**
     * The page response the cards were last built from; list pages read title and tab info back
     * from it when they are recreated.
     */
    private PageResponse dataLoader;

    public CardDataProviderV2(Context context) {
        super(context);
        flexibleData = null;
    }

    @Override
    @Deprecated
    public CardBean findCard(String s) {
        Logger4.warn("CardDataProviderV2", "remove is not implemented.");
        return null;
    }

    @Override
    public void setHasMore(boolean hasMore) {
        this.hasMore = hasMore;
    }

    public FLCardDataGroup getDataGroup(int groupIndex) {
        if (flexibleData != null) {
            return flexibleData.getDataGroupByPosition(groupIndex);
        } else {
            return null;
        }
    }

    public ResourceNode getStyleSheet() {
        return styleSheet;
    }

    public DataSource2 getFlexibleData() {
        return flexibleData;
    }

    public RequestBean getRequestBean() {
        return requestBean;
    }

    public PageResponse getDataLoader() {
        return dataLoader;
    }

    /**
     * Walks the groups in index order and, within each group, its nodes in order, and removes only
     * the first match. A node matches when the bean for its first card has this id or, when no
     * bean resolves, when its data identity (empty by default) equals it. Returns the removed card
     * data, or null when nothing matches. Nodes without children are skipped.
     */
    public CardData removeCardById(String cardId) {
        int groupCount = flexibleData.getDataGroupSize();
        for (int groupIndex = 0; groupIndex < groupCount; groupIndex++) {
            FLCardDataGroup nodeGroup = flexibleData.getDataGroupByIndex(groupIndex);
            // A clone is used so that the scan does not move the group's shared cursor.
            FLCardDataGroup.Cursor nodeCursor = nodeGroup.getCursor().clone();
            nodeCursor.moveToFirst();
            while (nodeCursor.hasNext()) {
                FLNodeData node = nodeCursor.next();
                if (node.getSize() == 0) {
                    continue;
                }
                CardData cardData = node.getChild(0);
                CardBean cardBean =
                        CardBeanUtils.getCardBeanByName(cardData, nodeGroup.getJsonData()
                                .optString("layoutName"));

                boolean find;
                if (cardBean != null) {
                    find = Objects.equals(cardId, cardBean.getId());
                } else {
                    find = Objects.equals(cardId,
                            FLCardDataTags.getDataIdentity(cardData, ""));
                }

                if (find) {
                    // Removes the node through the cursor's group and returns at once, so the
                    // iteration never continues over a changed group.
                    nodeCursor.getDataGroup().removeData(node);
                    return cardData;
                }
            }
        }
        return null;
    }

    public void setStyleSheet(ResourceNode styleSheet) {
        this.styleSheet = styleSheet;
    }

    public void setFlexibleData(DataSource2 flexibleData) {
        this.flexibleData = flexibleData;
    }

    public void setRequestBean(RequestBean requestBean) {
        this.requestBean = requestBean;
    }

    public void setDataLoader(PageResponse dataLoader) {
        this.dataLoader = dataLoader;
    }

    @Override
    public int getTotalCardCount() {
        return flexibleData.getSize();
    }

    @Override
    public void clearChunks() {
        // The listener clears the data before the refresh, so the views redraw against empty data.
        // The request and response are dropped after that.
        DataChangeListener listener = chunkChangeListener;
        if (listener != null) {
            listener.onDataClear();
        }
        notifyRefresh();
        this.dataLoader = null;
        this.requestBean = null;
    }

    @Override
    public CardChunk findChunkById(long chunkId) {
        if (flexibleData == null) {
            return null;
        }
        // The chunk id is narrowed to int to match the group ids; values beyond the int range
        // wrap.
        FLCardDataGroup group = flexibleData.getDataGroupById((int) chunkId);
        if (group == null) {
            return null;
        }
        return CardChunkV2.create(group);
    }

    @Override
    public int getChunkCount() {
        return flexibleData != null ? flexibleData.getDataGroupSize() : 0;
    }

    @Override
    @Deprecated
    public List<CardChunk> getCardChunks() {
        Logger4.warn("CardDataProviderV2", "getDataItems is not implemented.");
        return null;
    }

    /**
     * A cached response resets the type, and the type is recomputed only while it is DEFAULT. So a
     * page that is already typed keeps its type across fresh responses. For example, DEFAULT with
     * a style sheet becomes CSS_PAGE; a later call with false keeps CSS_PAGE, and a call with true
     * recomputes it.
     */
    @Override
    public void updatePageType(boolean responseFromCache) {
        if (responseFromCache) {
            pageType = PageType.DEFAULT;
        }
        if (pageType == PageType.DEFAULT) {
            pageType = styleSheet == null ? PageType.NORMAL_PAGE : PageType.CSS_PAGE;
        }
    }

    @Override
    public boolean hasNoChunks() {
        // Emptiness is judged by the node count across the source, not by the number of groups.
        return flexibleData == null || flexibleData.getSize() == 0;
    }

    @Override
    public void notifyPageEnd() {
        notifyRefresh();
    }
}
