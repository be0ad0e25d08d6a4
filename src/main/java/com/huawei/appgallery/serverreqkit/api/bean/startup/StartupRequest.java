/*
 * Builds the startup request sent under the method name client.front2, and fills it in two stages.
 * newInstance creates the bean and runs setReqData, which fills values that describe the app
 * build, the display, the locale and the account zone, then derives the cache ID from some of
 * them. onSetValue overrides the BaseRequestBean hook: it calls the parent first, then refreshes
 * values that can change between calls, such as network state, root state, time zone, roaming
 * data, operator codes, CPU word size, memory and the HMOS and MagicUI values. Private helpers
 * each turn one device query into one field value, and the getters and setters let callers read or
 * override single fields.
 */
package com.huawei.appgallery.serverreqkit.api.bean.startup;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.text.TextUtils;

import com.hihonor.android.os.Build;
import com.huawei.appgallery.base.os.HwBuildEx;
import com.huawei.appgallery.devicekit.api.DeviceIdentity;
import com.huawei.appgallery.devicekit.api.DeviceSpec;
import com.huawei.appgallery.foundation.deviceinfo.DeviceInfoUtil2;
import com.huawei.appgallery.jsonkit.api.annotation.FieldSecurity;
import com.huawei.appgallery.jsonkit.api.annotation.NetworkTransmission;
import com.huawei.appgallery.jsonkit.api.annotation.SecurityLevel;
import com.huawei.appgallery.serverreqkit.api.bean.BaseRequestBean;
import com.huawei.appmarket.sdk.service.app.ApplicationWrapper;
import com.huawei.appmarket.support.storage.FlagSharedPref;
import com.tortetia.litegames.DeviceInfo2;
import com.tortetia.litegames.DeviceProfile;
import com.tortetia.litegames.DeviceUtil;
import com.tortetia.litegames.RootDetector;
import com.tortetia.litegames.VersionInfoManager;
import com.tortetia.litegames.HomeCountryUtils;
import com.tortetia.litegames.ModuleLoader3;
import com.huawei.appmarket.sdk.foundation.utils.network.NetworkUtil;
import com.tortetia.litegames.OperatorCodeUtils;
import com.tortetia.litegames.PackageInfoUtil;
import com.tortetia.litegames.ServerRequestKit;
import com.tortetia.litegames.RootDetector;
import com.tortetia.litegames.VersionInfoManager;

import java.util.TimeZone;
import com.huawei.appgallery.base.os.HwSystemProperties;

/**
 * 初始化请求体
 *
 */
public class StartupRequest extends BaseRequestBean {

    public static final int FIRST_LAUNCH_DATA = 1;

    public static final int NO_FIRST_LAUNCH_DATA = 0;

    public static final String APIMETHOD = "client.front2";

    public static final int RSA_VER_2048_OAEP = 3;

    public static final int IS_CHANNEL_PACKAGE = 1;

    public static final int NOT_CHANNEL_PACKAGE = 0;

    public static final int SYSTEM_32 = 1;

    public static final int SYSTEM_64 = 2;

    public static final int STARTUP_REQUEST_FORGROUND = 0;

    public static final int STARTUP_REQUEST_BACKGROUND = 1;

    public static final int QUERY_CDC_SUCCEED = 0;

    public static final int NEED_STORE_SERVICE_ZONE = 1;

    public static final int UNNEED_STORE_SERVICE_ZONE = 0;

    public static final int QUERY_CDC_FAILURE = 1;

    private static final String ARCORE_PKG = "com.google.ar.core";

    private static final int UNKNOWN_MAGIC_API_LEVEL = 0;

    private static final int IS_ODM = 1;

    private static final int NOT_ODM = 0;

    /**
     * Public field set in setReqData from the app's version code; it has no getter or setter here.
     */
    public int versionCode_;

    private String version_;

    private String resolution_;

    private String density_;

    // 屏幕尺寸
    private String screen_;

    private int oobeMarket_;

    private String lastPhyZone_;

    //0未root 1已root
    private int r_;

    private String buildNumber_;

    private String magicui_;

    private String userIdDigest;

    private String theme_;

    // 前后台请求参数
    private int isBack_;

    /**
     * vnk_, oobe_, oobeMarket_, channelInfo_ and userIdDigest are not set by setReqData or
     * onSetValue, so they keep their defaults unless a caller uses their setters.
     */
    private String vnk_;

    // 固件版本信息
    private String firmwareVersion_;

    private int mapleVer_;

    private int supportMaple_;

    private int oobe_;

    /**
     * Stays 0, the value of UNNEED_STORE_SERVICE_ZONE, unless setReqData takes the
     * restricted-region branch and sets NEED_STORE_SERVICE_ZONE.
     */
    private int needServiceZone_;

    private String channelInfo_;

    // 系统字长
    private int sysBits_ = SYSTEM_32;

    private int deviceIdType_;

    // 设备机型
    private String phoneType_;

    private String packageName_;

    private int zone_;

    /**
     * Empty until setReqData sets it to the home country code, or to the service country in the
     * restricted case.
     */
    private String accountZone_ = "";
    /**
     * 加入游戏原子能力标识
     * 0：默认不允许请求
     * 1：允许请求
     */
    private int gameProvider_ = 0;

    /**
     * 多用户场景参数，标识是否副用户
     * 0：不是副用户
     * 1：是副用户
     */
    private int isSubUser_ = 0;

    /**
     * 首次进入应用商店标识：
     * 0、非首次
     * 1、首次
     */
    private int isFirstLaunch_ = NO_FIRST_LAUNCH_DATA;

    /**
     * emui版本号
     */
    private String emuiVer_ = null;
    /**
     * emui大版本号
     */
    private int emuiApiLevel_ = 0;

    /**
     * 移动网络的国家码
     */
    @FieldSecurity(security = SecurityLevel.PRIVACY)
    private String mcc_;

    /**
     * 移动网络的网络码
     */
    @FieldSecurity(security = SecurityLevel.PRIVACY)
    private String mnc_;

    /**
     * 时区
     */
    private String timeZone_;

    /**
     * 漫游切换国家（落地）时间
     */
    private long roamingTime_;

    private int isHotWifi_;

    private DeviceSpec deviceSpecParams_;

    /**
     * 新增参数：odm
     */
    @NetworkTransmission
    private int odm;

    /**
     * 新增参数：arcore
     */
    private int arcore_;

    /**
     * 新增参数：memory
     */
    @NetworkTransmission
    private long memory;

    /**
     * 新增参数：PC模拟器
     */
    @NetworkTransmission
    private int pcEmulator;

    /**
     * 设备上HMOS版本信息
     */
    @NetworkTransmission
    private int harmonyApiLevel;

    /**
     * 设备上HMOS设备类型信息
     */
    @NetworkTransmission
    private String harmonyDeviceType;

    /**
     * 设备上HMOS机型类型
     */
    @NetworkTransmission
    private String harmonyReleaseType;

    /**
     * 新增参数：MagicUI服务版本号
     */
    @NetworkTransmission
    private String magicVer;

    /**
     * 新增参数：MagicUI大版本号
     */
    @NetworkTransmission
    private int magicApiLevel;

    /**
     * Outside this package and its subclasses, instances come only from newInstance, which fills
     * them through setReqData; a subclass can pass its own instance to setReqData.
     */
    protected StartupRequest() {
    }

    public static StartupRequest newInstance() {
        StartupRequest req = new StartupRequest();
        setReqData(req);
        return req;
    }

    /**
     * Order matters at the end: the restricted-region branch may replace accountZone_, and the
     * cache ID is built after that from accountZone_, version_ and locale, so the cache ID reads
     * the final values. Fields filled later by onSetValue never enter the cache ID.
     */
    protected static void setReqData(StartupRequest startupRequest) {
        Context context = ApplicationWrapper.getInstance().getContext();
        // Marks the request as serial and sends it unsigned: the sign is cleared and signing is
        // turned off.
        startupRequest.setSerial(true);
        startupRequest.setSign_(null);
        startupRequest.setNeedSign(false);
        startupRequest.setMethod_(APIMETHOD);
        // 固件版本信息
        startupRequest.firmwareVersion_ = VersionInfoManager.getOsRelease();
        // 区域编码
        startupRequest.setLocale_(VersionInfoManager.getVersionInfo());
        // 账号区域号
        startupRequest.setZone_(1);
        // version_ is part of the cache ID built below, so it must be set before that step.
        startupRequest.version_ = VersionInfoManager.getVersionName(context);
        startupRequest.buildNumber_ = DeviceUtil.getDisplayVersion();
        // 机型
        startupRequest.phoneType_ = DeviceUtil.getModel();
        // 屏幕密度
        startupRequest.density_ = DeviceUtil.getDensityDpiString();
        // 屏幕尺寸
        startupRequest.setScreen_(DeviceUtil.getScreenLayout(context));

        startupRequest.versionCode_ = VersionInfoManager.getVersionCode(context);
        // Always the string "true" for requests built here; setTheme_ can change it afterwards.
        startupRequest.theme_ = "true";
        // 分辨率
        startupRequest.resolution_ = DeviceUtil.getScreenResolution();
        // 商店的api版本信息
        startupRequest.setStoreApi("clientApi");
        // 包名
        startupRequest.packageName_ = context.getPackageName();
        // 初始化emuiver和emuiapi
        startupRequest.setEmuiVer_(DeviceInfo2.getInstance().getEmuiVersion());
        startupRequest.setEmuiApiLevel_(DeviceInfo2.getInstance().getEmuiSdkInt());
        // 获取前装设备MaigUI版本号
        String magicui = DeviceInfo2.getInstance().getMagicUiVersion();
        // magicui_ is set only for a non-empty value, so it stays null rather than holding an
        // empty string.
        if (!TextUtils.isEmpty(magicui)) {
            startupRequest.setMagicui_(magicui);
        }
        // 国家代码
        startupRequest.setAccountZone_(HomeCountryUtils.getHomeCountryCode());
        //设备的发行类型
        startupRequest.setHarmonyReleaseType(getHmosReleaseType());
        // 未记录服务区时需要设置发送NeedServiceZone
        if (HomeCountryUtils.isRestricted() && TextUtils.isEmpty(DeviceProfile.getInstance().getServiceZone())) {
            // Reached only when the home country is restricted and no service zone is stored yet:
            // needServiceZone_ becomes 1 and the account zone is replaced by the service country.
            // Otherwise needServiceZone_ stays 0 and accountZone_ keeps the home country code.
            startupRequest.setNeedServiceZone_(NEED_STORE_SERVICE_ZONE);
            startupRequest.setAccountZone_(HomeCountryUtils.getServiceCountry2());
        }
        // User ID 0 gives 0, and any other ID, for example 10, gives 1. The cache ID that follows
        // joins APIMETHOD, accountZone_, version_ and locale with no separator, so zone "CN",
        // version "12.0" and locale "zh_CN" give "client.front2CN12.0zh_CN".
        startupRequest.setIsSubUser_(DeviceUtil.getCurrentUserId() == 0 ? 0 : 1);
        // reqData结束，设置cacheid
        startupRequest.setCacheID(APIMETHOD + startupRequest.getAccountZone_() + startupRequest.getVersion_()
                + startupRequest.getLocale_());
        // Read here and read again in onSetValue, whose values overwrite these.
        startupRequest.supportMaple_ = DeviceInfoUtil2.getInstance().getMapleEnabled();
        startupRequest.mapleVer_ = DeviceInfoUtil2.getInstance().getArkVersion();

    }

    /**
     * 填充热点、root、时区、arcore、设备内存、PC模拟器、HMOS及MagicUI等设备参数
     */
    @Override
    protected void onSetValue() {
        // The parent hook runs first; every field below is then recomputed each time this hook
        // runs, so repeated calls refresh the values instead of keeping those from creation.
        super.onSetValue();
        Context context = ApplicationWrapper.getInstance().getContext();

        // 1 only when the connection is Wi-Fi and that Wi-Fi is metered; any other combination
        // gives 0.
        isHotWifi_ = (NetworkUtil.isWifiConntection(context) && NetworkUtil.isMeteredWifi(context)) ? 1 : 0;

        // A new DeviceSpec that includes device features is built on each call and replaces any
        // earlier one.
        deviceSpecParams_ = new DeviceSpec.Builder(context).setNeedDeviceFeatures(true).build();

        // The root check is stored as 1 or 0.
        r_ = RootDetector.isDeviceRooted() ? 1 : 0;

        // ID of the JVM default time zone, for example "Asia/Shanghai".
        timeZone_ = TimeZone.getDefault().getID();
        // When the keys are absent in FlagSharedPref, roamingTime_ is 0 and lastPhyZone_ is an
        // empty string.
        roamingTime_ = FlagSharedPref.getInstance().getLong("roam_time", 0L);
        lastPhyZone_ = FlagSharedPref.getInstance().getString("physical_address", "");

        // The operator codes are read on each call, so a change between requests shows up in the
        // next one.
        mcc_ = OperatorCodeUtils.getMcc();
        mnc_ = OperatorCodeUtils.getMnc();
        supportMaple_ = DeviceInfoUtil2.getInstance().getMapleEnabled();
        mapleVer_ = DeviceInfoUtil2.getInstance().getArkVersion();
        // sysBits_ starts as SYSTEM_32 and is replaced here by the result of the ABI check.
        sysBits_ = getSysteBit();
        // 1 when HwBuildEx.USE_BRAND_CUST is true, otherwise 0.
        odm = HwBuildEx.USE_BRAND_CUST ? IS_ODM : NOT_ODM;
        arcore_ = getArCore(context);
        memory = HwBuildEx.getTotalMemory(context);
        // Integer system property, with 0 passed as the default.
        pcEmulator = HwSystemProperties.getInt("ro.kernel.evox", 0);

        // The DeviceKit module is loaded twice, once for the SDK version and once for the brand.
        harmonyApiLevel = ModuleLoader3.loadModule("DeviceKit", DeviceIdentity.class).getSdkVersion();
        harmonyDeviceType = ModuleLoader3.loadModule("DeviceKit", DeviceIdentity.class).getBrand();

        // Both MagicUI values depend on the EMUI SDK level reaching 33; see the two helpers below.
        magicVer = getMagicVersion();
        magicApiLevel = getMagicApiLevel();
    }

    /**
     * Returns 1 when PackageInfoUtil finds package info for ARCORE_PKG, and 0 when it returns
     * null.
     */
    private int getArCore(Context context) {
        PackageInfo arCorePackageInfo = PackageInfoUtil.getPackageInfo(ARCORE_PKG, context);
        if (arCorePackageInfo != null) {
            return 1;
        }
        return 0;
    }

    /**
     * 获取HMOS机型类型
     *
     * @return 机型类型，无法获取时为空字符串
     */
    private static String getHmosReleaseType() {
        // Starts empty, so a device that is not a tablet, or where DeviceKit loads as null, gets
        // an empty release type.
        String hmosReleaseType = "";

        DeviceIdentity deviceIdentity = ModuleLoader3.loadModule("DeviceKit", DeviceIdentity.class);
        // The null check comes first, so isTablet is called only on a loaded module.
        boolean isDevicePad = deviceIdentity != null && deviceIdentity.isTablet();
        if (isDevicePad) {
            hmosReleaseType = deviceIdentity.getModel();
        }
        return hmosReleaseType;
    }

    /**
     * 获取MagicUI的版本号
     * OS版本低于33的，返回0
     *
     * @return MagicUI大版本号
     */
    private int getMagicApiLevel() {
        int emuiSdkInt = DeviceInfo2.getInstance().getEmuiSdkInt();
        // Threshold 33: level 32 returns UNKNOWN_MAGIC_API_LEVEL (0), while level 33 returns
        // Build.VERSION.MAGIC_SDK_INT.
        if (emuiSdkInt < 33) {
            return UNKNOWN_MAGIC_API_LEVEL;
        }
        return Build.VERSION.MAGIC_SDK_INT;
    }

    /**
     * 获取MagicUI的版本号字符串
     * OS版本低于33的，返回空字符串
     *
     * @return MagicUI版本号字符串
     */
    private String getMagicVersion() {
        String magicVersion = "";
        int emuiSdkInt = DeviceInfo2.getInstance().getEmuiSdkInt();
        // Same threshold as getMagicApiLevel. Below 33, or when Build.MAGIC_VERSION is null, the
        // result is an empty string and never null.
        if (emuiSdkInt >= 33) {
            // MagicUI服务版本号
            String version = Build.MAGIC_VERSION;
            if (version != null) {
                magicVersion = version;
            }
        }
        return magicVersion;
    }

    /**
     * Returns SYSTEM_64 (2) when ro.product.cpu.abi contains "arm64", for example "arm64-v8a". Any
     * other value, such as "armeabi-v7a" or the empty default, gives SYSTEM_32 (1).
     */
    private static int getSysteBit() {
        int type = SYSTEM_32;
        String systeAbi = HwSystemProperties.get("ro.product.cpu.abi", "");
        if (systeAbi.contains("arm64")) {
            type = SYSTEM_64;
        }
        // Logs the chosen type, 1 or 2, not the ABI string itself.
        ServerRequestKit.INSTANCE.i("StartupRequest", "systeAbi:" + type);
        return type;
    }

    public String getMagicui_() {
        return magicui_;
    }

    public void setMagicui_(String magicui_) {
        this.magicui_ = magicui_;
    }

    public String getUserIdDigest() {
        return userIdDigest;
    }

    public void setUserIdDigest(String userIdDigest) {
        this.userIdDigest = userIdDigest;
    }

    public String getVersion_() {
        return version_;
    }

    /**
     * Changing version_ after setReqData does not update the cache ID, which was built from the
     * earlier value.
     */
    public void setVersion_(String version_) {
        this.version_ = version_;
    }

    public int getIsBack_() {
        return isBack_;
    }

    public void setIsBack_(int isBack_) {
        this.isBack_ = isBack_;
    }

    /**
     * Holds 1 or 0 as computed in onSetValue; a value set through setR_ is replaced the next time
     * that hook runs.
     */
    public int getR_() {
        return r_;
    }

    public void setR_(int r_) {
        this.r_ = r_;
    }

    public String getResolution_() {
        return resolution_;
    }

    public void setResolution_(String resolution_) {
        this.resolution_ = resolution_;
    }

    public String getDensity_() {
        return density_;
    }

    public void setDensity_(String density_) {
        this.density_ = density_;
    }

    public String getTheme_() {
        return theme_;
    }

    public void setTheme_(String theme_) {
        this.theme_ = theme_;
    }

    public String getVnk_() {
        return vnk_;
    }

    public void setVnk_(String vnk_) {
        this.vnk_ = vnk_;
    }

    public String getFirmwareVersion_() {
        return firmwareVersion_;
    }

    public void setFirmwareVersion_(String firmwareVersion_) {
        this.firmwareVersion_ = firmwareVersion_;
    }

    public int getOobe_() {
        return oobe_;
    }

    public void setOobe_(int oobe_) {
        this.oobe_ = oobe_;
    }

    public String getChannelInfo_() {
        return channelInfo_;
    }

    public void setChannelInfo_(String channelInfo_) {
        this.channelInfo_ = channelInfo_;
    }

    /**
     * Overrides the BaseRequestBean accessors so the value is kept in this class's own
     * deviceIdType_ field.
     */
    @Override
    public int getDeviceIdType_() {
        return deviceIdType_;
    }

    @Override
    public void setDeviceIdType_(int deviceIdType_) {
        this.deviceIdType_ = deviceIdType_;
    }

    public String getPackageName_() {
        return packageName_;
    }

    public void setPackageName_(String packageName_) {
        this.packageName_ = packageName_;
    }

    public void setPhoneType_(String phoneType_) {
        this.phoneType_ = phoneType_;
    }

    public String getPhoneType_() {
        return phoneType_;
    }

    public int getOobeMarket_() {
        return oobeMarket_;
    }

    public void setOobeMarket_(int oobeMarket_) {
        this.oobeMarket_ = oobeMarket_;
    }

    public int getZone_() {
        return zone_;
    }

    /**
     * setReqData sets zone_ to 1.
     */
    public void setZone_(int zone_) {
        this.zone_ = zone_;
    }

    public String getAccountZone_() {
        return accountZone_;
    }

    /**
     * Changing the account zone after setReqData does not update the cache ID, which was built
     * from the earlier value.
     */
    public void setAccountZone_(String accountZone_) {
        this.accountZone_ = accountZone_;
    }

    public String getScreen_() {
        return screen_;
    }

    public void setScreen_(String screen_) {
        this.screen_ = screen_;
    }

    public String getBuildNumber_() {
        return buildNumber_;
    }

    public void setBuildNumber_(String buildNumber_) {
        this.buildNumber_ = buildNumber_;
    }

    public int getGameProvider_() {
        return gameProvider_;
    }

    public void setGameProvider_(int gameProvider) {
        this.gameProvider_ = gameProvider;
    }

    public int getIsSubUser_() {
        return isSubUser_;
    }

    public void setIsSubUser_(int isSubUser) {
        this.isSubUser_ = isSubUser;
    }

    public int getIsFirstLaunch_() {
        return isFirstLaunch_;
    }

    public void setIsFirstLaunch_(int isFirstLaunch_) {
        this.isFirstLaunch_ = isFirstLaunch_;
    }

    public String getEmuiVer_() {
        return emuiVer_;
    }

    public void setEmuiVer_(String emuiVer_) {
        this.emuiVer_ = emuiVer_;
    }

    public int getEmuiApiLevel_() {
        return emuiApiLevel_;
    }

    public void setEmuiApiLevel_(int emuiApiLevel_) {
        this.emuiApiLevel_ = emuiApiLevel_;
    }

    public String getMcc_() {
        return mcc_;
    }

    /**
     * Overwritten by onSetValue, which rereads the operator code on each call.
     */
    public void setMcc_(String mcc_) {
        this.mcc_ = mcc_;
    }

    public String getMnc_() {
        return mnc_;
    }

    public void setMnc_(String mnc_) {
        this.mnc_ = mnc_;
    }

    public int getNeedServiceZone_() {
        return needServiceZone_;
    }

    public void setNeedServiceZone_(int needServiceZone_) {
        this.needServiceZone_ = needServiceZone_;
    }

    public long getRoamingTime_() {
        return roamingTime_;
    }

    /**
     * Overwritten when onSetValue rereads roam_time from FlagSharedPref.
     */
    public void setRoamingTime_(long roamingTime_) {
        this.roamingTime_ = roamingTime_;
    }

    public String getLastPhyZone_() {
        return lastPhyZone_;
    }

    public void setLastPhyZone_(String lastPhyZone_) {
        this.lastPhyZone_ = lastPhyZone_;
    }

    /**
     * Overwritten by onSetValue from DeviceKit, as is harmonyDeviceType.
     */
    public void setHarmonyApiLevel(int harmonyApiLevel) {
        this.harmonyApiLevel = harmonyApiLevel;
    }

    public void setHarmonyDeviceType(String harmonyDeviceType) {
        this.harmonyDeviceType = harmonyDeviceType;
    }

    public int getHarmonyApiLevel() {
        return harmonyApiLevel;
    }

    public String getHarmonyDeviceType() {
        return harmonyDeviceType;
    }

    public String getHarmonyReleaseType() {
        return harmonyReleaseType;
    }

    /**
     * Set once in setReqData and not touched by onSetValue, so a value set here is kept.
     */
    public void setHarmonyReleaseType(String harmonyReleaseType) {
        this.harmonyReleaseType = harmonyReleaseType;
    }

    /**
     * Overrides the BaseRequestBean hook and returns false for every startup request.
     */
    @Override
    public boolean isNeedRecallFront() {
        return false;
    }
}
