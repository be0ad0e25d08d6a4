/*
 * Holds one page's settings on top of the TabPageConfig it extends. It is a plain field holder
 * with no validation, and setBadgeType is the only accessor that derives a value instead of
 * storing its argument. The page type starts as "secondarypage". Every other field starts at
 * Java's default of null, 0 or false until its setter runs. Because the class is Serializable,
 * writing an instance with Java serialization needs every non-transient field value it holds to be
 * serializable as well.
 */
package com.tortetia.litegames;

import com.huawei.appgallery.foundation.ui.framework.cardframe.bean.BaseDetailResponse;
import com.huawei.appgallery.foundation.ui.framework.titleframe.bean.SpinnerItem;
import com.huawei.appgallery.serverreqkit.api.bean.startup.StartupResponse;

import java.io.Serializable;

/**
 * PageParams: a page's own data on top of its tab configuration.
 *
 */
public class PageParams extends TabPageConfig implements Serializable {
    /**
     * A fixed id keeps the serialized form matching across builds. Changing it makes data
     * serialized earlier fail to deserialize with InvalidClassException.
     */
    private static final long serialVersionUID = -1799257821218261664L;
    /**
     * This is the default until setPageType runs. That setter accepts any string, null included,
     * so getPageType can return null afterwards.
     */
    private String pageType = "secondarypage";
    private String tag;
    private String name;
    private int totalCount;
    /**
     * Taken from the startup response's tab info. The setter and getter pass the reference through
     * without copying, so a caller's later changes to that object are seen here.
     */
    private StartupResponse.TabInfo.Red redInfo;
    private String title;
    private String packageName;
    private String description;
    private int count;
    private String url;
    private boolean highlighted;
    private boolean visible;
    private boolean enabled;
    private boolean showBadge;
    private String iconUrl;
    private String pictureUrl;
    private String resultUrl;
    private SpinnerItem spinner;
    private int tabIndex;
    private int tabOffset;
    private String moreUrl;
    private String extraData;
    private int position;
    private BaseDetailResponse.DataFilterSwitch filterSwitch;
    private PayloadBean bean;
    private int tabStyle;
    private boolean defaultSelected;
    private boolean redDotClicked;
    private String nextPageUri;

    /**
     * Returns "secondarypage" unless setPageType has replaced it.
     */
    public String getPageType() {
        return pageType;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getTag() {
        return tag;
    }

    public StartupResponse.TabInfo.Red getRedInfo() {
        return redInfo;
    }

    public String getMoreUrl() {
        return moreUrl;
    }

    public String getPictureUrl() {
        return pictureUrl;
    }

    public String getResultUrl() {
        return resultUrl;
    }

    /**
     * Returns the same SpinnerItem instance that was set, not a copy.
     */
    public SpinnerItem getSpinner() {
        return spinner;
    }

    /**
     * getter
     *
     * @return 描述信息
     */
    public String getDescription() {
        return description;
    }

    public int getTabIndex() {
        return tabIndex;
    }

    public int getTabOffset() {
        return tabOffset;
    }

    public String getTitle() {
        return title;
    }

    public String getName() {
        return this.name;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public boolean isHighlighted() {
        return highlighted;
    }

    /**
     * True only after setBadgeType(2) or setBadgeType(3). No setter takes the flag directly.
     */
    public boolean isShowBadge() {
        return showBadge;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public void setFilterSwitch(BaseDetailResponse.DataFilterSwitch filterSwitch) {
        this.filterSwitch = filterSwitch;
    }

    public void setHighlighted(boolean highlighted) {
        this.highlighted = highlighted;
    }

    public void setExtraData(String extraData) {
        this.extraData = extraData;
    }

    public void setBadgeType(int badgeType) {
        // Only types 2 and 3 turn the badge on. Any other value, including 0, turns it off, even
        // if it was on before. The number itself is not kept, so no getter can return it.
        this.showBadge = (badgeType == 2) || (badgeType == 3);
    }

    /**
     * Stored exactly as given. No range check is made against tabIndex or any list size.
     */
    public void setPosition(int position) {
        this.position = position;
    }

    public int getTotalCount() {
        return totalCount;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setPageType(String pageType) {
        this.pageType = pageType;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public void setRedInfo(StartupResponse.TabInfo.Red redInfo) {
        this.redInfo = redInfo;
    }

    public String getPackageName() {
        return packageName;
    }

    public void setVisible(boolean visible) {
        this.visible = visible;
    }

    public BaseDetailResponse.DataFilterSwitch getFilterSwitch() {
        return filterSwitch;
    }

    public void setMoreUrl(String moreUrl) {
        this.moreUrl = moreUrl;
    }

    public String getExtraData() {
        return extraData;
    }

    public void setPictureUrl(String pictureUrl) {
        this.pictureUrl = pictureUrl;
    }

    public void setResultUrl(String resultUrl) {
        this.resultUrl = resultUrl;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public int getPosition() {
        return position;
    }

    public void setSpinner(SpinnerItem spinner) {
        this.spinner = spinner;
    }

    /**
     * Returns 0 until setCount runs.
     */
    public int getCount() {
        return count;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setTabIndex(int tabIndex) {
        this.tabIndex = tabIndex;
    }

    public String getUrl() {
        return this.url;
    }

    public void setTabOffset(int tabOffset) {
        this.tabOffset = tabOffset;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setBean(PayloadBean bean) {
        this.bean = bean;
    }

    public void setTabStyle(int tabStyle) {
        this.tabStyle = tabStyle;
    }

    public void setDefaultSelected(boolean defaultSelected) {
        this.defaultSelected = defaultSelected;
    }

    /**
     * Stays false until setRedDotClicked(true) is called. Nothing in this class resets it.
     */
    public boolean isRedDotClicked() {
        return redDotClicked;
    }

    public void setRedDotClicked(boolean redDotClicked) {
        this.redDotClicked = redDotClicked;
    }

    public void setNextPageUri(String nextPageUri) {
        this.nextPageUri = nextPageUri;
    }
}
