/*
 * Request base that fills the shared client, device and account fields before a request goes to
 * the server. Construction sets the store API, the sign for the default service type, the client
 * package and sid_; onSetValue later refreshes the timestamp, network type, channel and version
 * codes, device id, authorization, device make, memory-based ark values, grade restrictions and
 * the recommendation switch. Sign handling keeps state: once setSign_ runs, later service-type
 * changes no longer replace the sign. Device ids and apsid_ are static, so every instance in the
 * process shares them.
 */
package com.huawei.appgallery.serverreqkit.api.bean;

import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.huawei.appgallery.base.os.HwDeviceIdEx;
import com.huawei.appgallery.base.os.HwBuildEx;
import com.huawei.appgallery.devicekit.api.DeviceSpec;
import com.huawei.appgallery.devicekit.api.MemoryInfo;
import com.huawei.appgallery.foundation.account.bean.UserSession;
import com.huawei.appgallery.jsonkit.api.annotation.FieldSecurity;
import com.huawei.appgallery.jsonkit.api.annotation.NetworkTransmission;
import com.huawei.appgallery.jsonkit.api.annotation.SecurityLevel;
import com.huawei.appmarket.framework.app.AppFrameworkUtils;
import com.huawei.appmarket.sdk.service.app.ApplicationWrapper;
import com.huawei.hmf.repository.ComponentRepository;
import com.huawei.hmf.services.Module;
import com.huawei.appgallery.agreement.data.api.IAgreementData;
import com.tortetia.litegames.AppDetailDialog;
import com.tortetia.litegames.ChannelInfoProvider;
import com.tortetia.litegames.DownloadSwitchState;
import com.tortetia.litegames.GlobalServiceFacade;
import com.tortetia.litegames.LiteGameUtils;
import com.huawei.appgallery.foundation.store.session.HcridSession;
import com.tortetia.litegames.HiSpaceConfig;
import com.tortetia.litegames.ModuleLoader3;
import com.huawei.appmarket.sdk.foundation.utils.network.NetworkUtil;
import com.tortetia.litegames.ServerRequestKit;
import com.tortetia.litegames.ServiceCallRouter;
import com.huawei.appgallery.foundation.apikit.InterfaceBusManager;
import com.tortetia.litegames.SidGenerator;
import com.tortetia.litegames.InvokeResult;

/**
 * 请求后台的请求基类，定义一些基础字段。
 */
public class BaseRequestBean extends RequestBean {

    public static final String TAG = "BaseRequestBean";

    public static final String STORE_API2 = "clientApi";

    public static final String ENCRYPT_API2 = "clientApi";

    public static final String TLS_API = "clientApi";

    /**
     * Run mode values; this class itself only picks 2 or 3, while setGradeInfo may copy any
     * nonzero mode the restriction service returns.
     */
    public static final int RUN_MODE_TABLE = 1;

    public static final int RUN_MODE_NORMAL = 2;

    public static final int RUN_MODE_TRAIL = 3;

    public static final int RUN_MODE_CHILD = 4;

    /**
     * Values that setArkParams writes to arkSupport: 1 on low memory, 0 otherwise.
     */
    private static final int ARK_ROM_SUPPORT = 1;

    private static final int ARK_ROM_NOT_SUPPORT = 0;

    /**
     * Static, so one value is shared by all instances; in this class only setApsid_ writes it.
     */
    private static long apsid_;

    /**
     * 初始化签名
     */
    private boolean needSign = true;

    /**
     * 签名字段
     */
    private String sign_ = null;

    /**
     * 来源
     */
    private String source_ = null;

    /**
     * service类型
     */
    private int serviceType_ = HiSpaceConfig.getCode();

    /**
     * 客户端包名
     */
    private String clientPackage_ = null;

    /**
     * String form of the current network type, rewritten on every onSetValue.
     */
    private String net_ = null;

    /**
     * 渠道号
     */
    private String cno_ = null;

    /**
     * ts字段
     */
    private String ts_ = null;

    @FieldSecurity(security = SecurityLevel.PRIVACY)
    private String authorization_;

    @NetworkTransmission
    private long arkMaxVersion;

    @NetworkTransmission
    private long arkMinVersion;

    @NetworkTransmission
    private int arkSupport;

    /**
     * Both id caches are filled once per process on first use and then reused by every instance;
     * setDeviceInfo picks one of the two on each call.
     */
    private static HwDeviceIdEx.UniqueId
        uniqueId;

    private static HwDeviceIdEx.UniqueId uniqueIdByUUID;
    @FieldSecurity(security = SecurityLevel.PRIVACY)
    private String deviceId_;

    private String code_ = null;

    @NetworkTransmission
    private int deviceIdRealType;

    private String thirdId_ = null;

    private boolean isSerial = false;

    /**
     * 请求时应用的语言
     */
    private String locale_ = null;

    private int gradeLevel_;

    private int deviceIdType_;

    private String gradeType_ = "";

    /**
     * Set by setSign_ and never cleared, so a caller-chosen sign survives later setServiceType_
     * calls.
     */
    private boolean signReseted = false;

    /**
     * setBlockIfProtocolNotAgreed keeps the route strategy in step with this flag.
     */
    private boolean blockIfProtocolNotAgreed = true;

    /**
     * Decided once at construction by loading the AgreementData module: 3 in trial state, 2
     * otherwise; setGradeInfo may override it later, but never away from 3.
     */
    @NetworkTransmission
    private int runMode = (IAgreementData.TRIAL_TYPE
        == ModuleLoader3.loadModule("AgreementData", IAgreementData.class).getTrialState())
        ? RUN_MODE_TRAIL : RUN_MODE_NORMAL;

    protected String manufacturer_;

    private String brand_;

    private int recommendSwitch_;

    @NetworkTransmission
    private int hardwareType;

    // 扩展渠道号
    @NetworkTransmission
    private String extChannel;

    /**
     * Taken from SidGenerator once at construction; there is no public setter.
     */
    private long sid_;

    /**
     * Field initializers run before this body, so the sign fetched here uses the serviceType_
     * already taken from HiSpaceConfig; a later setServiceType_ may replace it.
     */
    public BaseRequestBean() {
        setStoreApi(STORE_API2);
        sign_ = HcridSession.getInstance().getSign(serviceType_);
        setClientPackage_(ApplicationWrapper.getInstance().getContext().getPackageName());
        setSid_(SidGenerator.getSid());
    }

    public static long getApsid_() {
        return apsid_;
    }

    /**
     * Falls back to an empty string and logs an error when the PresetConfig module cannot give a
     * provider.
     */
    private String getChannelNo() {
        ChannelInfoProvider provider = getPresetConfigProvider();
        if (provider != null) {
            return provider.getChannelNo();
        }
        ServerRequestKit.INSTANCE.e(TAG, "provider is null");
        return "";
    }

    /**
     * A null or failed call result counts as not blocked; otherwise the result's boolean is read
     * with false as its default.
     */
    private boolean getChildBlockRecommendationStatus() {
        String uri = "api://ContentRestrict/IContentRestrictionAgent/isChildBlock?key=recommendation";
        InvokeResult consentResponse = ServiceCallRouter.getInstance().callUri(uri);
        if (consentResponse == null || !consentResponse.isSuccessful()) {
            ServerRequestKit.INSTANCE.e(TAG, "call dinvoke error! cant get ChildBlockRecommendationStatus");
            return false;
        }
        return consentResponse.getBoolean(false);
    }

    /**
     * Supplies code_ from the provider's app version, or an empty string when no provider is
     * found.
     */
    private String getCode() {
        ChannelInfoProvider provider = getPresetConfigProvider();
        if (provider != null) {
            return provider.getAppVersion();
        }
        ServerRequestKit.INSTANCE.e(TAG, "provider is null");
        return "";
    }

    /**
     * Looks the module up again on every call with no caching; returns null when it is absent,
     * which both callers turn into an empty string.
     */
    private ChannelInfoProvider getPresetConfigProvider() {
        Module module = ComponentRepository.getRepository().lookup("PresetConfig");
        if (null != module) {
            return module.create(ChannelInfoProvider.class);
        }
        ServerRequestKit.INSTANCE.e(TAG, "can not found PresetConfig module");
        return null;
    }

    /**
     * A child block forces 0 whatever the download switch holds; otherwise the download switch
     * value passes through unchanged.
     */
    private int getRecommendSwitchStatus() {
        if (getChildBlockRecommendationStatus()) {
            return 0;
        }

        DownloadSwitchState downloadSwitchState = DownloadSwitchState.getInstance();
        return downloadSwitchState.getValue();
    }

    /**
     * Skips null and empty values so the JSON carries no blank keys.
     */
    private void putValidValue(JSONObject requestLocationJson, String key, String value) {
        if (!TextUtils.isEmpty(value)) {
            requestLocationJson.put(key, value);
        }
    }

    public static void setApsid_(long apsid_) {
        BaseRequestBean.apsid_ = apsid_;
    }

    /**
     * On low memory arkSupport becomes 1 and the min and max fields take available and total
     * memory; otherwise only arkSupport is set to 0 and the other two keep whatever they held
     * before.
     */
    private void setArkParams() {
        MemoryInfo memoryInfo = ModuleLoader3.loadModule("DeviceKit", MemoryInfo.class);
        if (memoryInfo.isLowMemory()) {
            arkSupport = ARK_ROM_SUPPORT;
            arkMinVersion = memoryInfo.getAvailableMemory();
            arkMaxVersion = memoryInfo.getTotalMemory();
        } else {
            arkSupport = ARK_ROM_NOT_SUPPORT;
        }
    }

    /**
     * The AppDetailDialog state picks which cached id to use; the chosen id's value, type and real
     * type are copied together so the three fields always describe the same id.
     */
    private void setDeviceInfo(Context context) {
        if (InterfaceBusManager.callMethod(AppDetailDialog.class).isShowing()) {
            if (uniqueId == null) {
                ServerRequestKit.INSTANCE.i(TAG, "set deviceId info");
                uniqueId = new HwDeviceIdEx(context).getUniqueId();
            }
            setDeviceId_(uniqueId.id);
            setDeviceIdType_(uniqueId.type);
            setDeviceIdRealType(uniqueId.realType);
        } else {
            if (uniqueIdByUUID == null) {
                ServerRequestKit.INSTANCE.i(TAG, "set deviceId info");
                uniqueIdByUUID = new HwDeviceIdEx(context).getUuidDeviceIdInfo();
            }
            setDeviceId_(uniqueIdByUUID.id);
            setDeviceIdType_(uniqueIdByUUID.type);
            setDeviceIdRealType(uniqueIdByUUID.realType);
        }
    }

    /**
     * Reads content restriction info by parsing the call result's string form as JSON; a null
     * result, a failed result or a null parse leaves all grade fields unchanged, and so does an
     * isLimited that is false or missing.
     */
    private void setGradeInfo() {
        JSONObject gradeInfoCache = null;
        String uri = "api://ContentRestrict/IContentRestrictionAgent/getContentAccessRestrictionInfo";

        InvokeResult consentResponse = ServiceCallRouter.getInstance().callUri(uri);
        if (consentResponse != null && consentResponse.isSuccessful()) {
            gradeInfoCache = JSON.parseObject(consentResponse.toString());
        }

        if (gradeInfoCache == null) {
            return;
        }
        if (gradeInfoCache.getBooleanValue("isLimited")) {
            try {
                String gradeLevelResult = gradeInfoCache.getString("gradeLevel");
                String gradeType = gradeInfoCache.getString("gradeType");
                int runMode = gradeInfoCache.getIntValue("runMode");

                // Integer.parseInt throws NumberFormatException on a missing or non-numeric
                // gradeLevel; because this assignment comes first, such a failure also leaves
                // gradeType_ and runMode unchanged.
                gradeLevel_ = Integer.parseInt(gradeLevelResult);
                gradeType_ = gradeType;
                // 试用模式下保持原runMode
                if (runMode != 0) {
                    // A runMode of 0, which getIntValue also gives when the key is missing, keeps
                    // the current mode. Example: current 2 and server 4 gives 4; current 3 and
                    // server 4 stays 3.
                    this.runMode = (this.runMode != RUN_MODE_TRAIL) ? runMode : RUN_MODE_TRAIL;
                }
            } catch (NumberFormatException e) {
                ServerRequestKit.INSTANCE.w(TAG, "setGradeInfo NumberFormatException!");
            }
        }
    }

    private void setSid_(long sid_) {
        this.sid_ = sid_;
    }

    public long getArkMaxVersion() {
        return arkMaxVersion;
    }

    public long getArkMinVersion() {
        return arkMinVersion;
    }

    public int getArkSupport() {
        return arkSupport;
    }

    public String getAuthorization() {
        return authorization_;
    }

    public String getClientPackage_() {
        return clientPackage_;
    }

    public String getCno_() {
        return cno_;
    }

    public String getCode_() {
        return code_;
    }

    @NonNull
    public String getContextMap() {
        // Always returns a JSON string and never null: sign appears only when non-empty, and if
        // building the device spec throws, the string simply has no deviceSpecParams.
        JSONObject result = new JSONObject();
        putValidValue(result, "sign", sign_);
        try {
            Context context = ApplicationWrapper.getInstance().getContext();
            DeviceSpec deviceSpec = new DeviceSpec.Builder(context)
                .setNeedDeviceFeatures(true)
                .build();
            result.put("deviceSpecParams", deviceSpec.toJson());
        } catch (IllegalAccessException | JSONException e) {
            ServerRequestKit.INSTANCE.e(TAG, "putExtraHeaderData IllegalAccessException");
        }
        return result.toString();
    }

    public int getDeviceIdRealType() {
        return deviceIdRealType;
    }

    public int getDeviceIdType_() {
        return deviceIdType_;
    }

    public String getDeviceId_() {
        return deviceId_;
    }

    public int getGradeLevel_() {
        return gradeLevel_;
    }

    public String getGradeType_() {
        return gradeType_;
    }

    public String getLocale_() {
        return locale_;
    }

    public String getNet_() {
        return net_;
    }

    public int getRecommendSwitch_() {
        return recommendSwitch_;
    }

    public int getRunMode() {
        return runMode;
    }

    public int getServiceType_() {
        return serviceType_;
    }

    /**
     * Alias of getSign_, reading the same field.
     */
    public String getSign() {
        return getSign_();
    }

    public String getSign_() {
        return sign_;
    }

    public String getSource_() {
        return source_;
    }

    public String getThirdId_() {
        return thirdId_;
    }

    public String getTs_() {
        return ts_;
    }

    public boolean isBlockIfProtocolNotAgreed() {
        return blockIfProtocolNotAgreed;
    }

    /**
     * Always true in this class; subclasses can override it.
     */
    public boolean isNeedRecallFront() {
        return true;
    }

    public boolean isNeedSign() {
        return needSign;
    }

    public boolean isSerial() {
        return isSerial;
    }

    /**
     * Every call rewrites these fields from current device and session state, so ts_ holds the
     * time of the last call in milliseconds since the epoch, not the time of construction.
     */
    @Override
    protected void onSetValue() {
        Context context = ApplicationWrapper.getInstance().getContext();

        setTs_(String.valueOf(System.currentTimeMillis()));
        setNet_(String.valueOf(NetworkUtil.getCurrNetType(context)));
        setThirdId_(GlobalServiceFacade.getServiceName());
        setCno_(getChannelNo());
        setCode_(getCode());
        setDeviceInfo(context);

        // Read again from the user session on each call, so a token that changes between calls is
        // picked up.
        authorization_ = UserSession.getInstance().obtainAuthorization();

        manufacturer_ = HwBuildEx.MANUFACTURER;
        brand_ = HwBuildEx.BRAND;
        hardwareType = LiteGameUtils.getDeviceType();

        extChannel = HwBuildEx.getExtChannel(context);

        // setGradeInfo runs after the constructor has set runMode, so its trial-mode check sees
        // the value from construction or from setRunMode; the recommendation switch is computed
        // last and makes its own child-block call.
        setArkParams();
        setGradeInfo();
        setRecommendSwitch_(getRecommendSwitchStatus());
    }

    public void setArkMaxVersion(long arkMaxVersion) {
        this.arkMaxVersion = arkMaxVersion;
    }

    public void setArkMinVersion(long arkMinVersion) {
        this.arkMinVersion = arkMinVersion;
    }

    public void setArkSupport(int arkSupport) {
        this.arkSupport = arkSupport;
    }

    public void setAuthorization(String authorization_) {
        this.authorization_ = authorization_;
    }

    /**
     * Blocking clears the route strategy to null; not blocking installs
     * RouteStrategy.createDefault().
     */
    public void setBlockIfProtocolNotAgreed(boolean blockIfProtocolNotAgreed) {
        this.blockIfProtocolNotAgreed = blockIfProtocolNotAgreed;
        setRouteStrategy(blockIfProtocolNotAgreed ? null : RouteStrategy.createDefault());
    }

    public void setClientPackage_(String clientPackage_) {
        this.clientPackage_ = clientPackage_;
    }

    public void setCno_(String cno_) {
        this.cno_ = cno_;
    }

    public void setCode_(String code_) {
        this.code_ = code_;
    }

    public void setDeviceIdRealType(int deviceIdRealType) {
        this.deviceIdRealType = deviceIdRealType;
    }

    public void setDeviceIdType_(int deviceIdType_) {
        this.deviceIdType_ = deviceIdType_;
    }

    public void setDeviceId_(String deviceId_) {
        this.deviceId_ = deviceId_;
    }

    public void setGradeLevel_(int gradeLevel_) {
        this.gradeLevel_ = gradeLevel_;
    }

    public void setGradeType_(String gradeType_) {
        this.gradeType_ = gradeType_;
    }

    public void setLocale_(String locale_) {
        this.locale_ = locale_;
    }

    public void setNeedSign(boolean needSign) {
        this.needSign = needSign;
    }

    public void setNet_(String net_) {
        this.net_ = net_;
    }

    public void setRecommendSwitch_(int recommendSwitch_) {
        this.recommendSwitch_ = recommendSwitch_;
    }

    public void setRunMode(int runMode) {
        this.runMode = runMode;
    }

    public void setSerial(boolean serial) {
        isSerial = serial;
    }

    /**
     * The sign is refreshed with the new type before the field is stored, and only if no sign was
     * set by hand and AppFrameworkUtils agrees the type needs a new sign; otherwise the old sign
     * stays while serviceType_ still changes.
     */
    public void setServiceType_(int serviceType_) {
        if (!signReseted && AppFrameworkUtils.shouldRefreshSign(serviceType_)) {
            sign_ = HcridSession.getInstance().getSign(serviceType_);
        }
        this.serviceType_ = serviceType_;
    }

    public void setSign(String sign) {
        setSign_(sign);
    }

    /**
     * Marks the sign as reset for good, which stops setServiceType_ from replacing it later;
     * setSign goes through here too.
     */
    public void setSign_(String sign_) {
        signReseted = true;
        this.sign_ = sign_;
    }

    public void setSource_(String source_) {
        this.source_ = source_;
    }

    public void setThirdId_(String thirdId_) {
        this.thirdId_ = thirdId_;
    }

    public void setTs_(String ts_) {
        this.ts_ = ts_;
    }

    /**
     * Prints only the class name, cacheID, method_, net_ and requestType; the privacy-marked
     * authorization and device id fields are not included.
     */
    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder(128);
        sb.append(getClass().getName()).append("{ ").append("cacheID: ").append(getCacheID())
          .append(", method_: ").append(getMethod_())
          .append(", net_: ").append(getNet_())
          .append(", requestType: ").append(getRequestType())
          .append("}");
        return sb.toString();
    }
}
