/*
 * Protocol for the introduction list. Its request fills itself from navigation info in the same
 * way as the recommend protocol's request, except that the uri comes from the icon field and not
 * the description.
 */
package com.huawei.appgallery.detail.detailbase.common.fragment;

import com.huawei.appmarket.service.common.protocol.DetailProtocol;
import com.tortetia.litegames.NavigationInfo;
import com.tortetia.litegames.PersonalInfoDataSource;

/**
 * 应用简介列表协议类
 */
public class AppIntroduceListFragmentProtocol extends
        AppRecommendFragmentProtocol<AppIntroduceListFragmentProtocol.AppIntroduceRequest> implements
        DetailProtocol {

    private AppIntroduceRequest request;

    /**
     * Returns only what the AppIntroduceRequest overload of setRequest stored; the inherited
     * setRequest writes a separate field.
     */
    @Override
    public AppIntroduceRequest getRequest() {
        return request;
    }

    public void setRequest(AppIntroduceRequest request) {
        this.request = request;
    }

    /**
     * 协议请求
     */
    public static class AppIntroduceRequest extends AppRecommendFragmentProtocol.ProtocolRequest
            implements PersonalInfoDataSource {

        @Override
        public void setDataSource(NavigationInfo baseInfo) {
            setTitle(baseInfo.getName());
            setUri(baseInfo.getIcon());
            setInstalledVersionCode(baseInfo.getTag());
            setFragmentID(baseInfo.getType());
            setCss(baseInfo.getImageUrl());
            setStyle(baseInfo.getCount());
            setCssSelector(baseInfo.getBannerUrl());
            setTabStyle(baseInfo.getTab());
            // Each request built from navigation info starts out not selected.
            setSelected(false);
        }
    }
}
