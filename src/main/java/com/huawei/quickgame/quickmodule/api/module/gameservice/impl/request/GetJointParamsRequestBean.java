/*
 * Builds the gateway query client.hms.gs.getJointParams, which asks for a game's joint parameters:
 * payment amount and currency, requested service ids, the channel and service list flags, the
 * gepInfo passed through from init, and whether login auth config is wanted. Callers set these
 * through the setters and attachCallerInfo, then call request(). request() resolves reqChannel
 * through getReqChannel(), adds the installed version code from getHMSVersion, passes the map to
 * JGWRequest.createRequestData and sends it. parseResponseBody maps the reply to a
 * GetJointParamsResponseBean or a failure code. The flags are stored as 0 or 1 and sent as those
 * digits.
 */
package com.huawei.quickgame.quickmodule.api.module.gameservice.impl.request;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.huawei.appmarket.sdk.service.app.ApplicationWrapper;
import com.huawei.fastapp.utils.FastLogUtils;
import com.huawei.hms.network.httpclient.Response;
import com.huawei.hms.network.httpclient.ResponseBody;
import com.huawei.hms.utils.HMSPackageManager;
import com.huawei.quickgame.quickmodule.api.module.gameservice.entity.CpClientInfo;
import com.huawei.quickgame.quickmodule.api.module.gameservice.impl.joint.JointServiceSp;
import com.huawei.quickgame.quickmodule.api.module.gameservice.impl.joint.init.InitAppParams;
import com.huawei.quickgame.quickmodule.api.module.gameservice.impl.joint.init.JosInitManager;
import com.huawei.quickgame.quickmodule.api.module.gameservice.utils.jsonutil.JsonUtil;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

/**
 * 查询互联参数请求体
 *
 */
public class GetJointParamsRequestBean extends AbstractJGWHttpRequest<GetJointParamsResponseBean> {
    private static final String TAG = "GetJointParamsRequestBean";
    private static final int TOGGLE_OFF = 0;
    public static final int TOGGLE_ON = 1;
    public static final String METHOD = "client.hms.gs.getJointParams";

    /**
     * getJointParams特殊参数，支付金额
     */
    private Long payMoney;

    /**
     * 货币单位
     */
    private String currency;

    /**
     * 请求的服务ID列表
     * 多个ID时通过英文半角逗号隔开
     */
    private String reqServiceListByIds = "";

    /**
     * getJointParams特殊参数，业务渠道标识
     */
    private int reqChannel;

    /**
     * 是否需要支付服务列表
     */
    private int reqServiceList;

    /**
     * getJointParams特殊参数，init传递的gepInfo
     */
    private String gepInfo;

    /**
     * 是否需要同时查询防沉迷的服务
     */
    private int reqLoginAuthCfg = TOGGLE_ON;

    /**
     * 游戏客户端信息
     */
    private transient CpClientInfo cpClientInfo;

    /**
     * Keeps cpClientInfo for getReqChannel(), which reads its app id; request() takes its own
     * client info for createRequestData, so the two can differ.
     */
    public GetJointParamsRequestBean(CpClientInfo cpClientInfo) {
        super(ApplicationWrapper.getInstance().getContext());
        this.cpClientInfo = cpClientInfo;
    }

    /**
     * Asks HMSPackageManager for the package name and returns that package's versionCode as
     * decimal text; a null context or any exception, including a missing package, gives "0".
     */
    private static String getHMSVersion(Context context) {
        if (context == null) {
            return "0";
        }
        try {
            String packageName = HMSPackageManager.getInstance(context).getHMSPackageName();
            PackageInfo packageInfo = context.getPackageManager().getPackageInfo(packageName, PackageManager.GET_CONFIGURATIONS);
            return String.valueOf(packageInfo.versionCode);
        } catch (PackageManager.NameNotFoundException e) {
            FastLogUtils.eF(TAG, "getHMSPackage NameNotFoundException");
        }  catch (UnsupportedOperationException e) {
            FastLogUtils.eF(TAG, "getHMSPackage UnsupportedOperationException");
        } catch (Exception e) {
            FastLogUtils.eF(TAG, "getHMSPackage Exception");
        }
        return "0";
    }

    /**
     * Joins ids with commas and no spaces, so {"inAppPay","x"} gives inAppPay,x; null or empty
     * input gives "", and a null element is appended as the text null.
     */
    private String getServiceIds(String[] ids) {
        if (ids == null || ids.length <= 0) {
            return "";
        }
        StringBuilder serviceList = new StringBuilder();
        for (int i = 0; i < ids.length; i++) {
            String id = ids[i];
            serviceList.append(id);
            if (i != ids.length - 1) {
                serviceList.append(",");
            }
        }
        return serviceList.toString();
    }

    /**
     * Leaves gepInfo unchanged when JosInitManager has no caller info for pkgName or the info does
     * not parse; otherwise copies the parsed gepInfo over it, even when that is null.
     */
    public void attachCallerInfo(String pkgName) {

        String callerInfo = JosInitManager.getCallerInfo(pkgName);
        if (TextUtils.isEmpty(callerInfo)) {
            return;
        }

        InitAppParams.CallerInfo callerInfoJson = JsonUtil.fromJson(callerInfo, InitAppParams.CallerInfo.class);
        if (callerInfoJson != null) {
            setGepInfo(callerInfoJson.getGepInfo()); // init传递的参数透传
        }
    }

    public String getCurrency() {
        return currency;
    }

    public String getGepInfo() {
        return gepInfo;
    }

    @Override
    protected String getMethod() {
        return METHOD;
    }

    public Long getPayMoney() {
        return payMoney;
    }

    /**
     * This getter can change the field. It only acts when reqChannel is 0 and the appId is not
     * empty: with no cached distribution channel id it becomes 1, otherwise it stays 0. Once it is
     * 1 it is never reset. request() calls this getter; isReqDistChannel() reads the field
     * directly, so it sees this result only if this getter ran first. cpClientInfo from the
     * constructor must not be null.
     */
    public int getReqChannel() {
        // 如果有CP指定，则不判断，使用CP的参数
        // 没指定，根据是否有分发渠道ID判断
        if (reqChannel == TOGGLE_OFF
                && !TextUtils.isEmpty(cpClientInfo.getAppId())) {
            String channelId = JointServiceSp.getCacheDisChannelId(cpClientInfo.getAppId());
            reqChannel =  TextUtils.isEmpty(channelId) ? TOGGLE_ON : TOGGLE_OFF;
        }
        return reqChannel;
    }

    public int getReqLoginAuthCfg() {
        return reqLoginAuthCfg;
    }

    public int getReqServiceList() {
        return reqServiceList;
    }

    public String getReqServiceListByIds() {
        return reqServiceListByIds;
    }

    public boolean isReqDistChannel() {
        return reqChannel == TOGGLE_ON;
    }

    /**
     * A substring test on the joined id list, so any list whose text contains inAppPay makes this
     * true.
     */
    public boolean isReqInAppPay() {
        return !TextUtils.isEmpty(reqServiceListByIds)
                && reqServiceListByIds.contains("inAppPay");
    }

    @Override
    protected void parseResponseBody(Response<ResponseBody> response) {
        // Failure codes: no response gives -1 and -1, a null parse gives the HTTP code and -2, and
        // a thrown error gives the HTTP code and -1.
        if (response == null) {
            FastLogUtils.iF(TAG, TAG + " response null");
            onFail(-1, -1, "responseNull");
            return;
        }
        try {
            String responseResult = string(response.getBody());
            FastLogUtils.iF(TAG, TAG + " response: " + responseResult);
            GetJointParamsResponseBean entityBean = JSON.parseObject(responseResult, GetJointParamsResponseBean.class);
            if (entityBean == null) {
                FastLogUtils.iF(TAG, TAG + " parse response to Object is null.");
                onFail(response.getCode(), -2, TAG +  " parse response to Object is null.");
                return;
            }
            onSuccess(entityBean);
        } catch (Exception e) {
            FastLogUtils.eF(TAG, TAG + " parse response exception:" + e);
            onFail(response.getCode(), -1, TAG + e.getMessage());
        }
    }

    public void request(CpClientInfo cpClientInfo, RequestCallback<GetJointParamsResponseBean> mCallBack) {
        Map<String, String> infoMap = new HashMap<>();
        infoMap.put("method", METHOD);
        infoMap.put("requestId", UUID.randomUUID().toString().replaceAll("-", ""));
        // With no amount set, String.valueOf turns the null Long into the text "null"; currency
        // and gepInfo go in as null values instead.
        infoMap.put("payMoney", String.valueOf(payMoney));
        infoMap.put("currency", currency);
        infoMap.put("reqServiceListByIds", reqServiceListByIds);
        infoMap.put("reqChannel", String.valueOf(getReqChannel()));
        infoMap.put("reqServiceList", String.valueOf(reqServiceList));
        infoMap.put("gepInfo", gepInfo);
        // reqLoginAuthCfg defaults to 1, while reqServiceList defaults to 0 unless a setter ran, and
        // reqChannel is derived by getReqChannel() when left at 0.
        infoMap.put("reqLoginAuthCfg", String.valueOf(reqLoginAuthCfg));


        // 上报HMS Core版本号
        infoMap.put("hmsApkVersionCode", getHMSVersion(mContext));

        // Runs after every field is in the map, so createRequestData sees the complete map before
        // it is logged and sent.
        JGWRequest.createRequestData(cpClientInfo, infoMap);
        FastLogUtils.iF(TAG, TAG + " params:" + JSON.toJSONString(infoMap));
        async(infoMap, mCallBack);
    }

    public void setCurrency(String currency) {
        this.currency = currency;
    }

    public void setGepInfo(String gepInfo) {
        this.gepInfo = gepInfo;
    }

    public void setPayMoney(Long payMoney) {
        this.payMoney = payMoney;
    }

    /**
     * true stores 1 and false stores 0; setting false still lets getReqChannel() derive the value
     * from the cache, since 0 is also the unset state.
     */
    public void setReqChannel(boolean reqChannel) {
        this.reqChannel = reqChannel ? TOGGLE_ON : TOGGLE_OFF;
    }

    /**
     * The only way to stop asking for login auth config, since the field starts at 1.
     */
    public void setReqLoginAuthCfg(boolean reqLoginAuthCfg) {
        this.reqLoginAuthCfg = reqLoginAuthCfg ? TOGGLE_ON : TOGGLE_OFF;
    }

    public void setReqServiceList(boolean reqServiceList) {
        this.reqServiceList = reqServiceList ? TOGGLE_ON : TOGGLE_OFF;
    }

    /**
     * Replaces any earlier list; calling it with no ids sets the list back to "".
     */
    public void setReqServiceListByIds(String... ids) {
        this.reqServiceListByIds = getServiceIds(ids);
    }
}
