/*
 * Protocol for the recommend-list fragment. It holds one ProtocolRequest, which builds itself from
 * a NavigationInfo and also carries the installed version code that the introduction fragment
 * copies into its detail requests.
 */
package com.huawei.appgallery.detail.detailbase.common.fragment;

import com.huawei.appgallery.foundation.service.common.protocol.AppListFragmentProtocol;
import com.huawei.appgallery.foundation.service.common.protocol.request.AppListFragmentRequest;
import com.huawei.appmarket.service.common.protocol.DetailProtocol;
import com.tortetia.litegames.NavigationInfo;
import com.tortetia.litegames.PersonalInfoDataSource;

public class AppRecommendFragmentProtocol<T extends AppRecommendFragmentProtocol.ProtocolRequest>
        extends AppListFragmentProtocol<AppRecommendFragmentProtocol.ProtocolRequest> implements DetailProtocol {

    private ProtocolRequest request;

    @Override
    public ProtocolRequest getRequest() {
        return request;
    }

    @Override
    public void setRequest(ProtocolRequest request) {
        this.request = request;
    }

    public static class ProtocolRequest extends AppListFragmentRequest implements PersonalInfoDataSource {

        private String installedVersionCode;

        @Override
        public void setDataSource(NavigationInfo baseInfo) {
            setTitle(baseInfo.getName());
            setUri(baseInfo.getDescription());
            setInstalledVersionCode(baseInfo.getTag());
            setFragmentID(baseInfo.getType());
            setCss(baseInfo.getImageUrl());
            setStyle(baseInfo.getCount());
            setCssSelector(baseInfo.getBannerUrl());
            setTabStyle(baseInfo.getTab());
            setSelected(false);
        }

        public String getInstalledVersionCode() {
            return installedVersionCode;
        }

        public void setInstalledVersionCode(String installedVersionCode) {
            this.installedVersionCode = installedVersionCode;
        }
    }
}
