/*
 * Builds the "client.gs.getTabDetail" request for one page of a tab and carries the paging cursor
 * maxId from page to page through a static map keyed by uri and page. setResponseProcessor wraps
 * the caller's processor in MaxIdRecordingListener, which stores each response's maxId under its
 * request's uri and page. onSetValue then gives a later page the previous page's stored cursor
 * unless one was set. The cache ID is made in the constructor, before the uri or appId can be set.
 */
package com.huawei.appgallery.jointreqkit.api.bean;

import com.huawei.appgallery.devicekit.api.DeviceSpec;
import com.huawei.appgallery.foundation.account.bean.UserSession;
import com.huawei.appgallery.jsonkit.api.annotation.FieldSecurity;
import com.huawei.appgallery.jsonkit.api.annotation.NetworkTransmission;
import com.huawei.appgallery.jsonkit.api.annotation.SecurityLevel;
import com.huawei.appgallery.serverreqkit.api.ServerReqRegister;
import com.huawei.appgallery.serverreqkit.api.bean.RequestBean;
import com.huawei.appgallery.serverreqkit.api.bean.ResponseBean;
import com.huawei.appgallery.serverreqkit.api.listener.ResponseProcessor;
import com.huawei.appmarket.support.behaviorreport.BehaviorBean;
import com.tortetia.litegames.AppContextHolder2;
import com.tortetia.litegames.DeviceUtil;
import com.tortetia.litegames.VersionInfoManager;

import java.io.Serializable;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import com.huawei.appgallery.foundation.security.encrypt.EncryptUtil;

/**
 * 获取tab详情页数据
 */
public class WiseJointDetailRequest extends BaseJointRequestBean implements Serializable, com.tortetia.litegames.RequestParams {
    /**
     * 请求方法
     */
    public static final String APIMETHOD = "client.gs.getTabDetail";

    /**
     * 默认请求页
     */
    public static final int DEFAULT_PAGENUM = 1;

    /**
     * infoid初始值
     */
    public static final int INFO_ID_INIT = -1;

    /**
     * 预加载标志值
     */
    public static final int PRELOAD_FLAG_YES = 0;

    /**
     * 预加载标志值
     */
    public static final int PRELOAD_FLAG_NO = 1;
    /**
     * 每页最大条数
     */
    private static final int MAX_LIST_NUM = 25;
    /**
     * 按uri和页码记录服务端返回的maxId
     */
    private static final Map<String, Long> MAXID_MAP = new ConcurrentHashMap<>();
    /**
     * Separator in map keys: uri "tab/x" on page 3 gives "tab/x###3".
     */
    private static final String KEY_PARAM = "###";
    private static final String TAG = "WiseJointDetailRequest";
    private static final long serialVersionUID = 6539635892906602379L;

    /**
     * Binds the method name to the joint response when the class loads, before any request of
     * this type is sent.
     */
    static {
        ServerReqRegister.registerResponse(APIMETHOD, WiseJointDetailResponse.class);
    }
    private String package_;
    /**
     * APPID
     */
    @NetworkTransmission
    private String appId;
    /**
     * uri
     */
    @NetworkTransmission
    private String uri;
    /**
     * 账号
     */
    @NetworkTransmission
    @FieldSecurity(security = SecurityLevel.PRIVACY)
    private String accountId;
    /**
     * 手机型号
     */
    @NetworkTransmission
    private String phoneType;

    /**
     * 页数
     */
    @NetworkTransmission
    private int reqPageNum;

    /**
     * 返回的最大详情信息数
     */
    @NetworkTransmission
    private int maxResults = MAX_LIST_NUM;

    @NetworkTransmission
    private String reqFirstSubTab;

    @NetworkTransmission
    private String dataFilterSwitch;

    /**
     * cp参数
     */
    @NetworkTransmission
    private String cpId;

    /**
     * gSource
     */
    @NetworkTransmission
    private String gSource;

    @NetworkTransmission
    private DeviceSpec deviceSpecParams;

    /**
     * maxId
     */
    @NetworkTransmission
    private long maxId;

    /**
     * sinceId
     */
    @NetworkTransmission
    private long sinceId;

    /**
     * behaviors
     */
    @NetworkTransmission
    private List<BehaviorBean> behaviors;

    /**
     * sdkVersionCode
     */
    @NetworkTransmission
    private String sdkVersionCode;

    /**
     * sdkVersionName
     */
    @NetworkTransmission
    private String sdkVersionName;

    /**
     * 下发地区
     */
    @NetworkTransmission
    private String deliverRegion;

    /**
     * extraBody
     */
    @NetworkTransmission
    private String extraBody;

    /**
     * spinner
     */
    @NetworkTransmission
    private String spinner;

    /**
     * 请求时间
     */
    private String requestTime;

    /**
     * The transmitted flag uses 0 for preload and 1 otherwise. It is separate from isPreloaded,
     * which setPreLoad and isPreLoad use, so the two must be set independently.
     */
    @NetworkTransmission
    private int isPreload = PRELOAD_FLAG_NO;

    private boolean isPreloaded = false;

    public WiseJointDetailRequest() {
        // -1 means no cursor; onSetValue may replace it before sending.
        this.maxId = -1L;
        setMethod_(APIMETHOD);
        setAccountId(UserSession.getInstance().getUserId());
        // appId and uri are still null here, so string concatenation puts "null" in their place in
        // the cache ID.
        setCacheID(createSessionID());
        setServiceType_(4);
        this.reqPageNum = DEFAULT_PAGENUM;
        this.setPhoneType(DeviceUtil.getModel());
        this.reqFirstSubTab = "1"; // 默认第一个tab为 1
        this.requestTime = String.valueOf(System.currentTimeMillis());
    }

    /**
     * setData throws a NullPointerException (throw null) for any non-null builder, so this
     * constructor succeeds only when given null.
     */
    private WiseJointDetailRequest(RequestParams builder) {
        this.maxId = -1L;
        setMethod_(APIMETHOD);
        setAccountId(UserSession.getInstance().getUserId());
        this.setData(builder);
        setCacheID(createSessionID());
        setServiceType_(4);
        this.reqPageNum = DEFAULT_PAGENUM;
        this.setPhoneType(DeviceUtil.getModel());
        this.reqFirstSubTab = "1";
        this.requestTime = String.valueOf(System.currentTimeMillis());
    }

    private static String getKey(String uri, int pageNum) {
        return uri + KEY_PARAM + pageNum;
    }

    /**
     * A page below 1 returns -1 and leaves the map as it is. Otherwise the entry is read, and the
     * entry three pages back is removed whether or not one was found, so each uri keeps a short
     * window. Reading page 4 of "tab/x" removes "tab/x###1"; reading page 2 tries "tab/x###-1",
     * which is never stored.
     */
    private static long getMaxId(String uri, int pageNum) {
        if (pageNum < 1) {
            return -1L;
        }
        Long maxId = MAXID_MAP.get(getKey(uri, pageNum));
        MAXID_MAP.remove((getKey(uri, pageNum - 3)));
        if (maxId == null) {
            maxId = -1L;
        }
        return maxId;
    }

    /**
     * A newer response for the same uri and page overwrites the older cursor.
     */
    private static void saveMaxId(String uri, int pageNum, long maxId) {
        MAXID_MAP.put(getKey(uri, pageNum), maxId);
    }

    private void setData(RequestParams builder) {
        // a non-null builder is not supported
        if (builder != null) {
            throw null;
        }
    }

    @Override
    public String createRequestId() {
        // Page 2 of uri "tab/x" gives "2|tab/x|" followed by the current language.
        StringBuilder strBuilder = new StringBuilder();
        strBuilder.append(getReqPageNum());
        strBuilder.append('|');
        strBuilder.append(getUri());
        strBuilder.append('|');
        strBuilder.append(DeviceUtil.getLanguage());
        return strBuilder.toString();
    }

    protected String createSessionID() {
        String code = getAppId() + getUri() + VersionInfoManager.getVersionInfo();
        String userId = UserSession.getInstance().getUserId();
        // Only a SHA-256 digest of the user ID is appended; with no user there is no suffix.
        if (userId != null) {
            code = code + EncryptUtil.sha256(userId);
        }
        return code;
    }

    public String getAccountId() {
        return accountId;
    }

    public String getAppId() {
        return appId;
    }

    public List<BehaviorBean> getBehaviors() {
        return behaviors;
    }

    public String getCpId() {
        return cpId;
    }

    public String getDataFilterSwitch() {
        return dataFilterSwitch;
    }

    public String getDeliverRegion() {
        return deliverRegion;
    }

    public String getExtraBody() {
        return extraBody;
    }

    public int getIsPreload() {
        return isPreload;
    }

    public long getMaxId() {
        return maxId;
    }

    public int getMaxResults() {
        return maxResults;
    }

    public String getPackage() {
        return package_;
    }

    public String getPhoneType() {
        return phoneType;
    }

    public String getReqFirstSubTab() {
        return reqFirstSubTab;
    }

    @Override
    public int getReqPageNum() {
        return reqPageNum;
    }

    public String getRequestTime() {
        return requestTime;
    }

    public String getSdkVersionCode() {
        return sdkVersionCode;
    }

    public String getSdkVersionName() {
        return sdkVersionName;
    }

    public long getSinceId() {
        return sinceId;
    }

    public String getSpinner() {
        return spinner;
    }

    @Override
    public String getUri() {
        return uri;
    }

    public String getgSource() {
        return gSource;
    }

    @Override
    public boolean isPreLoad() {
        return isPreloaded;
    }

    @Override
    protected void onSetValue() {
        super.onSetValue();
        // Device spec with features is rebuilt on every call.
        deviceSpecParams = new DeviceSpec.Builder(AppContextHolder2.getContext())
                .setNeedDeviceFeatures(true)
                .build();
        // A caller-set cursor is kept for pages after the first.
        if (this.maxId != -1L && this.reqPageNum > 1) {
            return;
        }
        // Page 1 keeps its maxId. Any other page reads the previous page's cursor: page 3 of
        // "tab/x" reads "tab/x###2" (or -1). Page 0 asks for page -1 and gets -1.
        if (this.reqPageNum != 1) {
            this.maxId = getMaxId(this.uri, this.reqPageNum - 1);
        }
    }

    public void setAccountId(String accountId) {
        this.accountId = accountId;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public void setBehaviors(List<BehaviorBean> behaviors) {
        this.behaviors = behaviors;
    }

    public void setCpId(String cpId) {
        this.cpId = cpId;
    }

    public void setDataFilterSwitch(String dataFilterSwitch) {
        this.dataFilterSwitch = dataFilterSwitch;
    }

    public void setDeliverRegion(String deliverRegion) {
        this.deliverRegion = deliverRegion;
    }

    public void setExtraBody(String extraBody) {
        this.extraBody = extraBody;
    }

    public void setIsPreload(int isPreload) {
        this.isPreload = isPreload;
    }

    public void setMaxId(long maxId) {
        this.maxId = maxId;
    }

    public void setMaxResults(int maxResults) {
        this.maxResults = maxResults;
    }

    public void setPackage(String package_) {
        this.package_ = package_;
    }

    @Override
    public void setPageNum(int pageNum) {
        setReqPageNum(pageNum);
    }

    public void setPhoneType(String phoneType) {
        this.phoneType = phoneType;
    }

    @Override
    public void setPreLoad(boolean preLoad) {
        this.isPreloaded = preLoad;
    }

    public void setReqFirstSubTab(String reqFirstSubTab) {
        this.reqFirstSubTab = reqFirstSubTab;
    }

    public void setReqPageNum(int reqPageNum) {
        this.reqPageNum = reqPageNum;
    }

    public void setRequestTime(String requestTime) {
        this.requestTime = requestTime;
    }

    @Override
    public void setResponseProcessor(ResponseProcessor listener) {
        // Each call wraps the given processor, so responses always pass through the cursor
        // recorder first.
        MaxIdRecordingListener mil = new MaxIdRecordingListener(listener);
        super.setResponseProcessor(mil);
    }

    public void setSdkVersionCode(String sdkVersionCode) {
        this.sdkVersionCode = sdkVersionCode;
    }

    public void setSdkVersionName(String sdkVersionName) {
        this.sdkVersionName = sdkVersionName;
    }

    @Override
    public void setServiceType(int serviceType) {
        // Overrides the default service type 4 set by the constructors.
        setServiceType_(serviceType);
    }

    public void setSinceId(long sinceId) {
        this.sinceId = sinceId;
    }

    public void setSpinner(String spinner) {
        this.spinner = spinner;
    }

    @Override
    public void setUri(String uri) {
        this.uri = uri;
    }

    /**
     * The aId value is discarded; nothing is stored or sent.
     */
    @Override
    public void setaId(String aId) {
        // empty function.
    }

    public void setgSource(String gSource) {
        this.gSource = gSource;
    }

    /**
     * 记录响应中的maxId，供后续翻页请求使用
     */
    private static class MaxIdRecordingListener implements ResponseProcessor {

        private ResponseProcessor delegate;

        public MaxIdRecordingListener(ResponseProcessor delegate) {
            this.delegate = delegate;
        }

        @Override
        public void process(RequestBean request, ResponseBean response) {
            // A cursor is stored only when the request implements the litegames RequestParams
            // interface and the response is a tab-detail response. A response for page N is stored
            // under N, which is the key that page N+1 reads.
            if (request instanceof com.tortetia.litegames.RequestParams && response instanceof WiseJointDetailResponse) {
                com.tortetia.litegames.RequestParams findTabRequest = (com.tortetia.litegames.RequestParams) request;
                WiseJointDetailResponse<?> gssResponse = (WiseJointDetailResponse<?>) response;
                saveMaxId(findTabRequest.getUri(), findTabRequest.getReqPageNum(), gssResponse.getMaxId());
            }
            // The wrapped processor still runs when nothing was recorded; a null one is skipped.
            if (delegate != null) {
                delegate.process(request, response);
            }
        }
    }

    /**
     * Empty builder type for the private constructor. It shadows the litegames RequestParams
     * interface inside this class, which is why that interface is written fully qualified.
     */
    public static class RequestParams {
    }
}
