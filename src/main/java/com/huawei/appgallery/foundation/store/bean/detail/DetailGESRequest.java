package com.huawei.appgallery.foundation.store.bean.detail;

import com.huawei.appgallery.serverreqkit.api.ServerReqRegister;

import com.huawei.appgallery.foundation.deviceinfo.DeviceInfoUtil2;
import com.huawei.appmarket.support.storage.FlagSharedPref;
import com.tortetia.litegames.OaidService;
import com.huawei.appgallery.foundation.apikit.InterfaceBusManager;
import com.tortetia.litegames.DeviceProfile;

/**
 * The common bean of detail page request for GES interface.
 * 
 */
public class DetailGESRequest extends DetailRequest
{
    public static final String GESAPIMETHOD = "client.gs.getTabDetailProxy";

    private static final String GB_API = "gbClientApi";

    /**
     * The static block binds the GES method name to DetailResponse when the class loads, before
     * any request of this type is sent.
     */
    static
    {
        ServerReqRegister.registerResponse(GESAPIMETHOD, DetailResponse.class);
    }

    /**
     * Construct a DetailGESRequest.
     */
    public DetailGESRequest()
    {
        // Uses the "gbClientApi" store API and the "ges.url" server key. Method, store API and
        // target server are the only ways this builder differs from DetailRequest.
        setStoreApi(GB_API);
        targetServer = "ges.url";
    }

    /**
     * Only devices that are neither pads nor folded report page support. On all others
     * isSupportPage_ stays 0.
     */
    private static boolean isSupportPageDevice()
    {
        DeviceProfile config = DeviceProfile.getInstance();
        return !config.isPad() && !DeviceInfoUtil2.isFolded();
    }

    private static DetailRequest newGESInstance(String uri, int reqPageNum)
    {
        DetailGESRequest request = new DetailGESRequest();
        request.setMethod_(GESAPIMETHOD);
        request.setUri_(uri);
        // Page size is 25. The public overload sets the same value again.
        request.setMaxResults_(25);

        request.setReqPageNum_(reqPageNum);
        request.setVer_(VER_NUMBER);
        request.setRoamingTime_(FlagSharedPref.getInstance()
            .getLong("roam_time", 0L));
        if (isSupportPageDevice())
        {
            request.setIsSupportPage_(1);
        }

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
    public static DetailRequest newGESInstance(String uri, int serviceType,
        int reqPageNum)
    {
        DetailRequest ret = newGESInstance(uri, reqPageNum);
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
    public static DetailRequest newGESInstance(String uri, String isJumpKey,
        int serviceType, int reqPageNum)
    {
        // isJumpKey is ignored, so the result is the same as the three-argument overload.
        return newGESInstance(uri, serviceType, reqPageNum);
    }
}
