/*
 * Holds the parsed reply to the startup request and copies selected values from it into shared,
 * process-wide state. The three log-report flags start at -1, which getLogReport counts as
 * reporting, and the constructor sets the return code to 1, so it differs from SUCCESS (0) until
 * something sets it otherwise. saveParams pushes the pad flag, site ID, backup IP list,
 * pre-connection count and CDN flag into other components, then updates the stored roaming period,
 * physical zone, signature and GMS flag in shared preferences and the HcridSession singleton.
 * Nested beans describe tabs, which can nest through their own tab lists, and the backup IP
 * entries, plus per-tab extras such as Bubble, Red, header images, SetGray and EnhanceIcon.
 */
package com.huawei.appgallery.serverreqkit.api.bean.startup;

import android.text.TextUtils;

import com.huawei.appgallery.foundation.card.base.bean.KeywordInfo;
import com.huawei.appgallery.jsonkit.api.JsonBean;
import com.huawei.appgallery.jsonkit.api.annotation.FieldSecurity;
import com.huawei.appgallery.jsonkit.api.annotation.NetworkTransmission;
import com.huawei.appgallery.jsonkit.api.annotation.SecurityLevel;
import com.huawei.appgallery.serverreqkit.api.bean.BaseRequestBean;
import com.huawei.appgallery.serverreqkit.api.bean.BaseResponseBean;
import com.huawei.appgallery.serverreqkit.api.bean.RequestBean;
import com.huawei.appmarket.framework.startevents.bean.CountryInfo;
import com.huawei.appmarket.framework.startevents.bean.UrlInfo;
import com.huawei.appmarket.support.storage.FlagSharedPref;
import com.huawei.appgallery.foundation.store.session.HcridSession;
import com.tortetia.litegames.FeedbackUrls;
import com.tortetia.litegames.HiSpaceConfig;
import com.huawei.appmarket.sdk.foundation.utils.StringUtils;
import com.tortetia.litegames.IpInfoHolder;
import com.tortetia.litegames.DeviceProfile;
import com.tortetia.litegames.ServerRequestKit;
import com.huawei.appgallery.foundation.apikit.InterfaceBusManager;
import com.tortetia.litegames.StartupIpView;

import java.io.Serializable;
import java.util.List;

/**
 * Response of the startup request.
 */
public class StartupResponse extends BaseResponseBean
{
    /**
     * Success return code.
     */
    public static final int SUCCESS = 0;
    /**
     * Represents support.
     */
    public static final int SUPPORT = 1;
    /**
     * Must login.
     */
    public static final int MUST_LOGIN = 1;
    /**
     * Tag passed to the debug log call in saveParams.
     */
    private static final String TAG = "StartupResponse";
    /**
     * A log-report flag equal to this asks for reporting; getLogReport returns true for it.
     */
    private static final int REPORT_YES = 1;
    /**
     * Starting value of all three log-report flags; getLogReport also returns true for it, so a
     * reply that never sets a flag still counts as reporting.
     */
    private static final int REPORT_DEFAULT = -1;
    /**
     * Useless channel number is 0.
     */
    public static final String CHANNELNO_USELESS = "0";
    
    /**
     * Failed to query channel number is -1.
     */

    public static final String CHANNELNO_QUERY_FAILURE = "-1";
    
    /**
     * Starts at 0 and is only read and written through its accessor pair; saveParams does not use
     * it.
     */
    private int isGetSurprise_ = 0;
    
    /**
     * Kept for callers alongside isAddUrl_; saveParams reads neither of them.
     */
    private UrlInfo addUrlInfo_;
    
    /**
     * CDN transmission log flag.
     */
    private int cdnLogReport_ = REPORT_DEFAULT;
    /**
     * BI Log report flag.
     */
    private int biLogReport_ = REPORT_DEFAULT;
    /**
     * Big data log report flag.
     */
    private int bigDataLogReport_ = REPORT_DEFAULT;
    
    /**
     * Login flag.
     */
    private int mLogin_ = MUST_LOGIN;
    
    /**
     * Whether the physical address is in service zone, default is 1.
     */
    private int isServiceZone_ = 1;
    
    /**
     * Pad flag.
     */
    private int isPad_ = 0;
    
    /**
     * Has no initializer, so it stays 0 unless a value is set.
     */
    private int isAddUrl_;
    
    /**
     * saveParams passes this value to StartupIpView as its retry count; 0 when the reply leaves it
     * unset.
     */
    private int isPreConn_ = 0;
    
    /**
     * Support cloudgame.
     */
    @NetworkTransmission
    private int supCloudGame;

    /**
     * Site ID.
     */
    private int siteID_;
    
    /**
     * age range.
     */
    private int ageRange_;
    
    /**
     * service zone.
     */
    private String serviceZone_;
    
    /**
     * Signature.
     */
    private String sign_;

    /**
     * Supported country information.
     */
    private CountryInfo supportCountry_;
    
    /**
     * Physical address.
     */
    @FieldSecurity(security = SecurityLevel.PRIVACY)
    private String phyZone_;
    
    /**
     * roaming validation period.
     */
    private long roamingTime_;
    
    /**
     * Backup addresses.
     */
    @FieldSecurity(security = SecurityLevel.PRIVACY)
    private List<IPInfo> backips_;
    
    /**
     * Stored for callers only; saveParams does not touch it.
     */
    private List<KeywordInfo> carouselKeywords_;
    
    /**
     * Tab list.
     */
    private List<TabInfo> tabInfo_;
    
    /**
     * Wish support flag.
     */
    private int supportWish_;
    
    /**
     * Copied into HcridSession on every saveParams call, so an unset value writes 0 there rather
     * than leaving the old value.
     */
    private int gmsSupport_;
    
    /**
     * BackIP structure data.
     *
     */
    public static class IPInfo extends JsonBean
    {
        /**
         * Address of one backup entry; the whole list is handed to StartupIpView and IpInfoHolder
         * by saveParams.
         */
        @FieldSecurity(security = SecurityLevel.PRIVACY)
        public String uri_;
        /**
         * Public integer carried with each backup entry; there are no accessors, so callers read
         * the field directly.
         */
        @FieldSecurity(security = SecurityLevel.PRIVACY)
        public int use_;

    }
    
    /**
     * Tab information.
     *
     */
    public static class TabInfo extends JsonBean implements Serializable
    {
        /**
         * Values expected in style_, as its comment lists; setStyle_ does not check against them.
         */
        public static final int STYLE_DEF = 0;
        public static final int STYLE_IMM = 1;
        /**
         * Not read anywhere inside this class; it only defines the string for callers.
         */
        public static final String SELECTED_TAG = "1";
        
        /**
         * Fixed stream version for Java serialization; changing it makes TabInfo objects
         * serialized earlier fail to deserialize.
         */
        private static final long serialVersionUID = -7359843954110334175L;
        
        /**
         * TabInfo implements Serializable, so every nested bean type held in its fields implements
         * it too; a non-transient field of a non-serializable type would make writing a TabInfo
         * throw NotSerializableException.
         */
        @NetworkTransmission
        private TabTitleSelectColor tabTitleSelectColor;
        
        /**
         * Free-form string stored as given; toString prints it.
         */
        private String currentTag_;
        
        private String tabId_;
        
        /**
         * Stored next to tabId_ with no link between the two enforced here.
         */
        private String realTabId_;
        
        private String tabName_;
        
        private String tabIcon_;
        
        private String tabIconClicked_;
        
        private String statKey_;
        
        private String funFlag_;
        
        @NetworkTransmission
        private String titleType;
        
        @NetworkTransmission
        private Red red;
        
        @NetworkTransmission
        private Bubble bubble;
        
        @NetworkTransmission
        private EnhanceIcon enhanceIcon;
        
        @NetworkTransmission
        private TabHeaderImage tabHeaderImage;
        
        @NetworkTransmission
        private SetGray setGray;
        
        @NetworkTransmission
        private String searchSchema;
        
        @NetworkTransmission
        private String searchRecommendUri;
        
        @NetworkTransmission
        private int titleIconType;
        
        @NetworkTransmission
        private TabTitleSelectColorAtmospherePic tabTitleSelectColorAtmospherePic;
        
        @NetworkTransmission
        private String engineerVersion;
        
        /**
         * Stored as a plain int; nothing here keeps it consistent with whether tabInfo_ is empty.
         */
        private int hasChild_;

        /**
         * Defaults to 41 when the reply leaves it unset, unlike the other int fields which default
         * to 0.
         */
        private int marginTop_ = 41;
        
        /**
         * Style of each tab.
         *
         * @attr ref STYLE_DEF Original page style
         * @attr ref STYLE_IMM page style in imm
         */
        private int style_;
        
        /**
         * Swipe-down refresh flag.
         *
         */
        private int swipeDownRefresh_;
        
        /**
         * Starts at 0; the class only stores and returns it.
         */
        private int fixedSort_ = 0;
        
        /**
         * Has no trailing underscore, unlike most fields here; toString prints it first.
         */
        private int index;
        
        /**
         * Child tabs of the same type, so tabs can form a tree of any depth; null when never set.
         */
        private List<TabInfo> tabInfo_;
        
        @NetworkTransmission
        private String contentType;

        public String getCurrentTag_()
        {
            return currentTag_;
        }

        public void setCurrentTag_(String tag)
        {
            currentTag_ = tag;
        }

        public String getTabId_()
        {
            return tabId_;
        }

        public void setTabId_(String tabId)
        {
            tabId_ = tabId;
        }

        public String getRealTabId_()
        {
            return realTabId_;
        }

        public void setRealTabId_(String realTabId)
        {
            realTabId_ = realTabId;
        }

        public String getTabName_()
        {
            return tabName_;
        }

        public void setTabName_(String tabName)
        {
            tabName_ = tabName;
        }

        public String getTabIcon_()
        {
            return tabIcon_;
        }

        public void setTabIcon_(String tabIcon)
        {
            tabIcon_ = tabIcon;
        }

        public String getTabIconClicked_()
        {
            return tabIconClicked_;
        }

        public void setTabIconClicked_(String tabIconClicked)
        {
            tabIconClicked_ = tabIconClicked;
        }

        public int getMarginTop_()
        {
            return marginTop_;
        }

        public void setMarginTop_(int marginTop)
        {
            this.marginTop_ = marginTop;
        }
        
        /**
         * Keeps the caller's list reference, so later changes to that list show through
         * getTabInfo_.
         */
        public void setTabInfo_(List<TabInfo> tabInfo)
        {
            this.tabInfo_ = tabInfo;
        }
        
        public List<TabInfo> getTabInfo_()
        {
            return tabInfo_;
        }

        public String getStatKey_()
        {
            return statKey_;
        }

        public void setStatKey_(String statKey)
        {
            this.statKey_ = statKey;
        }

        public int getStyle_()
        {
            return style_;
        }

        public void setStyle_(int style)
        {
            this.style_ = style;
        }

        public int getSwipeDownRefresh_()
        {
            return swipeDownRefresh_;
        }

        public void setSwipeDownRefresh_(int swipeDownRefresh)
        {
            this.swipeDownRefresh_ = swipeDownRefresh;
        }

        public int getFixedSort_()
        {
            return fixedSort_;
        }

        public void setFixedSort_(int fixedSort)
        {
            this.fixedSort_ = fixedSort;
        }

        public String getTitleType()
        {
            return titleType;
        }

        public void setTitleType(String titleType)
        {
            this.titleType = titleType;
        }

        public Red getRed()
        {
            return red;
        }

        public void setRed(Red red)
        {
            this.red = red;
        }

        public Bubble getBubble()
        {
            return bubble;
        }

        public void setBubble(Bubble bubble)
        {
            this.bubble = bubble;
        }

        public int getIndex()
        {
            return index;
        }

        public void setIndex(int index)
        {
            this.index = index;
        }

        public EnhanceIcon getEnhanceIcon()
        {
            return enhanceIcon;
        }

        public void setEnhanceIcon(EnhanceIcon enhanceIconsList)
        {
            enhanceIcon = enhanceIconsList;
        }
        
        public TabHeaderImage getTabHeaderImage()
        {
            return tabHeaderImage;
        }

        public void setTabHeaderImage(TabHeaderImage tabHeaderImage)
        {
            this.tabHeaderImage = tabHeaderImage;
        }

        public SetGray getSetGray()
        {
            return setGray;
        }

        public void setSetGray(SetGray setGray)
        {
            this.setGray = setGray;
        }

        public String getSearchSchema()
        {
            return searchSchema;
        }

        public void setSearchSchema(String searchSchema)
        {
            this.searchSchema = searchSchema;
        }

        public String getSearchRecommendUri()
        {
            return searchRecommendUri;
        }

        public void setSearchRecommendUri(String searchRecommendUri)
        {
            this.searchRecommendUri = searchRecommendUri;
        }

        public int getTitleIconType()
        {
            return titleIconType;
        }

        public void setTitleIconType(int titleIconType)
        {
            this.titleIconType = titleIconType;
        }

        public String getFunFlag_()
        {
            return funFlag_;
        }

        public void setFunFlag_(String funFlag_)
        {
            this.funFlag_ = funFlag_;
        }

        public int getHasChild_()
        {
            return hasChild_;
        }

        public void setHasChild_(int hasChild_)
        {
            this.hasChild_ = hasChild_;
        }

        public TabTitleSelectColor getTabTitleSelectColor()
        {
            return tabTitleSelectColor;
        }

        public void setTabTitleSelectColor(TabTitleSelectColor tabTitleSelectColor)
        {
            this.tabTitleSelectColor = tabTitleSelectColor;
        }

        public TabTitleSelectColorAtmospherePic getTabTitleSelectColorAtmospherePic()
        {
            return tabTitleSelectColorAtmospherePic;
        }

        public void setTabTitleSelectColorAtmospherePic(
                TabTitleSelectColorAtmospherePic tabTitleSelectColorAtmospherePic)
        {
            this.tabTitleSelectColorAtmospherePic = tabTitleSelectColorAtmospherePic;
        }

        public String getEngineerVersion()
        {
            return engineerVersion;
        }

        public void setEngineerVersion(String engineerVersion)
        {
            this.engineerVersion = engineerVersion;
        }

        public String getContentType()
        {
            return contentType;
        }

        public void setContentType(String contentType)
        {
            this.contentType = contentType;
        }

        @Override
        public String toString()
        {
            // Builds a short debug string with only the index, ID, name, tag, margin, stat key,
            // style and refresh flag; the nested beans and child list are left out. The 256 is
            // just the builder's starting capacity and grows if the text is longer.
            return new StringBuilder(256).append("TabInfo [index=").append(getIndex())
                    .append(", tabId_=").append(getTabId_()).append(", tabName_=")
                    .append(getTabName_()).append(", currentTag_=").append(getCurrentTag_())
                    .append(", marginTop_=").append(getMarginTop_()).append(", statKey_=")
                    .append(getStatKey_()).append(", style_=").append(getStyle_())
                    .append(", swipeDownRefresh_=").append(getSwipeDownRefresh_())
                    .append("]").toString();
        }

        /**
         * Bubble.
         *
         */
        public static class Bubble extends JsonBean implements Serializable
        {
            /**
             * Values documented for displayRule; other values pass through setDisplayRule
             * unchecked.
             */
            public static final int BUBBLE_DISPLAY_RULE_ALWAYS = 1;
            public static final int BUBBLE_DISPLAY_RULE_ONCE = 2;
            private static final long serialVersionUID = -9059544603439376593L;
            
            /**
             * Both ends of the show window are stored as given; nothing here checks that begin
             * comes before end.
             */
            @NetworkTransmission
            private long showTimeEnd;
            
            @NetworkTransmission
            private long showTimeBegin;
            
            @NetworkTransmission
            private String description;
            
            @NetworkTransmission
            private int displayRule;
            
            /**
             * Gets the show time end.
             *
             * @return the show time end
             */
            public long getShowTimeEnd()
            {
                return showTimeEnd;
            }
            
            /**
             * Sets the show time end.
             *
             * @param showTimeEnd
             *            the new show time end
             */
            public void setShowTimeEnd(long showTimeEnd)
            {
                this.showTimeEnd = showTimeEnd;
            }
            
            /**
             * Gets the show time begin.
             *
             * @return the show time begin
             */
            public long getShowTimeBegin()
            {
                return showTimeBegin;
            }
            
            /**
             * Sets the show time begin.
             *
             * @param showTimeBegin
             *            the new show time begin
             */
            public void setShowTimeBegin(long showTimeBegin)
            {
                this.showTimeBegin = showTimeBegin;
            }
            
            /**
             * Gets the description.
             *
             * @return the description
             */
            public String getDescription()
            {
                return description;
            }
            
            /**
             * Sets the description.
             *
             * @param description
             *            the new description
             */
            public void setDescription(String description)
            {
                this.description = description;
            }

            /**
             * Returns the display rule.
             * 
             * @return the display rule
             * @see #BUBBLE_DISPLAY_RULE_ALWAYS
             * @see #BUBBLE_DISPLAY_RULE_ONCE
             */
            public int getDisplayRule()
            {
                return displayRule;
            }
            
            /**
             * Accepts any int, not only the two rule constants.
             */
            public void setDisplayRule(int displayRule)
            {
                this.displayRule = displayRule;
            }
        }

        /**
         * Red.
         *
         */
        public static class Red extends JsonBean implements Serializable
        {
            
            /**
             * Values documented for type; setType stores any int without checking.
             */
            public static final int RED_TYPE_SEARCH_RESULT = 1;
            public static final int RED_TYPE_MAJOR_REVERSION = 2;
            
            private static final long serialVersionUID = -3159818906123827958L;
            
            @NetworkTransmission
            private long showTimeEnd;
            
            @NetworkTransmission
            private long showTimeBegin;
            
            /**
             * Keeps the list reference as given; null when the reply leaves it unset.
             */
            @NetworkTransmission
            private List<String> ids;
            
            @NetworkTransmission
            private int type;
            
            public long getShowTimeEnd()
            {
                return showTimeEnd;
            }
            
            public void setShowTimeEnd(long showTimeEnd)
            {
                this.showTimeEnd = showTimeEnd;
            }
            
            public long getShowTimeBegin()
            {
                return showTimeBegin;
            }
            
            public void setShowTimeBegin(long showTimeBegin)
            {
                this.showTimeBegin = showTimeBegin;
            }
            
            public List<String> getIds()
            {
                return ids;
            }
            
            public void setIds(List<String> ids)
            {
                this.ids = ids;
            }
            
            /**
             * Returns the red type.
             * 
             * @return the type
             * @see #RED_TYPE_MAJOR_REVERSION
             * @see #RED_TYPE_SEARCH_RESULT
             */
            public int getType()
            {
                return type;
            }
            
            public void setType(int type)
            {
                this.type = type;
            }
        }
        
        /**
         * Tab header image.
         *
         */
        public static class TabHeaderImage extends JsonBean implements Serializable
        {

            private static final long serialVersionUID = 6486905576032984545L;
            
            /**
             * One image string for each grid size; each is stored independently and any of them
             * may be null.
             */
            @NetworkTransmission
            private String fourGrids;
            
            @NetworkTransmission
            private String eightGrids;
            
            @NetworkTransmission
            private String twelveGrids;

            public String getFourGrids()
            {
                return fourGrids;
            }

            public void setFourGrids(String fourGrids)
            {
                this.fourGrids = fourGrids;
            }

            public String getEightGrids()
            {
                return eightGrids;
            }

            public void setEightGrids(String eightGrids)
            {
                this.eightGrids = eightGrids;
            }

            public String getTwelveGrids()
            {
                return twelveGrids;
            }

            public void setTwelveGrids(String twelveGrids)
            {
                this.twelveGrids = twelveGrids;
            }
        }

        /**
         * Holds the isSetGray flag plus a begin and end time, all stored as given with no ordering
         * or range check.
         */
        public static class SetGray extends JsonBean implements Serializable
        {

            private static final long serialVersionUID = -6828583387586743202L;

            @NetworkTransmission
            private int isSetGray;

            @NetworkTransmission
            private long setGrayEndTime;

            @NetworkTransmission
            private long setGrayBeginTime;

            public int getIsSetGray()
            {
                return isSetGray;
            }

            public void setIsSetGray(int isSetGray)
            {
                this.isSetGray = isSetGray;
            }

            public long getSetGrayEndTime()
            {
                return setGrayEndTime;
            }

            public void setSetGrayEndTime(long setGrayEndTime)
            {
                this.setGrayEndTime = setGrayEndTime;
            }

            public long getSetGrayBeginTime()
            {
                return setGrayBeginTime;
            }

            public void setSetGrayBeginTime(long setGrayBeginTime)
            {
                this.setGrayBeginTime = setGrayBeginTime;
            }
        }
        
        /**
         * Two colour strings, selected and not selected; TabTitleSelectColorAtmospherePic below
         * has the same two fields under a separate type, so each can be set on its own.
         */
        public static class TabTitleSelectColor extends JsonBean implements Serializable
        {

            private static final long serialVersionUID = 8034123391613956974L;
            
            @NetworkTransmission
            private String tabTitleSelectedColor;
            
            @NetworkTransmission
            private String tabTitleNotSelectedColor;

            public String getTabTitleSelectedColor()
            {
                return tabTitleSelectedColor;
            }

            public void setTabTitleSelectedColor(String tabTitleSelectedColor)
            {
                this.tabTitleSelectedColor = tabTitleSelectedColor;
            }

            public String getTabTitleNotSelectedColor()
            {
                return tabTitleNotSelectedColor;
            }

            public void setTabTitleNotSelectedColor(String tabTitleNotSelectedColor)
            {
                this.tabTitleNotSelectedColor = tabTitleNotSelectedColor;
            }
        }
        
        /**
         * Same shape as TabTitleSelectColor but held in its own TabInfo field, so the two colour
         * pairs never share an instance.
         */
        public static class TabTitleSelectColorAtmospherePic extends JsonBean implements Serializable
        {

            private static final long serialVersionUID = 1557125015309250380L;
            
            @NetworkTransmission
            private String tabTitleSelectedColor;
            
            @NetworkTransmission
            private String tabTitleNotSelectedColor;

            public String getTabTitleSelectedColor()
            {
                return tabTitleSelectedColor;
            }

            public void setTabTitleSelectedColor(String tabTitleSelectedColor)
            {
                this.tabTitleSelectedColor = tabTitleSelectedColor;
            }

            public String getTabTitleNotSelectedColor()
            {
                return tabTitleNotSelectedColor;
            }

            public void setTabTitleNotSelectedColor(String tabTitleNotSelectedColor)
            {
                this.tabTitleNotSelectedColor = tabTitleNotSelectedColor;
            }
        }
    }
    
    /**
     * The construction method.
     */
    public StartupResponse()
    {
        // The return code starts at 1 (MUST_LOGIN), not SUCCESS (0), so it only reads as success
        // once a value of 0 is set later.
        setRtnCode_(MUST_LOGIN);
        
    }
    
    /**
     * Whether a log report flag means reporting.
     * 
     * @return true for the report or default flag
     */
    private boolean getLogReport(int code)
    {
        // Only 1 and -1 mean report; 0 or any other value gives false. Example: an unset
        // cdnLogReport_ stays -1 and yields true, while a reply carrying 0 yields false.
        return REPORT_YES == code || REPORT_DEFAULT == code;
    }

    /**
     * save params of the response.
     */
    public void saveParams()
    {
        // Passes null, so the overload falls back to HiSpaceConfig.getCode() for the service type.
        saveParams(null);
    }

    /**
     * save params of request.
     * @param request RequestBean
     */
    public void saveParams(RequestBean request)
    {
        
        // Default service type; the instanceof test below is false for a null request, so null
        // needs no separate check.
        int serviceType = HiSpaceConfig.getCode();
        
        if (request instanceof BaseRequestBean)
        {
            // A BaseRequestBean supplies its own service type, so the signature further down is
            // stored under the service the request was sent for.
            serviceType = ((BaseRequestBean) request).getServiceType_();
        }
        // Copies isPad_ into DeviceProfile before the network and zone steps; no later step
        // depends on it.
        saveDeviceType();
        // save site ID.
        FeedbackUrls.setSiteId(getSiteID_());
        // pre-connection, backup IPs and the CDN log report flag.
        InterfaceBusManager.callMethod(StartupIpView.class).setRetryCount(getIsPreConn_());
        // backips_ has no initializer, so this passes null when the reply carries no backup list.
        InterfaceBusManager.callMethod(StartupIpView.class).setIpList(getBackips_());
        // Maps the CDN flag through getLogReport, so both the default -1 and 1 pass true and
        // anything else passes false.
        InterfaceBusManager.callMethod(StartupIpView.class).setSecure(getLogReport(getCdnLogReport_()));
        // The same list reference also goes to IpInfoHolder, so both holders see one list.
        IpInfoHolder.getInstance().setIpInfos(getBackips_());
        // save physical address.
        if (roamingTime_ <= 0)
        {
            // Clearing branch for a period of 0 or less: the stored zone and period are read first
            // because the combined key below can only be built before they are removed.
            String adderss = FlagSharedPref.getInstance().getString("physical_address", "");
            long roamTime = FlagSharedPref.getInstance().getLong("roam_time", 0L);
            // The combined key is removed only when a period is stored and the stored zone is
            // non-empty.
            if (0 != roamTime && !StringUtils.isEmpty(adderss))
            {
                // Key formed by appending the period to the zone, for example zone "AB" with
                // period 3600 gives "AB3600".
                String spKey = adderss + roamTime;
                FlagSharedPref.getInstance().remove2(spKey);
            }
            // Removing both stored values and resetting the session to 0 and an empty zone leaves
            // no earlier roaming state behind.
            FlagSharedPref.getInstance().remove2("physical_address");
            FlagSharedPref.getInstance().remove2("roam_time");
            HcridSession.getInstance().setRoamingTime(0L);
            HcridSession.getInstance().setLastPhyZone("");
        }else
        {
            // A positive period is written to preferences and the session; the zone is handled by
            // the next step.
            FlagSharedPref.getInstance().putLong("roam_time", roamingTime_);
            HcridSession.getInstance().setRoamingTime(roamingTime_);
        }
        // Runs after both branches, so a non-empty zone is written even when roaming was just
        // cleared: roamingTime_ 0 with phyZone_ "AB" leaves roam_time removed but physical_address
        // set to "AB". An empty zone leaves the stored value as it was, or removed if the clearing
        // branch ran.
        if (!StringUtils.isEmpty(phyZone_))
        {
            FlagSharedPref.getInstance().putString("physical_address", phyZone_);
            HcridSession.getInstance().setLastPhyZone(phyZone_);
        }
        // Only a non-empty signature is stored; an empty or null one leaves HcridSession's
        // signature for that service type untouched.
        if (!TextUtils.isEmpty(getSign_()))
        {
            HcridSession.getInstance().setSign(getSign_(), serviceType);
            // Logs only that the signature changed, not its value.
            ServerRequestKit.INSTANCE.d(TAG, "sign changed.");
        }
        
        // Written unconditionally, so a reply without this field overwrites the session value with
        // 0.
        HcridSession.getInstance().setGmsSupport(gmsSupport_);
        
    }
    
    private void saveDeviceType()
    {
        DeviceProfile.getInstance().setPadFlag(getIsPad_());
    }

    /**
     * Gets the isGetSurprise_.
     * 
     * @return int isGetSurprise_.
     */
    public int getIsGetSurprise_()
    {
        return isGetSurprise_;
    }
    
    /**
     * Stored only; saveParams reads the CDN flag but neither this one nor the big-data flag.
     */
    public int getBiLogReport_()
    {
        return biLogReport_;
    }

    public void setIsGetSurprise_(int isGetSurprise)
    {
        this.isGetSurprise_ = isGetSurprise;
    }
    
    public void setBiLogReport_(int biLogReport)
    {
        this.biLogReport_ = biLogReport;
    }

    public int getBigDataLogReport_()
    {
        return bigDataLogReport_;
    }

    public void setBigDataLogReport_(int bigDataLogReport)
    {
        this.bigDataLogReport_ = bigDataLogReport;
    }
    
    public int getCdnLogReport_()
    {
        return cdnLogReport_;
    }
    
    public void setCdnLogReport_(int cdnLogReport)
    {
        this.cdnLogReport_ = cdnLogReport;
    }

    /**
     * Defaults to MUST_LOGIN (1) when the reply leaves it unset.
     */
    public int getmLogin_()
    {
        return mLogin_;
    }
    
    public void setmLogin_(int mLogin)
    {
        this.mLogin_ = mLogin;
    }
    
    /**
     * Defaults to 1 when the reply leaves it unset.
     */
    public int getIsServiceZone_()
    {
        return isServiceZone_;
    }

    public void setIsServiceZone_(int isServiceZone)
    {
        this.isServiceZone_ = isServiceZone;
    }
    
    public int getIsPad_()
    {
        return isPad_;
    }
    
    public void setIsPad_(int isPad)
    {
        this.isPad_ = isPad;
    }
    
    public int getIsAddUrl_()
    {
        return isAddUrl_;
    }
    
    public void setIsAddUrl_(int isAddUrl)
    {
        this.isAddUrl_ = isAddUrl;
    }
    
    public int getIsPreConn_()
    {
        return isPreConn_;
    }

    public void setIsPreConn_(int isPreConn)
    {
        this.isPreConn_ = isPreConn;
    }
    
    public int getSupCloudGame()
    {
        return supCloudGame;
    }

    public void setSupCloudGame(int supCloudGame)
    {
        this.supCloudGame = supCloudGame;
    }
    
    public UrlInfo getAddUrlInfo_()
    {
        return addUrlInfo_;
    }

    public void setAddUrlInfo_(UrlInfo addUrlInfo)
    {
        this.addUrlInfo_ = addUrlInfo;
    }

    public int getSiteID_()
    {
        return siteID_;
    }

    public void setSiteID_(int siteid)
    {
        this.siteID_ = siteid;
    }
    
    public int getAgeRange_()
    {
        return ageRange_;
    }

    public void setAgeRange_(int ageRange)
    {
        this.ageRange_ = ageRange;
    }

    public String getServiceZone_()
    {
        return serviceZone_;
    }

    public void setServiceZone_(String serviceZone)
    {
        this.serviceZone_ = serviceZone;
    }

    public String getPhyZone_()
    {
        return phyZone_;
    }
    
    public void setPhyZone_(String phyZone) 
    {
        this.phyZone_ = phyZone;
    }

    /**
     * Returns the stored list itself, not a copy; null when never set.
     */
    public List<IPInfo> getBackips_()
    {
        return backips_;
    }

    public void setBackips_(List<IPInfo> backips)
    {
        this.backips_ = backips;
    }

    public List<KeywordInfo> getCarouselKeywords_()
    {
        return carouselKeywords_;
    }

    public void setCarouselKeywords_(List<KeywordInfo> carouselKeywords)
    {
        this.carouselKeywords_ = carouselKeywords;
    }
    
    public List<TabInfo> getTabInfo_()
    {
        return tabInfo_;
    }

    /**
     * The parameter shares the field's name, so this. is needed to reach the field.
     */
    public void setTabInfo_(List<TabInfo> tabInfo_)
    {
        this.tabInfo_ = tabInfo_;
    }
    
    public int getSupportWish_()
    {
        return supportWish_;
    }

    public void setSupportWish_(int supportWish)
    {
        this.supportWish_ = supportWish;
    }

    public int getGmsSupport_() {
        return gmsSupport_;
    }

    public void setGmsSupport_(int gmsSupport) {
        this.gmsSupport_ = gmsSupport;
    }

    public CountryInfo getSupportCountry_() {
        return supportCountry_;
    }

    /**
     * As above, this. is needed because the parameter hides the field.
     */
    public void setSupportCountry_(CountryInfo supportCountry_) {
        this.supportCountry_ = supportCountry_;
    }

    /**
     * roaming period; 0 or less when not roaming.
     * @return long
     */
    public long getRoamingTime_()
    {
        // saveParams treats 0 or less as not roaming and clears the stored roaming data.
        return roamingTime_;
    }
    
    /**
     * Any long is accepted; negative values act the same as 0 in saveParams.
     */
    public void setRoamingTime_(long roamingTime)
    {
        this.roamingTime_ = roamingTime;
    }

    public String getSign_()
    {
        return sign_;
    }
    
    public void setSign_(String sign)
    {
        this.sign_ = sign;
    }

    /**
     * EnhanceIcon.
     *
     */
    public static class EnhanceIcon extends JsonBean implements Serializable
    {
        /**
         * EnhanceIcon is held by TabInfo, so it implements Serializable like TabInfo's other
         * nested beans; changing this value breaks reading earlier serialized instances.
         */
        private static final long serialVersionUID = 4639843084210332173L;

        /**
         * The show window ends are stored as given, with no check that begin precedes end.
         */
        @NetworkTransmission
        private long showTimeBegin;

        @NetworkTransmission
        private long showTimeEnd;

        @NetworkTransmission
        private String enhanceIcon;

        @NetworkTransmission
        private String enhanceClickedIcon;

        /**
         * type and iconSizeType are raw ints; no constants for them are defined here and the
         * setters accept any value.
         */
        @NetworkTransmission
        private int type;

        @NetworkTransmission
        private int iconSizeType;

        public long getShowTimeBegin()
        {
            return showTimeBegin;
        }

        public void setShowTimeBegin(long showTimeBegin)
        {
            this.showTimeBegin = showTimeBegin;
        }

        public long getShowTimeEnd()
        {
            return showTimeEnd;
        }

        public void setShowTimeEnd(long showTimeEnd)
        {
            this.showTimeEnd = showTimeEnd;
        }

        public String getEnhanceIcon()
        {
            return enhanceIcon;
        }

        public void setEnhanceIcon(String enhanceIcon)
        {
            this.enhanceIcon = enhanceIcon;
        }

        public String getEnhanceClickedIcon()
        {
            return enhanceClickedIcon;
        }

        public void setEnhanceClickedIcon(String enhanceClickedIcon)
        {
            this.enhanceClickedIcon = enhanceClickedIcon;
        }

        public int getType()
        {
            return type;
        }

        public void setType(int type)
        {
            this.type = type;
        }

        public int getIconSizeType()
        {
            return iconSizeType;
        }

        public void setIconSizeType(int iconSizeType)
        {
            this.iconSizeType = iconSizeType;
        }
    }
}
