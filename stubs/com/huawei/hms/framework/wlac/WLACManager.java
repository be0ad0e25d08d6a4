// Stand-in for the HMS wireless-acceleration kit's WLACManager: the kit's API, which
// client.WlacInstanceImp implements.
package com.huawei.hms.framework.wlac;

import android.content.Context;

import com.huawei.hms.framework.wlac.wrap.AccelerationCallBack;
import com.huawei.hms.framework.wlac.wrap.AppInfo;
import com.huawei.hms.framework.wlac.wrap.BasicInfo;
import com.huawei.hms.framework.wlac.wrap.CallBack;
import com.huawei.hms.framework.wlac.wrap.ExpectNetwork;
import com.huawei.hms.framework.wlac.wrap.ServerInfo;
import com.huawei.hms.framework.wlac.wrap.UserInfo;

import java.util.List;

public abstract class WLACManager {
    @Deprecated
    public abstract void init(Context context, String appid);

    public abstract void init(Context context, BasicInfo basicInfo);

    @Deprecated
    public abstract void init(Context context, String appid, UserInfo userInfo, String countryCode);

    @Deprecated
    public abstract void updateCountry(String country);

    public abstract void queryAcceleration(AppInfo appinfo, ServerInfo serverInfo, AccelerationCallBack callback);

    public abstract int getWlacStatus(String url, int timeout);

    public abstract int getWlacStatus();

    public abstract void queryIfSupport(AppInfo appinfo, ServerInfo serverInfo, AccelerationCallBack callback);

    public abstract void release();

    public abstract void setHaTag(String haTag, boolean maintenance);

    @Deprecated
    public abstract void startAcceleration(AppInfo appinfo, ServerInfo serverInfo, AccelerationCallBack callback);

    public abstract void startAcceleration(CallBack callback);

    public abstract void startAcceleration(List<String> targetURLs, ExpectNetwork value, CallBack callback);

    public abstract void stopAcceleration(ServerInfo serverInfo, AccelerationCallBack stopAccelerationCallBack);

    @Deprecated
    public abstract void acceleration(AppInfo appinfo, ServerInfo serverInfo, AccelerationCallBack callback);

    @Deprecated
    public abstract void startAcceleration(AppInfo appinfo, List<String> targetUrls, boolean isSetLocalIP,
        AccelerationCallBack callback);

    public abstract void startWifiAcceleration();
}
