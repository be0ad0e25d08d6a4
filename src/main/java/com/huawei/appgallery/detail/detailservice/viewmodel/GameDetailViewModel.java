/*
 * Turns a detail server response into a GameDetailRequest for a game detail page. loadData parses
 * the response into a CardDataProvider, then initCardBean walks the card chunks by name, keeping
 * some chunks in fields and publishing the first card of others into LiveData. removeExtendCard
 * then strips the extend and op-award layouts from the response's own lists. The head bean, a
 * bottom bean from buildBottomBean, the tabs and the stored chunks are validated and copied into
 * the result, or null is returned. Fields are never reset, so a chunk from an earlier loadData
 * call stays set unless a later response has a chunk of the same name.
 */
package com.huawei.appgallery.detail.detailservice.viewmodel;

import android.content.Context;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.huawei.appgallery.detail.detailbase.api.DetailHiddenBean;
import com.huawei.appgallery.detail.detailbase.basecard.DetailColumnTabBean;
import com.huawei.appgallery.detail.detailbase.basecard.detailhead.game.DetailHeadGameBean;
import com.huawei.appgallery.detail.detailbase.basecard.detailpinnedautocard.DetailPinnedAutoBean;
import com.huawei.appgallery.detail.detailbase.basecard.detailpinnedcard.DetailPinnedBean;
import com.tortetia.litegames.DetailColumnRegistry;
import com.huawei.appgallery.detail.detailservice.DetailServiceLog;
import com.huawei.appgallery.detail.detailservice.api.dependent.IDetailActivityHandler;
import com.huawei.appgallery.detail.detailservice.model.GameDetailRequest;
import com.huawei.appgallery.foundation.apikit.InterfaceBusManager;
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
import com.tortetia.litegames.ListUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * A View Model in the context of Android Architecture components.
 *
 */
public class GameDetailViewModel extends ViewModel {
    /**
     * 游戏论坛的uri
     */
    public static final String FORUM_SECTION_URI = "forum|forum_detail_app";

    private static final String TAG = "GameDetailViewModel";

    /**
     * buildBottomBean treats any request uri that contains this substring as a reservation page.
     */
    private static final String RESERVE_URI = "orderappdetail";

    /**
     * These chunk fields are set only in initCardBean, and only for a chunk whose name matches and
     * whose card list is non-empty.
     */
    private CardChunk hiddenCardChunk;

    private CardChunk headCardChunk;

    private CardChunk reserveCardChunk;

    private CardChunk exTendCardChunk;

    private CardChunk opAwardCardChunk;

    private MutableLiveData<DetailHeadGameBean> headBean = new MutableLiveData<>();

    private MutableLiveData<DetailPinnedBean> pinnedBean = new MutableLiveData<>();

    private MutableLiveData<OrderAppCardBean> reserveHiddenBean = new MutableLiveData<>();

    private MutableLiveData<DetailHiddenBean> hiddenBean = new MutableLiveData<>();

    private String autoOperationByProtocol;

    /**
     * 初始化各卡片bean
     *
     * @param cardDataProvider CardDataProvider
     */
    public void initCardBean(CardDataProvider cardDataProvider) {
        // Chunks with a null or empty card list are skipped; for the rest only the first card is
        // used. The setValue calls reached from here follow the LiveData rule that setValue runs
        // on the main thread.
        List<CardChunk> cardChunks = cardDataProvider.getCardChunks();
        for (int i = 0; i < cardChunks.size(); i++) {
            List<CardBean> cardBeans = cardChunks.get(i).getCards();
            if (cardBeans != null && cardBeans.size() > 0) {
                if ("detailhiddencard".equals(cardChunks.get(i).getName())) {
                    hiddenCardChunk = cardChunks.get(i);
                    handleDetailHiddenBean(cardBeans.get(0));
                } else if ("detailheadcardv2".equals(cardChunks.get(i).getName())) {
                    headCardChunk = cardChunks.get(i);
                    handleDetailHeadGameBean(cardBeans.get(0));
                } else if ("detailheadcardv3".equals(cardChunks.get(i).getName())) {
                    headCardChunk = cardChunks.get(i);
                    handleDetailHeadGameBean(cardBeans.get(0));
                } else if ("detailextendcard".equals(cardChunks.get(i).getName())) {
                    exTendCardChunk = cardChunks.get(i);
                } else if ("appdetailopawardcard".equals(cardChunks.get(i).getName())) {
                    opAwardCardChunk = cardChunks.get(i);
                } else if ("reservehiddencard".equals(cardChunks.get(i).getName())) {
                    reserveCardChunk = cardChunks.get(i);
                    handleOrderAppCardBean(cardBeans.get(0));
                } else if ("appdetailpinnedcard".equals(cardChunks.get(i).getName())) {
                    handleDetailPinnedBean(cardBeans.get(0));
                } else if ("appdetailpinnedautocard".equals(cardChunks.get(i).getName())) {
                    handleDetailPinnedAutoBean(cardBeans.get(0));
                } else {
                    DetailServiceLog.LOG.d(TAG, "not match, cardName: " + cardChunks.get(i).getName());
                }
            }
        }
    }

    /**
     * Copies the reservation card's fields into a fresh bean only when the uri is non-empty,
     * contains RESERVE_URI and a reservation bean exists. For example, a uri containing
     * orderappdetail plus a reserve card gives a copied bean with ctype 4; any other uri returns
     * the current hidden-card bean, which may be null.
     */
    private DetailHiddenBean buildBottomBean(String uri, OrderAppCardBean orderAppCardBean) {
        DetailHiddenBean detailHiddenBean = new DetailHiddenBean();
        if (!uri.isEmpty() && uri.contains(RESERVE_URI) && orderAppCardBean != null) {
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
        } else {
            // This is the same instance held by the LiveData, not a copy, so later changes to the
            // bottom bean show up there too.
            detailHiddenBean = hiddenBean.getValue();
        }
        return detailHiddenBean;
    }

    /**
     * 加载不同类型的卡片
     *
     * @param context         上下文
     * @param request         请求信息
     * @param requestResponse 请求结果
     * @return GameDetailRequest
     */
    public GameDetailRequest loadData(Context context, RequestBean request, ResponseBean requestResponse) {
        // The casts require a DetailResponse and a request that is both a BaseDetailRequest and a
        // DetailRequest; other types fail with ClassCastException.
        DetailResponse detailResponse = (DetailResponse) requestResponse;
        // 创建卡片
        DataProviderCreator creator = new DataProviderCreator();
        CardDataProvider cardDataProvider = new CardDataProvider(context);
        creator.parseResponse(cardDataProvider, (BaseDetailRequest) request, detailResponse, true);
        // A hasNextPage_ of 0 means no further pages; any other value, such as 1, marks the
        // provider as having more.
        if (detailResponse.getHasNextPage_() == 0) {
            cardDataProvider.setHasMore(false);
        } else {
            cardDataProvider.setHasMore(true);
        }
        // Cards are read before the layouts are stripped, so the extend and op-award chunks are
        // captured while they are removed only from the response lists.
        if (!ListUtils.isEmpty(cardDataProvider.getCardChunks())) {
            initCardBean(cardDataProvider);
            removeExtendCard(detailResponse);
        }
        if (headBean.getValue() != null) {
            // Only ctype 15 turns the flag on; a head bean with ctype 4, for example, passes
            // false.
            InterfaceBusManager.callMethod(IDetailActivityHandler.class).setVanattend(headBean.getValue().getCtype_() == 15);
        }
        GameDetailRequest detailRequest = new GameDetailRequest();
        ArrayList<StartupResponse.TabInfo> tabInfos = detailResponse.getTabInfo_();
        DetailRequest detailReq = (DetailRequest) request;
        // The bottom bean is built before validation because isDataInValid checks it.
        DetailHiddenBean bottomBean = buildBottomBean(detailReq.getUri_(), reserveHiddenBean.getValue());
        // Any invalid part makes the whole call return null, so callers must handle a null
        // request.
        if (isDataInValid(headBean.getValue(), bottomBean, detailResponse)) {
            DetailServiceLog.LOG.e(TAG, "response error: headbean: " + headBean.getValue() + ",bottombean: " + bottomBean
                + ",tabinfo: " + detailResponse.getTabInfo_());
            return null;
        }
        detailRequest.setUri(detailReq.getUri_());
        detailRequest.setInstalledVersionCode(detailReq.getInstalledVersionCode());
        detailRequest.setHeadBean(headBean.getValue());
        detailRequest.setOptimizedLoading(false);
        setButtonBean(detailRequest, bottomBean);
        detailRequest.setReserveHiddenBean(reserveHiddenBean.getValue());
        detailRequest.setColumnTabs(getColumnTabs(tabInfos));
        detailRequest.setHeadCardChunk(headCardChunk);
        detailRequest.setHiddenCardChunk(hiddenCardChunk);
        detailRequest.setReserveCardChunk(reserveCardChunk);
        detailRequest.setExtendCardChunk(exTendCardChunk);
        detailRequest.setOpAwardCardChunk(opAwardCardChunk);
        // The css text is set only when the response has css and its first layout gives a
        // selector.
        setCssRender(detailRequest, detailResponse, detailResponse);
        detailRequest.setStyle(0);
        return detailRequest;
    }

    /**
     * Invalid when the head or bottom bean is missing, the tab list is empty, or the bottom bean
     * has no app id and isExt_ is 0. A bottom bean with a null app id but isExt_ 1 still passes.
     */
    private boolean isDataInValid(DetailHeadGameBean gameBean, DetailHiddenBean detailHiddenBean, DetailResponse<?> response) {
        return gameBean == null || detailHiddenBean == null || ListUtils.isEmpty(response.getTabInfo_()) || (detailHiddenBean.getAppid_() == null && detailHiddenBean
            .getIsExt_() == 0);
    }

    /**
     * After loadData's validation bottomBean is non-null, so this guard only matters for other
     * callers.
     */
    private void setButtonBean(GameDetailRequest request, DetailHiddenBean bottomBean) {
        if (null != bottomBean && null != request) {
            request.setBottomBean(bottomBean);
        }
    }

    /**
     * 页签设置
     *
     * @param tabInfos tab_
     * @return List<DetailColumnTabBean>
     */
    public List<DetailColumnTabBean> getColumnTabs(ArrayList<StartupResponse.TabInfo> tabInfos) {
        // Skips tabs with a null name or id, or with no fragment registered for the id, keeping
        // the order of the rest. Three tabs with one unregistered give two beans. An empty input
        // returns null, while an input whose tabs are all skipped returns an empty list. The
        // caller must pass a non-null list.
        List<DetailColumnTabBean> detailColumnTabBeanList = new ArrayList<DetailColumnTabBean>();
        if (!tabInfos.isEmpty()) {
            for (StartupResponse.TabInfo tabInfo : tabInfos) {
                if (tabInfo.getTabName_() == null || tabInfo.getTabId_() == null
                    || DetailColumnRegistry.getRegisteredFragment(tabInfo.getTabId_()) == null) {
                    continue;
                }
                DetailColumnTabBean tabBean = new DetailColumnTabBean();
                tabBean.setName(tabInfo.getTabName_());
                tabBean.setId(tabInfo.getTabId_());
                detailColumnTabBeanList.add(tabBean);
            }
            return detailColumnTabBeanList;
        } else {
            return null;
        }
    }

    public MutableLiveData<DetailHeadGameBean> getHeadBean() {
        return headBean;
    }

    private void handleDetailHeadGameBean(CardBean cardBean) {
        // Cards of another type are ignored, leaving the previous LiveData value in place.
        if (cardBean instanceof DetailHeadGameBean) {
            headBean.setValue((DetailHeadGameBean) cardBean);
        }
    }

    public MutableLiveData<DetailPinnedBean> getPinnedBean() {
        return pinnedBean;
    }

    private void handleDetailPinnedBean(CardBean cardBean) {
        if (cardBean instanceof DetailPinnedBean) {
            DetailPinnedBean bean = (DetailPinnedBean) cardBean;
            // A pinnedType of 0 marks a bean from appdetailpinnedcard; the auto variant below sets
            // 1, letting observers of the shared LiveData tell them apart.
            bean.setPinnedType(0);
            pinnedBean.setValue(bean);
        }
    }

    private void handleDetailPinnedAutoBean(CardBean cardBean) {
        if (cardBean instanceof DetailPinnedAutoBean) {
            // A DetailPinnedAutoBean is assignable to DetailPinnedBean, which lets it share the
            // pinnedBean LiveData.
            DetailPinnedBean bean = (DetailPinnedAutoBean) cardBean;
            bean.setPinnedType(1);
            pinnedBean.setValue(bean);
        }
    }

    public MutableLiveData<OrderAppCardBean> getReserveHiddenBean() {
        return reserveHiddenBean;
    }

    private void handleOrderAppCardBean(CardBean cardBean) {
        if (cardBean instanceof OrderAppCardBean) {
            OrderAppCardBean orderBean = (OrderAppCardBean) cardBean;
            // Changes the card bean itself by forcing ctype 4; buildBottomBean later copies this
            // value into the reservation bottom bean.
            orderBean.setCtype_(4);
            reserveHiddenBean.setValue(orderBean);
        }
    }

    public MutableLiveData<DetailHiddenBean> getHiddenBean() {
        return hiddenBean;
    }

    private void handleDetailHiddenBean(CardBean cardBean) {
        if (cardBean instanceof DetailHiddenBean) {
            hiddenBean.setValue((DetailHiddenBean) cardBean);
        }
    }

    /**
     * Matches are collected first and removed afterwards, so no index shifts while the lists are
     * scanned. The response's layout lists are changed in place and must be non-null.
     */
    private void removeExtendCard(DetailResponse response) {
        List<BaseDetailResponse.LayoutData> layoutData = response.getLayoutData_();
        List<BaseDetailResponse.Layout> layout = response.getLayout_();
        List<BaseDetailResponse.LayoutData> removeLD = new ArrayList<>();
        List<BaseDetailResponse.Layout> removeLY = new ArrayList<>();
        for (int i = 0; i < layoutData.size(); i++) {
            if ("detailextendcard".equals(layoutData.get(i).getLayoutName_()) || "appdetailopawardcard".equals(
                layoutData.get(i).getLayoutName_())) {
                removeLD.add(layoutData.get(i));
            }
        }
        for (int j = 0; j < layout.size(); j++) {
            if ("detailextendcard".equals(layout.get(j).getLayoutName_()) || "appdetailopawardcard".equals(
                layout.get(j).getLayoutName_())) {
                removeLY.add(layout.get(j));
            }
        }
        // removeAll drops every element equal to a collected one, so duplicates of a matched entry
        // go too.
        layoutData.removeAll(removeLD);
        layout.removeAll(removeLY);
    }

    private void setCssRender(GameDetailRequest detailRequest,
                              DetailResponse<?> detailResponse,
                              DetailResponse response) {
        // Does nothing unless both the request and the response are present.
        if (!(detailRequest == null || response == null)) {
            String cssSelector = getCssSelector(response);
            if (response.getCss() != null && cssSelector != null) {
                // The css is stored as its string form.
                detailRequest.setCss(detailResponse.getCss().toString());
                detailRequest.setCssSelector(cssSelector);
            }
        }
    }

    /**
     * Only the first layout's selector is used; an empty layout list gives null, which makes
     * setCssRender skip the css.
     */
    private String getCssSelector(DetailResponse response) {
        List<BaseDetailResponse.Layout> layout = response.getLayout_();
        if (ListUtils.isEmpty(layout)) {
            return null;
        }
        return layout.get(0).getCssSelector();
    }

    public void setAutoOperationByProtocol(String autoOperationByProtocol) {
        this.autoOperationByProtocol = autoOperationByProtocol;
    }
}
