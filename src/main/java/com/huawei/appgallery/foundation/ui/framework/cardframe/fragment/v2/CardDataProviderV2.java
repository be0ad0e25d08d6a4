/*
 * Supplies card data to the card list from an FLCardDataSource instead of the CardChunk lists of
 * its parent class, whose list-based remove and getDataItems only log and return null here. Counts
 * and emptiness come from the data source, and removeByCardDataId deletes a card node from it by
 * id. The source, CSS link, request and response are all set from outside, and a non-null CSS link
 * makes initPageType choose the CSS page type.
 */
package com.huawei.appgallery.foundation.ui.framework.cardframe.fragment.v2;

import android.content.Context;

import com.huawei.appgallery.foundation.ui.framework.cardframe.bean.BaseDetailResponse;
import com.huawei.appgallery.foundation.ui.framework.cardframe.fragment.v2.data.FLCardDataTags;
import com.huawei.appgallery.foundation.ui.framework.cardkit.CardDataProvider;
import com.huawei.appgallery.foundation.ui.framework.cardkit.bean.CardBean;
import com.huawei.appgallery.foundation.ui.framework.cardkit.bean.CardChunk;
import com.huawei.appgallery.serverreqkit.api.bean.RequestBean;
import com.huawei.flexiblelayout.css.CSSLink;
import com.huawei.flexiblelayout.data.FLCardData;
import com.huawei.flexiblelayout.data.FLCardDataGroup;
import com.huawei.flexiblelayout.data.FLCardDataSource;
import com.huawei.flexiblelayout.data.FLNodeData;
import com.huawei.flexiblelayout.log.Log;
import com.huawei.xcardsupport.utils.CardBeanUtils;

import java.util.List;
import java.util.Objects;

public class CardDataProviderV2 extends CardDataProvider {
    private static final String TAG = "CardDataProviderV2";
    /**
     * Null until setDataSource is called. getCardChunkSize, isEmpty and getCardDataGroup check for
     * null, while calculateLine and removeByCardDataId need the source set first.
     */
    private FLCardDataSource dataSource = null;
    // 页面皮肤链接
    private CSSLink cssLink;
    private RequestBean request;
    private BaseDetailResponse response;

    public CardDataProviderV2(Context context) {
        super(context);
    }

    @Override
    public int getCardChunkSize() {
        return dataSource != null ? dataSource.getDataGroupSize() : 0;
    }

    @Override
    public int calculateLine() {
        return dataSource.getSize();
    }

    @Override
    public void notifyDataChanged() {
        onDataChanged();
    }

    @Deprecated
    @Override
    public CardBean remove(String id) {
        Log.w(TAG, "remove is not implemented.");
        return null;
    }

    public FLCardData removeByCardDataId(String id) {
        int dataGroupSize = dataSource.getDataGroupSize();
        for (int i = 0; i < dataGroupSize; i++) {
            FLCardDataGroup group = dataSource.getDataGroupByIndex(i);
            // Walks a clone of the group cursor from its first node and removes through the
            // clone's data group. Nodes with no children are skipped, because only the first child
            // of each node is matched.
            FLCardDataGroup.Cursor cursor = group.getCursor().clone();
            cursor.moveToFirst();
            while (cursor.hasNext()) {
                FLNodeData next = cursor.next();
                int size = next.getSize();
                if (size == 0) {
                    continue;
                }
                FLCardData child = next.getChild(0);
                CardBean cardBean = CardBeanUtils.getCardBean(child, group.getJsonData().optString("layoutName"));
                // When the child resolves to a CardBean through the group's layoutName, only the
                // bean id is compared. A bean with another id moves on without the data identity
                // check below, and Objects.equals lets a null id match a bean whose id is null.
                if (cardBean != null) {
                    String cardBeanId = cardBean.getId();
                    if (!Objects.equals(id, cardBeanId)) {
                        continue;
                    }
                    // The whole node is removed, not just the matched child, and the search stops
                    // at the first match, so later cards with the same id stay.
                    cursor.getDataGroup().removeData(next);
                    return child;
                }
                // Fallback when no CardBean exists: the id is compared with the child's data
                // identity, read with an empty default.
                String cardId = FLCardDataTags.getDataIdentity(child, "");
                if (!Objects.equals(id, cardId)) {
                    continue;
                }
                cursor.getDataGroup().removeData(next);
                return child;
            }
        }

        return null;
    }


    @Override
    public void clear() {
        if (dataClearListener != null) {
            dataClearListener.onDataClear();
        }
        // The clear listener runs before onDataChanged; only request and response are reset here,
        // while dataSource and cssLink keep their values.
        onDataChanged();
        response = null;
        request = null;
    }

    @Override
    public boolean isEmpty() {
        return dataSource == null || dataSource.getSize() == 0;
    }

    @Override
    public void initPageType(boolean refreshFlag) {
        // A refresh resets the type so it is recomputed; otherwise a type already chosen is kept.
        // Example: a first call with a CSS link gives CSS_PAGE, and a later non-refresh call after
        // the link became null still leaves CSS_PAGE.
        if (refreshFlag) {
            pageType = PageType.DEFAULT;
        }
        if (pageType != PageType.DEFAULT) {
            return;
        }
        if (cssLink != null) {
            pageType = PageType.CSS_PAGE;
        } else {
            pageType = PageType.NORMAL_PAGE;
        }
    }

    @Deprecated
    @Override
    public List<CardChunk> getDataItems() {
        Log.w(TAG, "getDataItems is not implemented.");
        return null;
    }

    public FLCardDataSource getDataSource() {
        return dataSource;
    }

    public void setDataSource(FLCardDataSource dataSource) {
        this.dataSource = dataSource;
    }

    public CSSLink getCssLink() {
        return cssLink;
    }

    public void setCssLink(CSSLink cssLink) {
        this.cssLink = cssLink;
    }

    public FLCardDataGroup getCardDataGroup(int position) {
        return dataSource != null ? dataSource.getDataGroupByPosition(position) : null;
    }

    public RequestBean getRequest() {
        return request;
    }

    public void setRequest(RequestBean request) {
        this.request = request;
    }

    public BaseDetailResponse getResponse() {
        return response;
    }

    public void setResponse(BaseDetailResponse response) {
        this.response = response;
    }
}
