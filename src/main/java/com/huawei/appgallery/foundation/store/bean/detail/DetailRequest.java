package com.huawei.appgallery.foundation.store.bean.detail;

import android.content.Context;
import android.text.TextUtils;

import com.huawei.appgallery.foundation.deviceinfo.DeviceInfoUtil2;
import com.huawei.appgallery.foundation.store.bean.spilt.DeviceSpec;
import com.huawei.appgallery.foundation.ui.framework.cardframe.bean.BaseDetailRequest;
import com.huawei.appgallery.jsonkit.api.annotation.FieldSecurity;
import com.huawei.appgallery.jsonkit.api.annotation.SecurityLevel;
import com.huawei.appmarket.framework.app.AppFrameworkUtils;
import com.huawei.appmarket.sdk.service.app.ApplicationWrapper;
import com.huawei.appmarket.support.storage.FlagSharedPref;
import com.tortetia.litegames.DeviceUtil;
import com.tortetia.litegames.OaidService;
import com.huawei.appgallery.foundation.apikit.InterfaceBusManager;
import com.tortetia.litegames.DeviceProfile;

/**
 * The common bean of detail page request
 */
public class DetailRequest extends BaseDetailRequest {

    /**
     * api method
     */
    public static final String APIMETHOD = "client.getTabDetail";

    /**
     * version number
     */
    public static final String VER_NUMBER = "1.1";

    /**
     * Starts as an empty string rather than null, unlike the other string fields.
     */
    private String contentPkg_ = "";

    /**
     * user search words
     */
    private String inputWord_;

    private String channelNo_;

    private String wishIds_;

    private int fid_;

    private String accessId_;

    private int isSupportPage_;

    /**
     * slat_, slng_, cityId_ and oaid_ are marked with SecurityLevel.PRIVACY. Keep the annotation
     * on any field of the same kind that is added.
     */
    @FieldSecurity(security = SecurityLevel.PRIVACY)
    private String slat_;

    @FieldSecurity(security = SecurityLevel.PRIVACY)
    private String slng_;

    /**
     * This field is public, and its accessors are getSortSpinner/setSortSpinner, without the
     * trailing underscore.
     */
    public String sortSpinner_;

    private String sortType_;

    private String aId_;

    @FieldSecurity(security = SecurityLevel.PRIVACY)
    private String cityId_;

    private String spinner_;

    private String dataFilterSwitch_;

    private int translateFlag_;

    private String needFilteredApps_;

    private String scheme_;

    private String domainId_;

    private DeviceSpec deviceSpecParams_;

    private String installedVersionCode_;

    @FieldSecurity(security = SecurityLevel.PRIVACY)
    private String oaid_;

    // Start-up duration
    private long roamingTime_;

    /**
     * Changing this UID makes previously serialized requests fail to deserialize.
     */
    private static final long serialVersionUID = 6539635892906602379L;

    /**
     * The same check as in DetailGESRequest: page support only on devices that are neither pads
     * nor folded.
     */
    private static boolean isSupportPageDevice() {
        DeviceProfile config = DeviceProfile.getInstance();
        return !config.isPad() && !DeviceInfoUtil2.isFolded();
    }

    private static DetailRequest newInstance(String uri, int reqPageNum) {
        DetailRequest request = new DetailRequest();
        request.setMethod_(APIMETHOD);
        // The store API is set here per request. DetailGESRequest sets its own in the constructor.
        request.setStoreApi("clientApi");
        request.setUri_(uri);
        request.setMaxResults_(25);
        // reqPageNum is stored as given, with no range check.
        request.setReqPageNum_(reqPageNum);
        request.setVer_(VER_NUMBER);
        // Reads "roam_time" from FlagSharedPref, giving 0 when it was never stored.
        request.setRoamingTime_(FlagSharedPref.getInstance()
                .getLong("roam_time", 0L));
        if (isSupportPageDevice()) {
            request.setIsSupportPage_(1);
        }

        // Request id and OAID are set last, after paging, version and roaming time.
        request.setRequestId(request.createRequestId());
        request.setOaid(InterfaceBusManager.callMethod(OaidService.class).getOaid());
        return request;
    }

    /**
     * @param uri uri
     * @param serviceType service type
     * @param reqPageNum server request num
     * @return a DetailRequest
     */
    public static DetailRequest newInstance(String uri, int serviceType, int reqPageNum) {
        DetailRequest ret = newInstance(uri, reqPageNum);
        // Sets max results to 25 again, the same value the private builder used.
        ret.setMaxResults_(25);
        ret.setServiceType_(serviceType);
        return ret;
    }

    /**
     * @param uri uri
     * @param isJumpKey key of distribution jump
     * @param serviceType service type
     * @param reqPageNum server request num
     * @return a DetailRequest
     */
    @Deprecated
    public static DetailRequest newInstance(String uri, String isJumpKey, int serviceType, int reqPageNum) {
        // isJumpKey is ignored, so the result is the same as the three-argument overload.
        return newInstance(uri, serviceType, reqPageNum);
    }

    /**
     * @return aId_
     */
    public String getaId_() {
        return aId_;
    }

    /**
     * @return cityId
     */
    public String getCityId_() {
        return cityId_;
    }

    /**
     * @param aId_ aId_
     */
    public void setaId_(String aId_) {
        this.aId_ = aId_;
    }

    /**
     * @param cityId_ cityId_
     */
    public void setCityId_(String cityId_) {
        this.cityId_ = cityId_;
    }

    /**
     * @return channel no
     */
    public String getChannelNo_() {
        return channelNo_;
    }

    /**
     * @param channelNo_ channel no
     */
    public void setChannelNo_(String channelNo_) {
        this.channelNo_ = channelNo_;
    }

    /**
     * @return spinner_ spinner_
     */
    public String getSpinner_() {
        return spinner_;
    }

    /**
     * @param spinner_ spinner_
     */
    public void setSpinner_(String spinner_) {
        this.spinner_ = spinner_;
    }

    /**
     * @return sortSpinner_
     */
    public String getSortSpinner() {
        return sortSpinner_;
    }

    /**
     * @param sortSpinner sortSpinner
     */
    public void setSortSpinner(String sortSpinner) {
        this.sortSpinner_ = sortSpinner;
    }

    /**
     * @return sort type
     */
    public String getSortType_() {
        return sortType_;
    }

    /**
     * @param sortType_ sort type
     */
    public void setSortType_(String sortType_) {
        this.sortType_ = sortType_;
    }

    /**
     * @return accessId_
     */
    public String getAccessId_() {
        return accessId_;
    }

    /**
     * @param accessId_ accessId_
     */
    public void setAccessId_(String accessId_) {
        this.accessId_ = accessId_;
    }

    /**
     * @return isSupportPage_
     */
    public int getIsSupportPage_() {
        return isSupportPage_;
    }

    /**
     * @param isSupportPage_ isSupportPage_
     */
    public void setIsSupportPage_(int isSupportPage_) {
        this.isSupportPage_ = isSupportPage_;
    }

    /**
     * @return wishIds_
     */
    public String getWishIds_() {
        return wishIds_;
    }

    /**
     * @param wishIds_ wishIds_
     */
    public void setWishIds_(String wishIds_) {
        this.wishIds_ = wishIds_;
    }

    /**
     * @return slat_
     */
    public String getSlat_() {
        return slat_;
    }

    /**
     * @param slat_ slat_
     */
    public void setSlat_(String slat_) {
        this.slat_ = slat_;
    }

    /**
     * @return slng_
     */
    public String getSlng_() {
        return slng_;
    }

    /**
     * @param slng_ slng_
     */
    public void setSlng_(String slng_) {
        this.slng_ = slng_;
    }

    /**
     * @return fid slide id
     */
    public int getFid_() {
        return fid_;
    }

    /**
     * @return user input words
     */
    public String getInputWord_() {
        return inputWord_;
    }

    /**
     * @param inputWord_ user input words
     */
    public void setInputWord_(String inputWord_) {
        this.inputWord_ = inputWord_;
    }

    /**
     * @param fid_ slide id
     */
    public void setFid_(int fid_) {
        this.fid_ = fid_;
    }

    /**
     * @return cache id
     */
    @Override
    public String getCacheID() {
        // The cache key is the uri without its query, then the language, then the service type
        // when it is valid. For example, uri "a|b?x=1", language "en" and valid service type 3
        // give "a|ben3". Page number and input word are not part of the key, so every page of one
        // uri shares it.
        StringBuilder sb = new StringBuilder(64);
        if (!TextUtils.isEmpty(getUri_())) {
            // "?" is escaped because split takes a regex. With no "?" in the uri, element 0 is the
            // whole uri, and a uri starting with "?" gives an empty prefix.
            sb.append(getUri_().split("\\?")[0]);
        }
        sb.append(DeviceUtil.getLanguage());
        // With an invalid service type nothing is appended, so such requests share the key of a
        // request with no service type.
        if (AppFrameworkUtils.isValidServiceType(getServiceType_())) {
            sb.append(String.valueOf(getServiceType_()));
        }
        return sb.toString();
    }

    /**
     * @return content package name
     */
    public String getContentPkg_() {
        return contentPkg_;
    }

    /**
     * @param contentPkg_ content package name
     */
    public void setContentPkg_(String contentPkg_) {
        this.contentPkg_ = contentPkg_;
    }

    /**
     * @return dataFilterSwitch_
     */
    public String getDataFilterSwitch_() {
        return dataFilterSwitch_;
    }

    /**
     * @return translateFlag_
     */
    public int getTranslateFlag_() {
        return translateFlag_;
    }

    /**
     * @return needFilteredApps_
     */
    public String getNeedFilteredApps_() {
        return needFilteredApps_;
    }

    /**
     * @param dataFilterSwitch_ dataFilterSwitch_
     */
    public void setDataFilterSwitch_(String dataFilterSwitch_) {
        this.dataFilterSwitch_ = dataFilterSwitch_;
    }

    /**
     * @param translateFlag_ translateFlag_
     */
    public void setTranslateFlag_(int translateFlag_) {
        this.translateFlag_ = translateFlag_;
    }

    /**
     * @param needFilteredApps_ needFilteredApps_
     */
    public void setNeedFilteredApps_(String needFilteredApps_) {
        this.needFilteredApps_ = needFilteredApps_;
    }

    /**
     * @return scheme_ wake-up scheme
     */
    public String getScheme_() {
        return scheme_;
    }

    /**
     * @param scheme_ scheme_ wake-up scheme
     */
    public void setScheme_(String scheme_) {
        this.scheme_ = scheme_;
    }

    /**
     * @return domainId_ domain id
     */
    public String getDomainId_() {
        return domainId_;
    }

    /**
     * @param domainId_ domain id
     */
    public void setDomainId_(String domainId_) {
        this.domainId_ = domainId_;
    }

    /**
     * Fills in the device spec after the request values are set.
     */
    @Override
    protected void onSetValue() {
        // The superclass values are applied first, then the device spec is rebuilt with full spec
        // on. This replaces any spec set earlier through setDeviceSpecParams.
        super.onSetValue();
        setDeviceSpec();
    }

    /**
     * set device spec
     */
    private void setDeviceSpec() {
        Context context = ApplicationWrapper.getInstance().getContext();
        deviceSpecParams_ = new DeviceSpec.Builder(context).setBaseRequired(true).build();
    }

    /**
     * @return DeviceSpec
     */
    public DeviceSpec getDeviceSpecParams() {
        // Null until onSetValue or setDeviceSpecParams has run.
        return deviceSpecParams_;
    }

    public String getInstalledVersionCode() {
        return installedVersionCode_;
    }

    /**
     * @param deviceSpecParams DeviceSpec
     */
    public void setDeviceSpecParams(DeviceSpec deviceSpecParams) {
        this.deviceSpecParams_ = deviceSpecParams;
    }

    /**
     * @param installedVersionCode version code
     */
    public void setInstalledVersionCode(String installedVersionCode) {
        this.installedVersionCode_ = installedVersionCode;
    }

    /**
     * @return oaid
     */
    public String getOaid() {
        return oaid_;
    }

    /**
     * @param oaid oaid
     */
    public void setOaid(String oaid) {
        this.oaid_ = oaid;
    }

    /**
     * @return The start-up duration.
     */
    public long getRoamingTime_() {
        return roamingTime_;
    }

    /**
     * Set the startup duration.
     *
     * @param roamingTime The start-up duration.
     */
    public void setRoamingTime_(long roamingTime) {
        this.roamingTime_ = roamingTime;
    }
}
