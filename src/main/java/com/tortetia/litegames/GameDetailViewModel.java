/*
 * Turns a game detail server response into a GameDetailRequest. buildGameDetailRequest parses the
 * response into card chunks. collectCards sorts those chunks by name into fields and pushes the
 * first bean of selected chunks into the p holders, then removeExtendCardLayouts drops the extend
 * and award layouts from the response. The request is built from what the fields and holders hold,
 * read back through getValue. Fields and holders keep their values between calls, so a chunk
 * missing from a later response leaves the earlier one in place.
 */
package com.tortetia.litegames;

import android.content.Context;

import androidx.lifecycle.ViewModel;
import androidx.lifecycle.p;

import com.huawei.appgallery.detail.detailbase.api.DetailHiddenBean;
import com.huawei.appgallery.detail.detailbase.basecard.DetailColumnTabBean;
import com.huawei.appgallery.detail.detailbase.basecard.detailhead.game.DetailHeadGameBean;
import com.huawei.appgallery.detail.detailbase.basecard.detailpinnedautocard.DetailPinnedAutoBean;
import com.huawei.appgallery.detail.detailbase.basecard.detailpinnedcard.DetailPinnedBean;
import com.huawei.appgallery.detail.detailservice.model.GameDetailRequest;
import com.huawei.appgallery.foundation.card.gamereserve.bean.OrderAppCardBean;
import com.huawei.appgallery.foundation.store.bean.detail.DetailRequest;
import com.huawei.appgallery.foundation.store.bean.detail.DetailResponse;
import com.huawei.appgallery.foundation.ui.framework.cardframe.bean.BaseDetailRequest;
import com.huawei.appgallery.foundation.ui.framework.cardframe.bean.BaseDetailResponse;
import com.huawei.appgallery.foundation.ui.framework.cardframe.controller.DataProviderCreator;
import com.huawei.appgallery.foundation.ui.framework.cardkit.CardDataProvider;
import com.huawei.appgallery.foundation.ui.framework.cardkit.bean.CardBean;
import com.huawei.appgallery.foundation.ui.framework.cardkit.bean.CardChunk;
import com.huawei.appgallery.serverreqkit.api.bean.RequestBean;
import com.huawei.appgallery.serverreqkit.api.bean.ResponseBean;
import com.huawei.appgallery.serverreqkit.api.bean.startup.StartupResponse;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class GameDetailViewModel extends ViewModel {
    private String uri;
    /**
     * These chunks come from collectCards. Each field is overwritten only when a chunk of the
     * matching name with at least one card is seen, and each is handed whole to the request.
     */
    private CardChunk detailHeadCard;
    private CardChunk hiddenCard;
    private CardChunk reserveHiddenCard;
    private CardChunk extendCard;
    private CardChunk awardCard;
    /**
     * Holders for the first bean of the head, pinned, reservation and hidden chunks.
     * pinnedLiveData receives both pinned kinds, so whichever pinned chunk comes later in the list
     * wins.
     */
    private p<DetailHeadGameBean> headLiveData = new p<>();
    private p<DetailPinnedBean> pinnedLiveData = new p<>();
    private p<OrderAppCardBean> orderAppLiveData = new p<>();
    private p<DetailHiddenBean> hiddenLiveData = new p<>();

    public void setUri(String str) {
        this.uri = str;
    }

    /**
     * Keeps only tabs whose name and id are both non-null and whose id
     * DetailColumnRegistry.resolveFragment maps to non-null. An empty input gives null, but a
     * non-empty input whose entries are all dropped gives an empty list; for three tabs where one
     * has a null name, at most two come out. The input must not be null, since isEmpty is called
     * on it.
     */
    public List<DetailColumnTabBean> toColumnTabs(ArrayList<StartupResponse.TabInfo> arrayList) {
        ArrayList arrayList2 = new ArrayList();
        if (arrayList.isEmpty()) {
            return null;
        }
        Iterator<StartupResponse.TabInfo> it = arrayList.iterator();
        while (it.hasNext()) {
            StartupResponse.TabInfo next = it.next();
            if (!(next.getTabName_() == null || next.getTabId_() == null)) {
                if (DetailColumnRegistry.resolveFragment(next.getTabId_()) != null) {
                    DetailColumnTabBean detailColumnTabBean = new DetailColumnTabBean();
                    detailColumnTabBean.setName(next.getTabName_());
                    detailColumnTabBean.setId(next.getTabId_());
                    arrayList2.add(detailColumnTabBean);
                }
            }
        }
        return arrayList2;
    }

    public p<DetailHeadGameBean> getHeadLiveData() {
        return this.headLiveData;
    }

    public p<DetailPinnedBean> getPinnedLiveData() {
        return this.pinnedLiveData;
    }

    /**
     * Removes every layout data and layout entry named detailextendcard or appdetailopawardcard
     * from the lists the response getters return. collectCards has already stored those chunks in
     * extendCard and awardCard, which the request receives separately.
     */
    private void removeExtendCardLayouts(DetailResponse<?> detailResponse) {
        List arrayList = detailResponse.getLayoutData_();
        List arrayList2 = detailResponse.getLayout_();
        ArrayList arrayList3 = new ArrayList();
        ArrayList arrayList4 = new ArrayList();
        for (int i = 0; i < arrayList.size(); i++) {
            if ("detailextendcard".equals(((BaseDetailResponse.LayoutData) arrayList.get(i)).getLayoutName_())) {
                arrayList3.add(arrayList.get(i));
            } else if ("appdetailopawardcard".equals(((BaseDetailResponse.LayoutData) arrayList.get(i)).getLayoutName_())) {
                arrayList3.add(arrayList.get(i));
            }
        }
        for (int i2 = 0; i2 < arrayList2.size(); i2++) {
            if ("detailextendcard".equals(((BaseDetailResponse.Layout) arrayList2.get(i2)).getLayoutName_())) {
                arrayList4.add(arrayList2.get(i2));
            } else if ("appdetailopawardcard".equals(((BaseDetailResponse.Layout) arrayList2.get(i2)).getLayoutName_())) {
                arrayList4.add(arrayList2.get(i2));
            }
        }
        // Matches are collected first and removed here, because removing inside the index loops
        // would shift later entries down and skip the one after each removed match.
        arrayList.removeAll(arrayList3);
        arrayList2.removeAll(arrayList4);
    }

    /**
     * Gives null for an empty layout list, and applyCss then leaves the request without CSS.
     */
    private String getFirstCssSelector(DetailResponse detailResponse) {
        List<BaseDetailResponse.Layout> layout_ = detailResponse.getLayout_();
        return CollectionUtils.isEmpty(layout_) ? null : layout_.get(0).getCssSelector();
    }

    private void dispatchHeadBean(CardBean cardBean) {
        if (cardBean instanceof DetailHeadGameBean) {
            this.headLiveData.o((DetailHeadGameBean) cardBean);
        }
    }

    private void dispatchHiddenBean(CardBean cardBean) {
        if (cardBean instanceof DetailHiddenBean) {
            this.hiddenLiveData.o((DetailHiddenBean) cardBean);
        }
    }

    /**
     * Auto pinned beans are tagged with pinned type 1, against 0 in dispatchPinnedBean, before
     * both go into the same pinnedLiveData.
     */
    private void dispatchPinnedAutoBean(CardBean cardBean) {
        if (cardBean instanceof DetailPinnedAutoBean) {
            DetailPinnedAutoBean detailPinnedAutoBean = (DetailPinnedAutoBean) cardBean;
            detailPinnedAutoBean.setPinnedType(1);
            this.pinnedLiveData.o(detailPinnedAutoBean);
        }
    }

    private void dispatchPinnedBean(CardBean cardBean) {
        if (cardBean instanceof DetailPinnedBean) {
            DetailPinnedBean detailPinnedBean = (DetailPinnedBean) cardBean;
            detailPinnedBean.setPinnedType(0);
            this.pinnedLiveData.o(detailPinnedBean);
        }
    }

    /**
     * The reservation bean gets ctype 4 before it is published. createHiddenBean copies that
     * ctype, so a hidden bean built from it also carries 4.
     */
    private void dispatchOrderAppBean(CardBean cardBean) {
        if (cardBean instanceof OrderAppCardBean) {
            OrderAppCardBean orderAppCardBean = (OrderAppCardBean) cardBean;
            orderAppCardBean.setCtype_(4);
            this.orderAppLiveData.o(orderAppCardBean);
        }
    }

    /**
     * Walks the chunks in order and skips any whose card list is null or empty. Only the first
     * card of a chunk is dispatched, and if a name appears twice the later chunk stays in the
     * field. Extend and award chunks are stored but not dispatched, pinned chunks are dispatched
     * but not stored, and unknown names are only logged.
     */
    public void collectCards(CardDataProvider cardDataProvider) {
        List<CardChunk> cardChunks = cardDataProvider.getCardChunks();
        for (int i = 0; i < cardChunks.size(); i++) {
            List<CardBean> cards = cardChunks.get(i).getCards();
            if (!(cards == null || cards.size() <= 0)) {
                if ("detailhiddencard".equals(cardChunks.get(i).getName())) {
                    this.hiddenCard = cardChunks.get(i);
                    dispatchHiddenBean(cards.get(0));
                } else if ("detailheadcardv2".equals(cardChunks.get(i).getName()) || "detailheadcardv3".equals(cardChunks.get(i).getName())) {
                    this.detailHeadCard = cardChunks.get(i);
                    dispatchHeadBean(cards.get(0));
                } else if ("detailextendcard".equals(cardChunks.get(i).getName())) {
                    this.extendCard = cardChunks.get(i);
                } else if ("appdetailopawardcard".equals(cardChunks.get(i).getName())) {
                    this.awardCard = cardChunks.get(i);
                } else if ("reservehiddencard".equals(cardChunks.get(i).getName())) {
                    this.reserveHiddenCard = cardChunks.get(i);
                    dispatchOrderAppBean(cards.get(0));
                } else if ("appdetailpinnedcard".equals(cardChunks.get(i).getName())) {
                    dispatchPinnedBean(cards.get(0));
                } else if ("appdetailpinnedautocard".equals(cardChunks.get(i).getName())) {
                    dispatchPinnedAutoBean(cards.get(0));
                } else {
                    DetailLog.LOG.d("GameDetailViewModel", "not match, cardName: " + cardChunks.get(i).getName());
                }
            }
        }
    }

    /**
     * Sets the bottom bean only when both arguments are non-null; buildGameDetailRequest has
     * already rejected a null hidden bean before calling this.
     */
    private void applyHiddenBean(GameDetailRequest gameDetailRequest, DetailHiddenBean detailHiddenBean) {
        if (detailHiddenBean == null || gameDetailRequest == null) {
            return;
        }
        gameDetailRequest.setBottomBean(detailHiddenBean);
    }

    /**
     * CSS is copied only when the response has CSS and its first layout has a selector, so the CSS
     * and the selector are set together or not at all.
     */
    private void applyCss(GameDetailRequest gameDetailRequest, DetailResponse<?> detailResponse, DetailResponse detailResponse2) {
        if (gameDetailRequest != null && detailResponse2 != null) {
            String firstCssSelector = getFirstCssSelector(detailResponse2);
            if (detailResponse2.getCss() != null && firstCssSelector != null) {
                gameDetailRequest.setCss(detailResponse.getCss().toString());
                gameDetailRequest.setCssSelector(firstCssSelector);
            }
        }
    }

    /**
     * When the uri contains orderappdetail and a reservation bean exists, a new hidden bean is
     * filled from the reservation bean's fields. Otherwise the bean from the detailhiddencard
     * chunk is returned, which may be null. The uri must be non-null because isEmpty is called on
     * it.
     */
    private DetailHiddenBean createHiddenBean(String str, OrderAppCardBean orderAppCardBean) {
        DetailHiddenBean detailHiddenBean = new DetailHiddenBean();
        if (str.isEmpty() || !str.contains("orderappdetail") || orderAppCardBean == null) {
            return this.hiddenLiveData.getValue();
        }
        detailHiddenBean.setCtype_(orderAppCardBean.getCtype_());
        detailHiddenBean.setAppid_(orderAppCardBean.getAppid_());
        detailHiddenBean.setVersionCode_(orderAppCardBean.getVersionCode_());
        detailHiddenBean.setPackage_(orderAppCardBean.getPackage_());
        detailHiddenBean.setName_(orderAppCardBean.getName_());
        detailHiddenBean.setIcon_(orderAppCardBean.getIcon_());
        detailHiddenBean.setRelatedDetailId_(orderAppCardBean.getRelatedDetailId_());
        detailHiddenBean.setPortalUrl_(orderAppCardBean.getPortalUrl_());
        detailHiddenBean.setLayoutID(orderAppCardBean.getLayoutID());
        detailHiddenBean.setDetailId_(orderAppCardBean.getDetailId_());
        detailHiddenBean.setDownurl_(orderAppCardBean.getDownurl_());
        detailHiddenBean.setSize_(orderAppCardBean.getSize_());
        detailHiddenBean.setBtnDisable_(orderAppCardBean.getBtnDisable_());
        detailHiddenBean.setMaple_(orderAppCardBean.getMaple_());
        detailHiddenBean.setShareType_(orderAppCardBean.getShareType());
        return detailHiddenBean;
    }

    /**
     * Rejects the response when the head or hidden bean is missing, when the tab list is empty by
     * CollectionUtils, or when the hidden bean has no app id and an isExt_ of 0. For example, a
     * null app id with isExt_ 1 still passes.
     */
    private boolean isInvalidResponse(DetailHeadGameBean detailHeadGameBean, DetailHiddenBean detailHiddenBean, DetailResponse<?> detailResponse) {
        return detailHeadGameBean == null || detailHiddenBean == null || CollectionUtils.isEmpty(detailResponse.getTabInfo_()) || (detailHiddenBean.getAppid_() == null && detailHiddenBean.getIsExt_() == 0);
    }

    /**
     * responseBean must be a DetailResponse, and requestBean must be both a BaseDetailRequest and
     * a DetailRequest, or the casts throw ClassCastException. Returns null after logging the beans
     * when isInvalidResponse rejects them.
     */
    public GameDetailRequest buildGameDetailRequest(Context context, RequestBean requestBean, ResponseBean responseBean) {
        DetailResponse detailResponse = (DetailResponse) responseBean;
        DataProviderCreator dataProviderCreator = new DataProviderCreator();
        CardDataProvider cardDataProvider = new CardDataProvider(context);
        dataProviderCreator.parseResponse(cardDataProvider, (BaseDetailRequest<?>) ((BaseDetailRequest) requestBean), (BaseDetailResponse<?>) detailResponse, true);
        // A hasNextPage_ of 0 means no further page; any other value, such as 1 or 2, sets hasMore
        // to true.
        if (detailResponse.getHasNextPage_() == 0) {
            cardDataProvider.setHasMore(false);
        } else {
            cardDataProvider.setHasMore(true);
        }
        // collectCards must run before the hidden bean is chosen and the response is checked
        // below, since both read the holders it fills. When no chunks were parsed, values from an
        // earlier call remain.
        if (!CollectionUtils.isEmpty(cardDataProvider.getCardChunks())) {
            collectCards(cardDataProvider);
            removeExtendCardLayouts(detailResponse);
        }
        if (this.headLiveData.getValue() != null) {
            // Visibility is true only for a head bean with ctype 15; a head bean with ctype 4, for
            // instance, sets it to false.
            MethodRegistry.get(GameLifecycle.class).setVisible(this.headLiveData.getValue().getCtype_() == 15);
        }
        GameDetailRequest gameDetailRequest = new GameDetailRequest();
        ArrayList tabInfo_ = detailResponse.getTabInfo_();
        DetailRequest detailRequest = (DetailRequest) requestBean;
        DetailHiddenBean createHiddenBean = createHiddenBean(detailRequest.getUri_(), this.orderAppLiveData.getValue());
        if (isInvalidResponse(this.headLiveData.getValue(), createHiddenBean, detailResponse)) {
            DetailLog.LOG.e("GameDetailViewModel", "response error: headbean: " + this.headLiveData.getValue() + ",bottombean: " + createHiddenBean + ",tabinfo: " + detailResponse.getTabInfo_());
            return null;
        }
        gameDetailRequest.setUri(detailRequest.getUri_());
        gameDetailRequest.setInstalledVersionCode(detailRequest.getInstalledVersionCode());
        gameDetailRequest.setHeadBean(this.headLiveData.getValue());
        gameDetailRequest.setOptimizedLoading(false);
        applyHiddenBean(gameDetailRequest, createHiddenBean);
        gameDetailRequest.setReserveHiddenBean(this.orderAppLiveData.getValue());
        gameDetailRequest.setColumnTabs(toColumnTabs(tabInfo_));
        gameDetailRequest.setHeadCardChunk(this.detailHeadCard);
        gameDetailRequest.setHiddenCardChunk(this.hiddenCard);
        gameDetailRequest.setReserveCardChunk(this.reserveHiddenCard);
        gameDetailRequest.setExtendCardChunk(this.extendCard);
        gameDetailRequest.setOpAwardCardChunk(this.awardCard);
        // Runs after the card chunks are set; the one response is passed as both the CSS source
        // and the selector source.
        applyCss(gameDetailRequest, detailResponse, detailResponse);
        gameDetailRequest.setStyle(0);
        return gameDetailRequest;
    }
}
