/*
 * Holds one page of a card-based screen response: paging and title settings, optional share and
 * data-filter settings, and lists of Layout entries with LayoutData entries that carry parsed card
 * beans. The parsing logic here sits in LayoutData.fromJson. After the superclass parse, it turns
 * the dataList array into card bean instances. The bean class comes from the lower-cased layout
 * name, and every bean gets one display config and one component data object built from the same
 * JSON object. The outer class is mostly accessors, and getCss hides styling in dark mode. The
 * layout lists are transient, so Java serialization drops them.
 */
package com.huawei.appgallery.foundation.ui.framework.cardframe.bean;

import android.text.TextUtils;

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
import com.tortetia.litegames.PageResponse;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Response bean for one page of a card-based detail screen. T is the element type held in each
 * LayoutData's dataList. The PageResponse getters delegate to the underscore-suffixed getters,
 * so a subclass that overrides the suffixed getter changes what the interface returns too.
 */
public class BaseDetailResponse<T> extends BaseResponseBean implements Serializable, PageResponse<T> {
    public static final int LAST_PAGE = 0;
    public static final int SUPPORT_SEARCH = 1;
    public static final int UNSUPPORT_SEARCH = 0;
    /**
     * These three keys hold the same strings that LayoutData writes as literals; the nested class
     * reads the literals, not these constants, so a changed key has to be edited in both places.
     */
    private static final String COMPONENT_DATA_KEY = "componentData";
    private static final String DATALIST_KEY = "dataList";
    private static final String DISPLAY_CONFIG_KEY = "displayConfig";
    /**
     * LayoutData logs under the literal "BaseDetailResponse" rather than this constant, so the two
     * must be kept in step by hand.
     */
    private static final String TAG = "BaseDetailResponse";
    /**
     * A fixed serialVersionUID lets streams written before a compatible field change still
     * deserialize; changing it makes older serialized instances unreadable.
     */
    private static final long serialVersionUID = -3214905677532312281L;
    private String categoryName_;
    private int count_;
    @NetworkTransmission
    private String engineerVersion;
    private int pageNum;
    @NetworkTransmission
    private JSONObject titleImage;
    private int totalPages_;
    protected int hasNextPage_;
    protected int isSupSearch_;
    protected String titleType_;
    /**
     * Being transient, this list and the three other transient layout lists below are skipped by
     * Java serialization, so a deserialized copy returns null from their getters until they are
     * set again.
     */
    protected transient List<Layout> layout_ = null;
    protected transient List<LayoutData<T>> layoutData_ = null;
    @NetworkTransmission
    protected List<SpinnerInfo> spinnerList;
    @NetworkTransmission
    private transient List<Layout> headLayout = null;
    @NetworkTransmission
    private transient List<LayoutData<T>> headLayoutData = null;
    @NetworkTransmission
    private String searchRecommendUri;
    @NetworkTransmission
    protected int preSearch;
    private int marginTop_ = 46;
    protected String name_;
    protected int supportResort_ = 0;
    /**
     * Unlike sortSpinnerInfo_, this spinner is transient and comes back null after Java
     * deserialization.
     */
    protected transient SpinnerInfo spinnerInfo_;
    @NetworkTransmission
    private String searchSchema;
    @NetworkTransmission
    protected int titleIconType;
    protected SpinnerInfo sortSpinnerInfo_;
    protected JSONObject css_;
    protected ShareInfo shareInfo_;
    protected String statKey_;
    private ArrayList<StartupResponse.TabInfo> defaultTabInfo_;
    private ArrayList<StartupResponse.TabInfo> tabInfo_;
    private String returnTabId_;
    private DataFilterSwitch dataFilterSwitch_;

    public String getCategoryName_() {
        return categoryName_;
    }

    public int getCount_() {
        return count_;
    }

    /**
     * Returns null whenever ThemeUtils.isDarkMode() reports true, even if css_ is set.
     * getCss_ always returns the raw field.
     */
    @Override
    public JSONObject getCss() {
        if (ThemeUtils.isDarkMode()) {
            return null;
        }
        return this.css_;
    }

    public JSONObject getCss_() {
        return css_;
    }

    @Override
    public DataFilterSwitch getDataFilterSwitch() {
        return this.getDataFilterSwitch_();
    }

    public DataFilterSwitch getDataFilterSwitch_() {
        return dataFilterSwitch_;
    }

    public ArrayList<StartupResponse.TabInfo> getDefaultTabInfo_() {
        return defaultTabInfo_;
    }

    public String getEngineerVersion() {
        return engineerVersion;
    }

    @Override
    public int getHasNextPage() {
        return this.getHasNextPage_();
    }

    public int getHasNextPage_() {
        return hasNextPage_;
    }

    public List<Layout> getHeadLayout() {
        return headLayout;
    }

    public List<LayoutData<T>> getHeadLayoutData() {
        return headLayoutData;
    }

    public int getIsSupSearch_() {
        return isSupSearch_;
    }

    @Override
    public List<Layout> getLayout() {
        return this.getLayout_();
    }

    @Override
    public List<LayoutData<T>> getLayoutData() {
        return this.getLayoutData_();
    }

    public List<LayoutData<T>> getLayoutData_() {
        return layoutData_;
    }

    public List<Layout> getLayout_() {
        return layout_;
    }

    public int getMarginTop_() {
        return marginTop_;
    }

    /**
     * The result is the constant -1 and does not depend on any field of the response.
     */
    public long getMaxId() {
        return -1;
    }

    @Override
    public String getName() {
        return this.getName_();
    }

    public String getName_() {
        return name_;
    }

    @Override
    public int getPageNum() {
        // Unlike most interface getters here, this one reads the field directly instead of
        // forwarding to a suffixed getter.
        return pageNum;
    }

    public int getPreSearch() {
        return preSearch;
    }

    @Override
    public String getReturnTabId() {
        return this.getReturnTabId_();
    }

    public String getReturnTabId_() {
        return returnTabId_;
    }

    @Override
    public int getRtnCode() {
        // Maps the interface getter onto getRtnCode_ inherited from BaseResponseBean.
        return this.getRtnCode_();
    }

    public String getSearchRecommendUri() {
        return searchRecommendUri;
    }

    public String getSearchSchema() {
        return searchSchema;
    }

    public ShareInfo getShareInfo_() {
        return shareInfo_;
    }

    public SpinnerInfo getSortSpinnerInfo_() {
        return sortSpinnerInfo_;
    }

    public SpinnerInfo getSpinnerInfo_() {
        return spinnerInfo_;
    }

    public List<SpinnerInfo> getSpinnerList() {
        return spinnerList;
    }

    @Override
    public String getStatKey() {
        return this.getStatKey_();
    }

    public String getStatKey_() {
        return statKey_;
    }

    public int getSupportResort_() {
        return supportResort_;
    }

    @Override
    public ArrayList<StartupResponse.TabInfo> getTabInfo() {
        return this.getTabInfo_();
    }

    public ArrayList<StartupResponse.TabInfo> getTabInfo_() {
        return tabInfo_;
    }

    @Override
    public int getTitleIconType() {
        return titleIconType;
    }

    @Override
    public String getTitleType() {
        return this.getTitleType_();
    }

    public String getTitleType_() {
        return titleType_;
    }

    public int getTotalPages_() {
        return totalPages_;
    }

    public void setCategoryName_(String categoryName) {
        categoryName_ = categoryName;
    }

    public void setCount_(int count) {
        count_ = count;
    }

    /**
     * setCss and setCss_ write the same field; the dark-mode check applies only when getCss reads
     * it, so a value stored while dark mode is on is returned again once getCss is called with
     * dark mode off.
     */
    public void setCss(JSONObject css) {
        this.css_ = css;
    }

    public void setCss_(JSONObject css) {
        css_ = css;
    }

    public void setDataFilterSwitch_(DataFilterSwitch dataFilterSwitch) {
        dataFilterSwitch_ = dataFilterSwitch;
    }

    public void setDefaultTabInfo_(ArrayList<StartupResponse.TabInfo> defaultTabInfo) {
        defaultTabInfo_ = defaultTabInfo;
    }

    public void setHasNextPage_(int hasNextPage) {
        hasNextPage_ = hasNextPage;
    }

    public void setHeadLayout(List<Layout> layouts) {
        headLayout = layouts;
    }

    public void setHeadLayoutData(List<LayoutData<T>> layoutDataList) {
        headLayoutData = layoutDataList;
    }

    public void setIsSupSearch_(int isSupSearch) {
        isSupSearch_ = isSupSearch;
    }

    public void setLayoutData_(List<LayoutData<T>> layoutData) {
        layoutData_ = layoutData;
    }

    public void setLayout_(List<Layout> layout) {
        layout_ = layout;
    }

    public void setMarginTop_(int marginTop) {
        marginTop_ = marginTop;
    }

    public void setName_(String name) {
        name_ = name;
    }

    @Override
    public void setPageNum(int num) {
        pageNum = num;
    }

    public void setPreSearch(int value) {
        preSearch = value;
    }

    public void setReturnTabId_(String returnTabId) {
        returnTabId_ = returnTabId;
    }

    public void setSearchRecommendUri(String uri) {
        searchRecommendUri = uri;
    }

    public void setSearchSchema(String schema) {
        searchSchema = schema;
    }

    public void setShareInfo_(ShareInfo shareInfo) {
        shareInfo_ = shareInfo;
    }

    public void setSortSpinnerInfo_(SpinnerInfo sortSpinnerInfo) {
        sortSpinnerInfo_ = sortSpinnerInfo;
    }

    public void setSpinnerInfo_(SpinnerInfo spinnerInfo) {
        spinnerInfo_ = spinnerInfo;
    }

    public void setSpinnerList(List<SpinnerInfo> list) {
        spinnerList = list;
    }

    public void setStatKey_(String statKey) {
        statKey_ = statKey;
    }

    public void setSupportResort_(int supportResort) {
        supportResort_ = supportResort;
    }

    public void setTabInfo_(ArrayList<StartupResponse.TabInfo> tabInfo) {
        tabInfo_ = tabInfo;
    }

    public void setTitleIconType(int iconType) {
        titleIconType = iconType;
    }

    public void setTitleType_(String titleType) {
        titleType_ = titleType;
    }

    public void setTotalPages_(int totalPages) {
        totalPages_ = totalPages;
    }

    /**
     * Five string settings; isValid requires para_, name_, offvalue_ and onvalue_, and equals
     * compares those four but never value_, so two switches that differ only in value_ are equal.
     */
    public static class DataFilterSwitch extends JsonBean implements Serializable {
        private static final long serialVersionUID = -7037298388777938043L;
        private String name_;
        private String offvalue_;
        private String onvalue_;
        private String para_;
        private String value_;

        /**
         * Equal only when this switch is valid and para_, name_, offvalue_ and onvalue_ all match
         * under TextUtils.equals, where two nulls count as equal. Validity is checked on the
         * receiver only: a switch with empty para_ is unequal to an identical copy, yet equal to
         * itself through the same reference because of the first check.
         */
        public boolean equals(Object obj) {
            if (this == obj) {
                return true;
            } else if (!(obj instanceof DataFilterSwitch)) {
                return false;
            } else {
                DataFilterSwitch other = (DataFilterSwitch) obj;
                boolean matches;
                // keysEqual starts as the receiver's validity; when that is false it stays false,
                // and the value comparison below cannot make the result true.
                boolean keysEqual = matches = this.isValid();
                if (matches) {
                    matches = TextUtils.equals(this.para_, other.getPara_());
                    String name = this.name_;
                    String otherName = other.getName_();
                    keysEqual = matches && TextUtils.equals(name, otherName);
                }

                // The value fields are compared whatever the validity, but they only decide the
                // result when keysEqual is already true.
                matches = TextUtils.equals(this.offvalue_, other.getOffvalue_());
                String onValue = this.onvalue_;
                String otherOnValue = other.getOnvalue_();
                boolean valuesEqual;
                if (matches && TextUtils.equals(onValue, otherOnValue)) {
                    valuesEqual = true;
                } else {
                    valuesEqual = false;
                }

                return keysEqual && valuesEqual;
            }
        }

        public String getName_() {
            return name_;
        }

        public String getOffvalue_() {
            return offvalue_;
        }

        public String getOnvalue_() {
            return onvalue_;
        }

        public String getPara_() {
            return para_;
        }

        public String getValue_() {
            return value_;
        }

        /**
         * Every instance hashes to 0, so hash-based collections place all switches in one bucket
         * and rely on equals; equal switches still share a hash code.
         */
        public int hashCode() {
            return 0;
        }

        /**
         * TextUtils.isEmpty treats null and the empty string alike, so either one in any of the
         * four fields makes the switch invalid; value_ is not required.
         */
        public boolean isValid() {
            return !TextUtils.isEmpty(this.para_) && !TextUtils.isEmpty(this.name_) && !TextUtils.isEmpty(this.offvalue_) && !TextUtils.isEmpty(this.onvalue_);
        }

        public void setName_(String name) {
            name_ = name;
        }

        public void setOffvalue_(String offvalue) {
            offvalue_ = offvalue;
        }

        public void setOnvalue_(String onvalue) {
            onvalue_ = onvalue;
        }

        public void setPara_(String para) {
            para_ = para;
        }

        public void setValue_(String value) {
            value_ = value;
        }
    }

    public static class Layout extends JsonBean {
        private String css_;
        private long layoutId_;
        private String layoutName_ = null;
        private int maxRows_;
        @NetworkTransmission
        private String quickCard;

        /**
         * The name is passed as stored, while LayoutData lower-cases it with Locale.US before its
         * own CardFactory lookup.
         */
        public int getCardType() {
            return CardFactory.getCardTypeByName(layoutName_);
        }

        /**
         * Falls back to a class selector built from the layout name when css_ is null or empty.
         * With css_ empty and layoutName_ "applist" the result is ".applist"; a non-empty css_ is
         * returned unchanged.
         */
        public String getCssSelector() {
            if (TextUtils.isEmpty(css_)) {
                return "." + layoutName_;
            }
            return css_;
        }

        public String getCss_() {
            return css_;
        }

        public long getLayoutId_() {
            return layoutId_;
        }

        public String getLayoutName_() {
            return layoutName_;
        }

        public int getMaxRows_() {
            return maxRows_;
        }

        public String getQuickCard() {
            return quickCard;
        }

        /**
         * Writes the same field as setCss_, so after this call getCssSelector returns the given
         * value as it is instead of the derived "." form.
         */
        public void setCssSelector(String css) {
            css_ = css;
        }

        public void setCss_(String css) {
            css_ = css;
        }

        public void setLayoutId_(long layoutId) {
            layoutId_ = layoutId;
        }

        public void setLayoutName_(String layoutName) {
            layoutName_ = layoutName;
        }

        public void setMaxRows_(int maxRows) {
            maxRows_ = maxRows;
        }

        public void setQuickCard(String card) {
            quickCard = card;
        }

        /**
         * Prints only the id, name and row limit; css_ and quickCard are left out. The builder
         * starts with capacity 64 and grows as needed.
         */
        public String toString() {
            StringBuilder builder = new StringBuilder(64);
            builder.append("Layout {");
            builder.append("\n").append("\t").append("layoutId_").append(": ").append(String.valueOf(layoutId_));
            builder.append("\n").append("\t").append("layoutName_").append(": ").append(layoutName_);
            builder.append("\n").append("\t").append("maxRows_").append(": ").append(String.valueOf(maxRows_));
            builder.append("\n").append("}");
            return builder.toString();
        }
    }

    /**
     * One block of page content: its layout id and name, filter and refresh flags, the quickCard
     * string, and the parsed dataList, whose elements are CardBean instances stored through an
     * unchecked cast to T.
     */
    public static class LayoutData<T> extends JsonBean {
        @FieldPrint(print = PrintLevel.PRINTABLE)
        private List<T> dataList = null;
        private int isInstalledFilter_;
        private int isUpdatableFilter_;
        private long layoutId_;
        private String layoutName_;
        @NetworkTransmission
        private String quickCard;
        private int swipeDownRefresh_;

        /**
         * Locale.US keeps the lower-casing independent of the device language; the Turkish dotless
         * i is one example of what it avoids. A null name throws InstantiationException, which
         * aborts createDataList before dataList is replaced.
         */
        private Class<? extends CardBean> createCardBeanClass() throws InstantiationException {
            String layoutName = this.layoutName_;
            if (layoutName != null) {
                return CardFactory.getCardBeanClass(layoutName.toLowerCase(Locale.US));
            } else {
                throw new InstantiationException("layoutName not found");
            }
        }

        /**
         * The array cast throws ClassCastException when the value under dataList is not an array,
         * and createCardBeanClass can throw before the list is reset. In both cases dataList keeps
         * its prior value, and the caller catches the exception. After the reset each element is
         * handled on its own: with three entries where the second fails to instantiate or parse,
         * that one is logged and skipped and the list ends with two beans.
         */
        private void createDataList(JSONObject json) throws JSONException, InstantiationException {
            JSONArray array = (JSONArray) json.get("dataList");
            Class beanClass = createCardBeanClass();
            dataList = new ArrayList();
            boolean displayConfigLoaded = false;
            boolean componentDataLoaded = false;
            IDisplayConfig displayConfig = null;
            IComponentData componentData = null;

            for (int index = 0; index < array.length(); ++index) {
                try {
                    // newInstance needs an accessible no-argument constructor on the bean class;
                    // when it fails, the exception is caught per element below and only that
                    // element is lost.
                    CardBean bean = (CardBean) beanClass.newInstance();
                    bean.fromJson((JSONObject) array.get(index));
                    // display config and component data are parsed once and shared by all beans of the layout
                    if (!displayConfigLoaded) {
                        displayConfig = this.getDisplayConfig(json, bean);
                        // The flag is set even when the result is null, so later elements never
                        // retry the lookup. The first bean whose fromJson succeeds decides which
                        // config class is used; if element 0 fails to parse, element 1's bean
                        // makes that choice.
                        displayConfigLoaded = true;
                    }

                    bean.setDisplayConfig(displayConfig);
                    if (!componentDataLoaded) {
                        componentData = this.getComponentData(json, bean);
                        componentDataLoaded = true;
                    }

                    bean.setComponentData(componentData);
                    // Lower-cased with Locale.US so the name stored on each bean matches the key
                    // used for the class lookup.
                    if (this.layoutName_ != null) {
                        bean.setLayoutName(this.layoutName_.toLowerCase(Locale.US));
                    }

                    // The cast to T is unchecked and does no runtime check; a mismatch only shows
                    // when a caller reads an element as T.
                    dataList.add((T) bean);
                } catch (IllegalAccessException e) {
                    AppLogger2.logWarning("BaseDetailResponse", "data create failed IllegalAccessException");
                } catch (InstantiationException e) {
                    AppLogger2.logWarning("BaseDetailResponse", "data create failed InstantiationException");
                } catch (ClassNotFoundException e) {
                    AppLogger2.logWarning("BaseDetailResponse", "data create failed ClassNotFoundException");
                } catch (JSONException e) {
                    AppLogger2.logWarning("BaseDetailResponse", "data create failed JSONException");
                }
            }
        }

        /**
         * Builds component data only when the bean names a component data class and the JSON has a
         * componentData key whose value is a JSON object; otherwise the result is null. Reflection
         * failures are logged with the class name. Because the variable is assigned before
         * fromJson runs, an exception thrown by fromJson returns the partly filled instance rather
         * than null.
         */
        private IComponentData getComponentData(JSONObject json, CardBean bean) {
            Class dataClass = bean.getComponentDataClass();
            IComponentData componentData = null;
            if (dataClass != null && json.has("componentData")) {
                try {
                    Object value = json.get("componentData");
                    boolean isObject = value instanceof JSONObject;
                    componentData = null;
                    if (isObject) {
                        componentData = (IComponentData) bean.getComponentDataClass().newInstance();
                        componentData.fromJson((JSONObject) value);
                    }
                } catch (JSONException e) {
                    AppLogger2.logWarning("BaseDetailResponse", "do not COMPONENT_DATA_KEY");
                } catch (IllegalAccessException e) {
                    StringBuilder builder = new StringBuilder();
                    builder.append(bean.getComponentDataClass());
                    builder.append("IllegalAccessException");
                    AppLogger2.logWarning("BaseDetailResponse", builder.toString());
                } catch (InstantiationException e) {
                    StringBuilder builder = new StringBuilder();
                    builder.append(bean.getComponentDataClass());
                    builder.append("InstantiationException");
                    AppLogger2.logWarning("BaseDetailResponse", builder.toString());
                } catch (ClassNotFoundException e) {
                    StringBuilder builder = new StringBuilder();
                    builder.append(bean.getComponentDataClass());
                    builder.append("ClassNotFoundException");
                    AppLogger2.logWarning("BaseDetailResponse", builder.toString());
                }
            }

            return componentData;
        }

        /**
         * Same steps as getComponentData but for the displayConfig key and the bean's display
         * config class; the result is null when the class is null, the key is absent or the value
         * is not a JSON object.
         */
        private IDisplayConfig getDisplayConfig(JSONObject json, CardBean bean) {
            Class configClass = bean.getDisplayConfigClass();
            IDisplayConfig displayConfig = null;
            if (configClass != null && json.has("displayConfig")) {
                try {
                    Object value = json.get("displayConfig");
                    boolean isObject = value instanceof JSONObject;
                    displayConfig = null;
                    if (isObject) {
                        displayConfig = (IDisplayConfig) bean.getDisplayConfigClass().newInstance();
                        displayConfig.fromJson((JSONObject) value);
                    }
                } catch (JSONException e) {
                    AppLogger2.logWarning("BaseDetailResponse", "do not DISPLAY_CONFIG_KEY");
                } catch (IllegalAccessException e) {
                    StringBuilder builder = new StringBuilder();
                    builder.append(bean.getDisplayConfigClass());
                    builder.append("IllegalAccessException");
                    AppLogger2.logWarning("BaseDetailResponse", builder.toString());
                } catch (InstantiationException e) {
                    StringBuilder builder = new StringBuilder();
                    builder.append(bean.getDisplayConfigClass());
                    builder.append("InstantiationException");
                    AppLogger2.logWarning("BaseDetailResponse", builder.toString());
                } catch (ClassNotFoundException e) {
                    StringBuilder builder = new StringBuilder();
                    builder.append(bean.getDisplayConfigClass());
                    builder.append("ClassNotFoundException");
                    AppLogger2.logWarning("BaseDetailResponse", builder.toString());
                }
            }

            return displayConfig;
        }

        /**
         * The superclass parse runs first, so any fields it sets that createDataList reads, such
         * as layoutName_, are in place. Every exception from building the list is logged with its
         * simple class name and the layout name and then swallowed, unchecked ones included. Only
         * failures from the superclass parse reach the caller.
         */
        public void fromJson(JSONObject json) throws IllegalArgumentException, IllegalAccessException, InstantiationException, ClassNotFoundException, JSONException {
            super.fromJson(json);
            if (json.has("dataList")) {
                try {
                    this.createDataList(json);
                } catch (Exception e) {
                    StringBuilder builder = new StringBuilder();
                    builder.append("fromJson(JSONObject jsonObject) Exception:");
                    builder.append(e.getClass().getSimpleName());
                    builder.append(",layoutName_: ");
                    builder.append(this.layoutName_);
                    AppLogger2.logWarning("BaseDetailResponse", builder.toString());
                }
            }

        }

        /**
         * Null on a new instance whose JSON had no dataList key or whose list build failed before
         * the reset; an empty list when the array was empty or every element failed.
         */
        public List<T> getDataList() {
            return dataList;
        }

        public int getIsInstalledFilter_() {
            return isInstalledFilter_;
        }

        public int getIsUpdatableFilter_() {
            return isUpdatableFilter_;
        }

        public long getLayoutId_() {
            return layoutId_;
        }

        public String getLayoutName_() {
            return layoutName_;
        }

        public String getQuickCard() {
            return quickCard;
        }

        public int getSwipeDownRefresh_() {
            return swipeDownRefresh_;
        }

        public void setDataList(List<T> list) {
            dataList = list;
        }

        public void setIsInstalledFilter_(int isInstalledFilter) {
            isInstalledFilter_ = isInstalledFilter;
        }

        public void setIsUpdatableFilter_(int isUpdatableFilter) {
            isUpdatableFilter_ = isUpdatableFilter;
        }

        public void setLayoutId_(long layoutId) {
            layoutId_ = layoutId;
        }

        public void setLayoutName_(String layoutName) {
            layoutName_ = layoutName;
        }

        public void setQuickCard(String card) {
            quickCard = card;
        }

        public void setSwipeDownRefresh_(int swipeDownRefresh) {
            swipeDownRefresh_ = swipeDownRefresh;
        }
    }

    /**
     * Four plain strings with no logic. Unlike the layout lists, the outer field holding this bean
     * is not transient, so it survives Java serialization, which is why this class is
     * Serializable.
     */
    public static class ShareInfo extends JsonBean implements Serializable {
        private static final long serialVersionUID = -4170419962132607688L;
        private String shareDesc_;
        private String shareIcon_;
        private String shareTitle_;
        private String shareUrl_;

        public String getShareDesc_() {
            return shareDesc_;
        }

        public String getShareIcon_() {
            return shareIcon_;
        }

        public String getShareTitle_() {
            return shareTitle_;
        }

        public String getShareUrl_() {
            return shareUrl_;
        }

        public void setShareDesc_(String shareDesc) {
            shareDesc_ = shareDesc;
        }

        public void setShareIcon_(String shareIcon) {
            shareIcon_ = shareIcon;
        }

        public void setShareTitle_(String shareTitle) {
            shareTitle_ = shareTitle;
        }

        public void setShareUrl_(String shareUrl) {
            shareUrl_ = shareUrl;
        }
    }
}
