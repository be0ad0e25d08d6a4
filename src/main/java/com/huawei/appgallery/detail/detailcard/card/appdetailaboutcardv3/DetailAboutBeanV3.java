/*
 * Holds the about-card data read from the network: version, developer text and intro, plus nested
 * privacy and permission objects, with all fields marked @NetworkTransmission for the JSON layer.
 * Getters return stored values unchanged, so any of them may be null and the card checks for that.
 * AppPermission counts as present when either of its two lists has items, and AppPrivacy's
 * privacyData decides whether the card needs a URL or a detail id.
 */
package com.huawei.appgallery.detail.detailcard.card.appdetailaboutcardv3;

import com.huawei.appgallery.detail.detailcard.common.CommonPermissionGroupBean;
import com.huawei.appgallery.foundation.card.base.bean.BaseDistCardBean;
import com.huawei.appgallery.jsonkit.api.JsonBean;
import com.huawei.appgallery.jsonkit.api.annotation.NetworkTransmission;

import java.util.List;

public class DetailAboutBeanV3 extends BaseDistCardBean
{
    @NetworkTransmission
    private String appIntro;

    /**
     * Null makes the card treat permission as empty and show no permission data.
     */
    @NetworkTransmission
    private AppPermission appPermission;

    @NetworkTransmission
    private AppPrivacy appPrivacy;

    /**
     * Shown as-is in the developer row; an empty value hides the row with no placeholder.
     */
    @NetworkTransmission
    private String devNameInfo;

    /**
     * The card's title reads getName_() from the base bean, not this field.
     */
    @NetworkTransmission
    private String name;

    /**
     * An empty value hides the version row unless ctype_ is 4, which shows a placeholder instead.
     */
    @NetworkTransmission
    private String versionName;

    public String getAppIntro()
    {
        return appIntro;
    }

    public AppPermission getAppPermission()
    {
        return appPermission;
    }

    public AppPrivacy getAppPrivacy()
    {
        return appPrivacy;
    }

    public String getDevNameInfo()
    {
        return devNameInfo;
    }

    public String getName()
    {
        return name;
    }

    public String getVersionName()
    {
        return versionName;
    }

    public void setAppIntro(String appIntro)
    {
        this.appIntro = appIntro;
    }

    public void setAppPermission(AppPermission appPermission)
    {
        this.appPermission = appPermission;
    }

    public void setAppPrivacy(AppPrivacy appPrivacy)
    {
        this.appPrivacy = appPrivacy;
    }

    public void setDevNameInfo(String devNameInfo)
    {
        this.devNameInfo = devNameInfo;
    }

    public void setName(String name)
    {
        this.name = name;
    }

    public void setVersionName(String versionName)
    {
        this.versionName = versionName;
    }

    /**
     * Permission section: permissionName is the row text, and detailId is used for click reports
     * and as an exposure-tag fallback.
     */
    public static class AppPermission
        extends JsonBean
    {
        @NetworkTransmission
        private String detailId;

        /**
         * Grouped items; either this or list being non-empty makes permission count as present.
         */
        @NetworkTransmission
        private List<CommonPermissionGroupBean> groupList;

        @NetworkTransmission
        private String guideline;

        @NetworkTransmission
        private String intro;

        /**
         * Flat item list, checked alongside groupList when deciding whether permission data
         * exists.
         */
        @NetworkTransmission
        private List<CommonPermissionGroupBean.DetailPermissionItemBean> list;

        @NetworkTransmission
        private String permissionName;

        public String getDetailId()
        {
            return detailId;
        }

        public List<CommonPermissionGroupBean> getGroupList()
        {
            return groupList;
        }

        public String getGuideline()
        {
            return guideline;
        }

        public String getIntro()
        {
            return intro;
        }

        public List<CommonPermissionGroupBean.DetailPermissionItemBean> getList()
        {
            return list;
        }

        public String getPermissionName()
        {
            return permissionName;
        }

        public void setDetailId(String detailId)
        {
            this.detailId = detailId;
        }

        public void setGroupList(List<CommonPermissionGroupBean> groupList)
        {
            this.groupList = groupList;
        }

        public void setGuideline(String guideline)
        {
            this.guideline = guideline;
        }

        public void setIntro(String intro)
        {
            this.intro = intro;
        }

        public void setList(List<CommonPermissionGroupBean.DetailPermissionItemBean> list)
        {
            this.list = list;
        }

        public void setPermissionName(String permissionName)
        {
            this.permissionName = permissionName;
        }
    }

    /**
     * Privacy section: privacyName is the row text, and detailId is used for reports, the exposure
     * tag and the detail launcher.
     */
    public static class AppPrivacy
        extends JsonBean
    {
        @NetworkTransmission
        private String detailId;

        /**
         * Only compared against 1: at 1 the card requires detailId, otherwise it requires
         * privacyUrl. As a Java int it is 0 unless set, so an unset value takes the URL path.
         */
        @NetworkTransmission
        private int privacyData;

        @NetworkTransmission
        private String privacyName;

        /**
         * Required for privacy to count as present whenever privacyData is not 1.
         */
        @NetworkTransmission
        private String privacyUrl;

        public String getDetailId()
        {
            return detailId;
        }

        public int getPrivacyData()
        {
            return privacyData;
        }

        public String getPrivacyName()
        {
            return privacyName;
        }

        public String getPrivacyUrl()
        {
            return privacyUrl;
        }

        public void setDetailId(String detailId)
        {
            this.detailId = detailId;
        }

        public void setPrivacyData(int privacyData)
        {
            this.privacyData = privacyData;
        }

        public void setPrivacyName(String privacyName)
        {
            this.privacyName = privacyName;
        }

        public void setPrivacyUrl(String privacyUrl)
        {
            this.privacyUrl = privacyUrl;
        }
    }
}
