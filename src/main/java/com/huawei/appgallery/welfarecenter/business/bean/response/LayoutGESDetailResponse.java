/*
 * Holds a detail page's layout response: page-level settings such as title, tabs, search flags,
 * paging, sort spinners, share info and CSS, plus the page's layout and its parsed card data. The
 * nested Layout describes one layout entry and derives its CSS selector. LayoutData turns its
 * "dataList" array into card beans whose class CardFactory picks from the lowercased layout name.
 * One display config and one component data object, read from the same JSON object, are attached
 * to every item. ShareInfo carries share text, icon, title and URL. The outer members are mostly
 * paired getters and setters, and getCss hides the CSS while dark mode is on.
 */
package com.huawei.appgallery.welfarecenter.business.bean.response;

import android.text.TextUtils;

import com.huawei.appgallery.foundation.ui.framework.cardframe.bean.BaseDetailResponse;
import com.huawei.appgallery.foundation.ui.framework.cardkit.CardFactory;
import com.huawei.appgallery.foundation.ui.framework.cardkit.bean.CardBean;
import com.huawei.appgallery.foundation.ui.framework.cardkit.listener.IComponentData;
import com.huawei.appgallery.foundation.ui.framework.cardkit.listener.IDisplayConfig;
import com.huawei.appgallery.foundation.ui.framework.titleframe.bean.SpinnerInfo;
import com.huawei.appgallery.jsonkit.api.JsonBean;
import com.huawei.appgallery.jsonkit.api.annotation.FieldPrint;
import com.huawei.appgallery.jsonkit.api.annotation.NetworkTransmission;
import com.huawei.appgallery.jsonkit.api.annotation.PrintLevel;
import com.huawei.appgallery.serverreqkit.api.bean.BaseResponseBean;
import com.huawei.appgallery.serverreqkit.api.bean.startup.StartupResponse;
import com.tortetia.litegames.AppLogger2;
import com.tortetia.litegames.ThemeUtils;
import com.tortetia.litegames.WelfareCenterTab;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 详情页响应对象基类。
 *
 */
public class LayoutGESDetailResponse<T> extends BaseResponseBean implements Serializable {
    /**
     * Log tag shared by the outer class and by LayoutData's parsing methods.
     */
    private static final String TAG = "BaseDetailResponse";

    /**
     * 详情页是否支持搜索
     */
    public static final int UNSUPPORT_SEARCH = 0;

    public static final int SUPPORT_SEARCH = 1;

    /**
     * 获取下一页
     */
    public static final int LAST_PAGE = 0;
    /**
     * JSON keys read by LayoutData: "dataList" must be an array of item objects, while
     * "componentData" and "displayConfig" are optional objects beside it in the same JSON object.
     */
    private static final String DATALIST_KEY = "dataList";
    private static final String COMPONENT_DATA_KEY = "componentData";
    private static final String DISPLAY_CONFIG_KEY = "displayConfig";

    /**
     * 列表的类型
     */
    protected String titleType_;

    /**
     * 需要展示的TITLE
     */
    protected String name_;

    /**
     * Tab相关信息
     */
    private ArrayList<StartupResponse.TabInfo> tabInfo_;

    /**
     * 列表的总数
     */
    private int count_;

    /**
     * Head layouts and their data are transient, so Java serialization of this Serializable
     * response skips them along with layout_ and layoutData_.
     */
    @NetworkTransmission
    private transient List<LayoutGESDetailResponse.Layout> headLayout = null;

    /**
     * layout接口的总数据
     */
    protected transient Layout layout_ = null;

    /**
     * {@link LayoutData}表示layout接口返回的主要数据
     */
    protected transient LayoutData<T> layoutData_ = null;

    @NetworkTransmission
    private transient List<LayoutData<T>> headLayoutData = null;

    /**
     * 默认Tab信息
     */
    private ArrayList<StartupResponse.TabInfo> defaultTabInfo_;

    @NetworkTransmission
    protected int preSearch;

    @NetworkTransmission
    private String searchSchema;

    @NetworkTransmission
    protected int titleIconType;

    @NetworkTransmission
    private String searchRecommendUri;

    /**
     * 是否可以进行排序的标志
     */
    protected int supportResort_ = 0;

    /**
     * 结果页排序规则
     */
    protected SpinnerInfo sortSpinnerInfo_;

    /**
     * 详情页排序规则
     */
    protected transient SpinnerInfo spinnerInfo_;

    /**
     * 是否支持搜索
     */
    protected int isSupSearch_;

    /**
     * 获取下一页标志,{@link #LAST_PAGE}表示后面没有了，非0值表示后面还有相关数据
     */
    protected int hasNextPage_;

    /**
     * 分享信息
     */
    protected ShareInfo shareInfo_;
    private BaseDetailResponse.DataFilterSwitch dataFilterSwitch_;

    protected String statKey_;

    /**
     * css_内容
     */
    protected JSONObject css_;

    private String categoryName_;

    private int pageNum;

    private String returnTabId_;

    private int totalPages_;

    @NetworkTransmission
    private String engineerVersion;

    /**
     * Defaults to 46 until setMarginTop_ replaces it.
     */
    private int marginTop_ = 46;

    /**
     * 记录layout的信息
     *
     */
    public static class Layout extends JsonBean {
        /**
         * Plain description of one layout; quickCard and css_ are left out of toString.
         */
        private long layoutId_;
        private String layoutName_ = null;
        @NetworkTransmission
        private String quickCard;
        private int maxRows_;

        private String css_;

        /**
         * The mapping from name to type, including what a null or unknown name yields, is decided
         * by CardFactory.
         */
        public int getCardType() {
            return CardFactory.getCardTypeByName(layoutName_);
        }

        public long getLayoutId_() {
            return layoutId_;
        }

        public String getLayoutName_() {
            return layoutName_;
        }

        public void setLayoutId_(long layoutId_) {
            this.layoutId_ = layoutId_;
        }

        public void setLayoutName_(String layoutName_) {
            this.layoutName_ = layoutName_;
        }

        public String getQuickCard() {
            return quickCard;
        }

        public void setQuickCard(String quickCard) {
            this.quickCard = quickCard;
        }

        public int getMaxRows_() {
            return maxRows_;
        }

        public void setMaxRows_(int maxRows_) {
            this.maxRows_ = maxRows_;
        }

        public String getCss_() {
            return css_;
        }

        public void setCss_(String css_) {
            this.css_ = css_;
        }

        /**
         * 获取css选择器
         *
         * @return css_为空时返回"."加layoutName_，否则返回css_
         */
        public String getCssSelector() {
            String cssSelector;
            // An empty css_ counts the same as null. For example, css_ "" with layoutName_
            // "bannercard" gives ".bannercard". A null layoutName_ gives ".null" through string
            // concatenation.
            if (TextUtils.isEmpty(css_)) {
                cssSelector = "." + layoutName_;
            } else {
                cssSelector = css_;
            }

            return cssSelector;
        }

        /**
         * 设置css选择器
         *
         * @param selector 选择器
         */
        public void setCssSelector(String selector) {
            // Writes the same field as setCss_. Setting an empty selector therefore brings back
            // the ".layoutName" fallback in getCssSelector.
            css_ = selector;
        }

        @Override
        public String toString() {
            // The 64 is only an initial capacity hint; the builder grows as needed.
            StringBuilder builder = new StringBuilder(64);

            builder.append("Layout {");
            builder.append("\n\tlayoutId_: ").append(String.valueOf(layoutId_));
            builder.append("\n\tlayoutName_: ").append(layoutName_);
            builder.append("\n\tmaxRows_: ").append(String.valueOf(maxRows_));
            builder.append("\n").append("}");

            return builder.toString();
        }
    }

    /**
     * 返回后端返回的数据
     *
     * @param <T>
     */
    public static class LayoutData<T> extends JsonBean {
        /**
         * The filter and refresh values are plain ints that this class never interprets. Only
         * layoutName_ and dataList take part in parsing.
         */
        private int isInstalledFilter_;
        private int isUpdatableFilter_;

        /**
         * 当前Layout对应的原子卡ID
         */
        private long layoutId_;

        /**
         * 当前Layout对应的原子卡的名称，一般为一些card的名称，用于获取对应卡片的内容对象以及创建需要布局的时候用的
         */
        private String layoutName_;

        /**
         * 当前Layout的原子卡对应的数据
         */
        @FieldPrint(print = PrintLevel.PRINTABLE)
        private List<T> dataList = null;

        /**
         * 上下拉刷新标记
         */
        private int swipeDownRefresh_;

        @NetworkTransmission
        private String quickCard;

        public List<T> getDataList() {
            return dataList;
        }

        public void setDataList(List<T> dataList) {
            this.dataList = dataList;
        }

        public int getIsInstalledFilter_() {
            return isInstalledFilter_;
        }

        public void setIsInstalledFilter_(int isInstalledFilter_) {
            this.isInstalledFilter_ = isInstalledFilter_;
        }

        public int getIsUpdatableFilter_() {
            return isUpdatableFilter_;
        }

        public void setIsUpdatableFilter_(int isUpdatableFilter_) {
            this.isUpdatableFilter_ = isUpdatableFilter_;
        }

        public long getLayoutId_() {
            return layoutId_;
        }

        public void setLayoutId_(long layoutId_) {
            this.layoutId_ = layoutId_;
        }

        public String getLayoutName_() {
            return layoutName_;
        }

        public void setLayoutName_(String layoutName_) {
            this.layoutName_ = layoutName_;
        }

        public int getSwipeDownRefresh_() {
            return swipeDownRefresh_;
        }

        public void setSwipeDownRefresh_(int swipeDownRefresh_) {
            this.swipeDownRefresh_ = swipeDownRefresh_;
        }

        public String getQuickCard() {
            return quickCard;
        }

        public void setQuickCard(String quickCard) {
            this.quickCard = quickCard;
        }

        /**
         * Needs a non-null layoutName_, or createCardBeanClass throws before dataList is touched.
         * A "dataList" value that is not a JSONArray fails the cast with ClassCastException, which
         * is caught only in fromJson.
         */
        private void createDataList(JSONObject jsonObject)
                throws JSONException, InstantiationException {
            JSONArray jsonArray = (JSONArray) jsonObject.get(DATALIST_KEY);
            Class<? extends CardBean> clz = createCardBeanClass();
            // Any earlier list is dropped, so calling fromJson again rebuilds dataList rather than
            // appending to it.
            dataList = new ArrayList<>();
            // These flags switch off only after the first item whose fromJson succeeds. If that
            // item fails, the next item tries again. A null result still clears the flag, so every
            // later item gets null too.
            boolean flag = true;
            boolean componentDataflag = true;
            IDisplayConfig displayConfig = null;
            IComponentData componentData = null;
            for (int i = 0; i < jsonArray.length(); i++) {
                try {
                    // An exception not listed below, such as ClassCastException from an array
                    // element that is not an object, or NullPointerException from a null clz,
                    // leaves this loop. dataList then keeps only the items added so far.
                    CardBean info = clz.newInstance();
                    JSONObject object = (JSONObject) jsonArray.get(i);
                    info.fromJson(object);
                    // 显示配置和组件数据只从第一条数据解析一次，后续数据共用
                    if (flag) {
                        // Reads from the enclosing jsonObject, not from the item. The single
                        // instance built here is set on every item in the list.
                        displayConfig = getDisplayConfig(jsonObject, info);
                        flag = false;
                    }
                    info.setDisplayConfig(displayConfig);

                    if (componentDataflag) {
                        componentData = getComponentData(jsonObject, info);
                        componentDataflag = false;
                    }
                    info.setComponentData(componentData);

                    if (layoutName_ != null) {
                        // Locale.US keeps lowercasing the same on every device, so a default
                        // locale with special casing rules cannot change the name that card
                        // lookups use.
                        info.setLayoutName(layoutName_.toLowerCase(Locale.US));
                    }

                    // T is erased, so this cast is unchecked and never fails here. A wrong T only
                    // shows up where a caller reads the element.
                    dataList.add((T) info);
                } catch (IllegalAccessException exc) {
                    // Listed failures skip only the current item. For example, with 3 items where
                    // the second throws JSONException, dataList ends up with 2 entries.
                    WelfareCenterTab.INSTANCE.w(TAG, "data create failed IllegalAccessException");
                } catch (InstantiationException exc) {
                    WelfareCenterTab.INSTANCE.w(TAG, "data create failed InstantiationException");
                } catch (ClassNotFoundException exc) {
                    WelfareCenterTab.INSTANCE.w(TAG, "data create failed ClassNotFoundException");
                } catch (JSONException exc) {
                    WelfareCenterTab.INSTANCE.w(TAG, "data create failed JSONException");
                }
            }
        }

        /**
         * Returns null when the card bean names no config class, when the key is missing or not a
         * JSON object, or when creating or parsing the config fails. Failures are only logged.
         */
        private IDisplayConfig getDisplayConfig(JSONObject jsonObject, CardBean info) {
            IDisplayConfig displayConfig = null;
            if (info.getDisplayConfigClass() != null && jsonObject.has(DISPLAY_CONFIG_KEY)) {
                try {
                    Object displayConObj = jsonObject.get(DISPLAY_CONFIG_KEY);
                    if (displayConObj instanceof JSONObject) {
                        displayConfig = (IDisplayConfig) info.getDisplayConfigClass().newInstance();
                        displayConfig.fromJson((JSONObject) displayConObj);
                    }
                } catch (JSONException e) {
                    AppLogger2.logWarning(TAG, "do not DISPLAY_CONFIG_KEY");
                } catch (IllegalAccessException e) {
                    AppLogger2.logWarning(TAG, info.getDisplayConfigClass() + "IllegalAccessException");
                } catch (InstantiationException e) {
                    AppLogger2.logWarning(TAG, info.getDisplayConfigClass() + "InstantiationException");
                } catch (ClassNotFoundException e) {
                    AppLogger2.logWarning(TAG, info.getDisplayConfigClass() + "ClassNotFoundException");
                }
            }
            return displayConfig;
        }

        /**
         * Works like getDisplayConfig, but for the "componentData" key and the card bean's
         * component data class. Null covers every case where nothing was built.
         */
        private IComponentData getComponentData(JSONObject jsonObject, CardBean info) {
            IComponentData componentData = null;
            if (info.getComponentDataClass() != null && jsonObject.has(COMPONENT_DATA_KEY)) {
                try {
                    Object componentCatObj = jsonObject.get(COMPONENT_DATA_KEY);
                    if (componentCatObj instanceof JSONObject) {
                        componentData = (IComponentData) info.getComponentDataClass().newInstance();
                        componentData.fromJson((JSONObject) componentCatObj);
                    }
                } catch (JSONException e) {
                    AppLogger2.logWarning(TAG, "do not COMPONENT_DATA_KEY");
                } catch (IllegalAccessException e) {
                    AppLogger2.logWarning(TAG, info.getComponentDataClass() + "IllegalAccessException");
                } catch (InstantiationException e) {
                    AppLogger2.logWarning(TAG, info.getComponentDataClass() + "InstantiationException");
                } catch (ClassNotFoundException e) {
                    AppLogger2.logWarning(TAG, info.getComponentDataClass() + "ClassNotFoundException");
                }
            }
            return componentData;
        }

        /**
         * 根据{@link #layoutName_}来获取对应的卡片类
         *
         * @return 卡片类
         */
        private Class<? extends CardBean> createCardBeanClass() throws InstantiationException {
            // Guards the toLowerCase call below. createDataList runs only through fromJson, which
            // catches this.
            if (layoutName_ == null) {
                throw new InstantiationException("layoutName not found");
            }
            // Uses the same Locale.US lowercasing as setLayoutName, so the bean class and the
            // stored layout name come from the same key.
            return CardFactory.getCardBeanClass(layoutName_.toLowerCase(Locale.US));
        }

        @Override
        public void fromJson(JSONObject jsonObject)
                throws IllegalArgumentException, IllegalAccessException,
                InstantiationException, ClassNotFoundException, JSONException {
            // Must come before createDataList, which reads layoutName_.
            super.fromJson(jsonObject);
            // A missing key leaves dataList unchanged, null for a fresh instance, and is only
            // logged.
            if (!jsonObject.has(DATALIST_KEY)) {
                WelfareCenterTab.INSTANCE.w(TAG, "fromJson do not have data list");
                return;
            }
            try {
                createDataList(jsonObject);
            } catch (Exception e) {
                WelfareCenterTab.INSTANCE.w(TAG, "fromJson(JSONObject jsonObject) Exception:"
                        + e.getClass().getSimpleName() + ",layoutName_: " + layoutName_);
            }
        }
    }

    /**
     * Serializable, unlike Layout and LayoutData, so share details survive Java serialization of
     * the response.
     */
    public static class ShareInfo extends JsonBean implements Serializable {
        /**
         * A fixed serialVersionUID keeps streams compatible across compatible edits, where the
         * computed default would change with the class shape.
         */
        private static final long serialVersionUID = -4170419962132607688L;
        private String shareDesc_;
        private String shareIcon_;
        private String shareTitle_;
        private String shareUrl_;

        public String getShareDesc_() {
            return shareDesc_;
        }

        public void setShareDesc_(String shareDesc_) {
            this.shareDesc_ = shareDesc_;
        }

        public String getShareIcon_() {
            return shareIcon_;
        }

        public void setShareIcon_(String shareIcon_) {
            this.shareIcon_ = shareIcon_;
        }

        public String getShareTitle_() {
            return shareTitle_;
        }

        public void setShareTitle_(String shareTitle_) {
            this.shareTitle_ = shareTitle_;
        }

        public String getShareUrl_() {
            return shareUrl_;
        }

        public void setShareUrl_(String shareUrl_) {
            this.shareUrl_ = shareUrl_;
        }
    }

    public LayoutGESDetailResponse() {
    }

    /**
     * The unsuffixed getters forward to their underscore versions, so a subclass that overrides an
     * underscore getter changes both.
     */
    public Layout getLayout() {
        return getLayout_();
    }

    public LayoutData<T> getLayoutData() {
        return getLayoutData_();
    }

    public JSONObject getCss() {
        // Returns null whenever ThemeUtils.isDarkMode() is true, even if css_ is set.
        // getCss_ returns the field without that check.
        if (ThemeUtils.isDarkMode()) {
            return null;
        }
        return css_;
    }

    public String getName() {
        return getName_();
    }

    public String getTitleType() {
        return getTitleType_();
    }

    /**
     * getRtnCode_ is inherited from BaseResponseBean, because this class declares no return code
     * field.
     */
    public int getRtnCode() {
        return getRtnCode_();
    }

    public ArrayList<StartupResponse.TabInfo> getTabInfo() {
        return getTabInfo_();
    }

    public int getHasNextPage() {
        return getHasNextPage_();
    }

    public String getReturnTabId() {
        return getReturnTabId_();
    }

    public String getStatKey() {
        return getStatKey_();
    }

    /**
     * Stored as given. Nothing here relates it to dataList's size, pageNum or totalPages_.
     */
    public int getCount_() {
        return count_;
    }

    public void setCount_(int count_) {
        this.count_ = count_;
    }

    public void setHeadLayout(List<LayoutGESDetailResponse.Layout> headLayout) {
        this.headLayout = headLayout;
    }

    public List<LayoutGESDetailResponse.Layout> getHeadLayout() {
        return headLayout;
    }

    public BaseDetailResponse.DataFilterSwitch getDataFilterSwitch() {
        return getDataFilterSwitch_();
    }

    public void setHeadLayoutData(List<LayoutData<T>> headLayoutData) {
        this.headLayoutData = headLayoutData;
    }

    public List<LayoutData<T>> getHeadLayoutData() {
        return headLayoutData;
    }

    public BaseDetailResponse.DataFilterSwitch getDataFilterSwitch_() {
        return dataFilterSwitch_;
    }

    public void setDataFilterSwitch_(
            BaseDetailResponse.DataFilterSwitch dataFilterSwitch_) {
        this.dataFilterSwitch_ = dataFilterSwitch_;
    }

    public String getTitleType_() {
        return titleType_;
    }

    public void setTitleType_(String titleType_) {
        this.titleType_ = titleType_;
    }

    public String getName_() {
        return name_;
    }

    public void setName_(String name_) {
        this.name_ = name_;
    }

    public ArrayList<StartupResponse.TabInfo> getTabInfo_() {
        return tabInfo_;
    }

    public void setTabInfo_(ArrayList<StartupResponse.TabInfo> tabInfo_) {
        this.tabInfo_ = tabInfo_;
    }

    public ArrayList<StartupResponse.TabInfo> getDefaultTabInfo_() {
        return defaultTabInfo_;
    }

    public void setDefaultTabInfo_(ArrayList<StartupResponse.TabInfo> defaultTabInfo_) {
        this.defaultTabInfo_ = defaultTabInfo_;
    }

    public Layout getLayout_() {
        return layout_;
    }

    public void setLayout_(Layout layout_) {
        this.layout_ = layout_;
    }

    public LayoutData<T> getLayoutData_() {
        return layoutData_;
    }

    public void setLayoutData_(LayoutData<T> layoutData_) {
        this.layoutData_ = layoutData_;
    }

    public int getPreSearch() {
        return preSearch;
    }

    public void setPreSearch(int preSearch) {
        this.preSearch = preSearch;
    }

    public String getSearchSchema() {
        return searchSchema;
    }

    public void setSearchSchema(String searchSchema) {
        this.searchSchema = searchSchema;
    }

    public int getIsSupSearch_() {
        return isSupSearch_;
    }

    public void setIsSupSearch_(int isSupSearch_) {
        this.isSupSearch_ = isSupSearch_;
    }

    public int getHasNextPage_() {
        return hasNextPage_;
    }

    public void setHasNextPage_(int hasNextPage_) {
        this.hasNextPage_ = hasNextPage_;
    }

    public ShareInfo getShareInfo_() {
        return shareInfo_;
    }

    public void setShareInfo_(ShareInfo shareInfo_) {
        this.shareInfo_ = shareInfo_;
    }

    public int getSupportResort_() {
        return supportResort_;
    }

    public void setSupportResort_(int supportResort_) {
        this.supportResort_ = supportResort_;
    }

    public SpinnerInfo getSortSpinnerInfo_() {
        return sortSpinnerInfo_;
    }

    public void setSortSpinnerInfo_(SpinnerInfo sortSpinnerInfo_) {
        this.sortSpinnerInfo_ = sortSpinnerInfo_;
    }

    public String getReturnTabId_() {
        return returnTabId_;
    }

    public void setReturnTabId_(String returnTabId_) {
        this.returnTabId_ = returnTabId_;
    }

    public String getStatKey_() {
        return statKey_;
    }

    public void setStatKey_(String statKey_) {
        this.statKey_ = statKey_;
    }

    /**
     * Gives the raw field regardless of theme, whereas getCss returns null in dark mode.
     */
    public JSONObject getCss_() {
        return css_;
    }

    /**
     * setCss and setCss_ both write css_, so either name works and the last call wins.
     */
    public void setCss(JSONObject css_) {
        this.css_ = css_;
    }

    public void setCss_(JSONObject css_) {
        this.css_ = css_;
    }

    public String getCategoryName_() {
        return categoryName_;
    }

    public void setCategoryName_(String categoryName_) {
        this.categoryName_ = categoryName_;
    }

    public String getSearchRecommendUri() {
        return searchRecommendUri;
    }

    public void setSearchRecommendUri(String searchRecommendUri) {
        this.searchRecommendUri = searchRecommendUri;
    }

    public int getPageNum() {
        return pageNum;
    }

    public void setPageNum(int pageNum) {
        this.pageNum = pageNum;
    }

    public int getTotalPages_() {
        return totalPages_;
    }

    public void setTotalPages_(int totalPages_) {
        this.totalPages_ = totalPages_;
    }

    public SpinnerInfo getSpinnerInfo_() {
        return spinnerInfo_;
    }

    public void setSpinnerInfo_(SpinnerInfo spinnerInfo_) {
        this.spinnerInfo_ = spinnerInfo_;
    }

    /**
     * No setter is declared, so inside this class the field is only read.
     */
    public String getEngineerVersion() {
        return engineerVersion;
    }

    public int getMarginTop_() {
        return marginTop_;
    }

    public void setMarginTop_(int marginTop_) {
        this.marginTop_ = marginTop_;
    }

    public int getTitleIconType() {
        return titleIconType;
    }

    public void setTitleIconType(int titleIconType) {
        this.titleIconType = titleIconType;
    }
}
