/*
 * Mutable Protocol.Request that holds the state of a game detail screen: the game header bean,
 * several card chunks, the column tabs with the selected index, a bottom hidden bean, reservation
 * data, style values and navigation strings. Callers fill it through setters and read it back
 * through getters, and no getter computes anything. updateBottomBean is the only method with
 * logic. It merges launch parameters from a replacement bean into the stored bottom bean and then
 * reports a click exposure for that stored bean.
 */
package com.huawei.appgallery.detail.detailservice.model;

import com.huawei.appgallery.detail.detailbase.api.DetailHiddenBean;
import com.huawei.appgallery.detail.detailbase.basecard.DetailColumnTabBean;
import com.huawei.appgallery.detail.detailbase.basecard.detailhead.game.DetailHeadGameBean;
import com.huawei.appgallery.foundation.card.gamereserve.bean.OrderAppCardBean;
import com.huawei.appgallery.foundation.ui.framework.cardkit.bean.CardChunk;
import com.huawei.appgallery.foundation.ui.framework.uikit.Protocol;
import com.tortetia.litegames.ExposureReportHelper;

import java.util.List;

public class GameDetailRequest implements Protocol.Request {
    /**
     * Every CardChunk field is stored and returned exactly as it was passed in. Nothing in this
     * class creates, copies or checks a chunk.
     */
    private CardChunk extendCardChunk;
    private DetailHeadGameBean headBean;
    private CardChunk headCardChunk;
    private CardChunk hiddenCardChunk;
    private String installedVersionCode;
    /**
     * The setter stores the caller's list reference, so later changes to that list also show
     * through getColumnTabs.
     */
    private List<DetailColumnTabBean> columnTabs;
    private DetailHiddenBean bottomBean;
    /**
     * Stored exactly as given. The setter checks neither the range nor the number of tabs in
     * columnTabs.
     */
    private int currentItem;
    private CardChunk opAwardCardChunk;
    /**
     * css and cssSelector are kept as opaque strings. They are not parsed here.
     */
    private String css;
    private String cssSelector;
    private String channelNo;
    private int style;
    private String directory;
    private String title;
    private String uri;
    private OrderAppCardBean reserveHiddenBean;
    private CardChunk reserveCardChunk;
    /**
     * Stays false until setOptimizedLoading(true) is called.
     */
    private boolean isOptimizedLoading = false;

    public void setHiddenCardChunk(CardChunk hiddenCardChunk) {
        this.hiddenCardChunk = hiddenCardChunk;
    }
    public void setInstalledVersionCode(String versionCode) {
        this.installedVersionCode = versionCode;
    }

    public void setOpAwardCardChunk(CardChunk opAwardCardChunk) {
        this.opAwardCardChunk = opAwardCardChunk;
    }

    public void setOptimizedLoading(boolean optimizedLoading) {
        this.isOptimizedLoading = optimizedLoading;
    }

    public void setReserveCardChunk(CardChunk reserveCardChunk) {
        this.reserveCardChunk = reserveCardChunk;
    }

    public void setReserveHiddenBean(OrderAppCardBean reserveHiddenBean) {
        this.reserveHiddenBean = reserveHiddenBean;
    }

    public void setStyle(int style) {
        this.style = style;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setUri(String uri) {
        this.uri = uri;
    }


    public DetailHiddenBean getBottomBean() {
        return bottomBean;
    }

    public String getChannelNo() {
        return channelNo;
    }

    public List<DetailColumnTabBean> getColumnTabs() {
        return columnTabs;
    }

    public int getCurrentItem() {
        return currentItem;
    }

    public String getDirectory() {
        return directory;
    }

    public String getCss() {
        return css;
    }


    public String getCssSelector() {
        return cssSelector;
    }
    public int getStyle() {
        return style;
    }

    public CardChunk getExtendCardChunk() {
        return extendCardChunk;
    }

    public DetailHeadGameBean getHeadBean() {
        return headBean;
    }

    public CardChunk getHeadCardChunk() {
        return headCardChunk;
    }

    public String getInstalledVersionCode() {
        return installedVersionCode;
    }

    public OrderAppCardBean getReserveHiddenBean() {
        return reserveHiddenBean;
    }

    public String getTitle() {
        return title;
    }

    public String getUri() {
        return uri;
    }

    public boolean isOptimizedLoading() {
        return isOptimizedLoading;
    }

    /**
     * When tempBottomBean is non-null, bottomBean must already be set through setBottomBean,
     * because its fields are written in place rather than replaced.
     */
    public void updateBottomBean(DetailHiddenBean tempBottomBean, int expoStatus) {
        // A null tempBottomBean skips the merge, but the exposure report below still runs with the
        // current bottomBean.
        if (tempBottomBean != null) {
            // Only the access id and the extra, init and referrer params are copied, and every
            // other field of the stored bean is kept. Any code holding the same bottomBean
            // reference sees the new values.
            bottomBean.setAccessId(tempBottomBean.getAccessId());
            bottomBean.setExtraParam(tempBottomBean.getExtraParam());
            bottomBean.setInitParam(tempBottomBean.getInitParam());
            bottomBean.setReferrerParam(tempBottomBean.getReferrerParam());
        }
        // Runs after the merge, so the report receives the bean that already holds the copied
        // parameters, together with the caller's expoStatus.
        ExposureReportHelper.reportClickExposure(expoStatus, bottomBean);
    }

    public void setBottomBean(DetailHiddenBean bottomBean) {
        this.bottomBean = bottomBean;
    }

    public void setChannelNo(String channelNo) {
        this.channelNo = channelNo;
    }

    public void setColumnTabs(List<DetailColumnTabBean> columnTabs) {
        this.columnTabs = columnTabs;
    }

    public void setCss(String css) {
        this.css = css;
    }

    public void setCssSelector(String cssSelector) {
        this.cssSelector = cssSelector;
    }

    public void setCurrentItem(int currentItem) {
        this.currentItem = currentItem;
    }

    public void setDirectory(String directory) {
        this.directory = directory;
    }

    public void setExtendCardChunk(CardChunk extendCardChunk) {
        this.extendCardChunk = extendCardChunk;
    }

    public void setHeadBean(DetailHeadGameBean headBean) {
        this.headBean = headBean;
    }

    public void setHeadCardChunk(CardChunk headCardChunk) {
        this.headCardChunk = headCardChunk;
    }
}
