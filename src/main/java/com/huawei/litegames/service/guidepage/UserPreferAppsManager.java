/*
 * Fetches the new-user guide's preference tags and kinds from the server, and trims a list of
 * preference entries to the ones with the most apps. requestUserPreferTagData sends an
 * AppTagsRequest through ServerAgent and wraps the caller's IServerTagResult in
 * AppTagResultCallback, which turns each server outcome into a single onResult call.
 * getPreferAppTags does not depend on the request and works on any IAppPrefer list.
 */
package com.huawei.litegames.service.guidepage;

import com.huawei.appgallery.foundation.store.ServerAgent;
import com.huawei.appgallery.serverreqkit.api.bean.RequestBean;
import com.huawei.appgallery.serverreqkit.api.bean.ResponseBean;
import com.huawei.appgallery.serverreqkit.api.listener.IServerCallBack;
import com.huawei.appmarket.sdk.foundation.log.ecs.mtk.HiAppLog;
import com.huawei.litegames.service.guidepage.bean.AppKindInfo;
import com.huawei.litegames.service.guidepage.bean.AppTagInfo;
import com.huawei.litegames.service.guidepage.bean.AppTagsRequest;
import com.huawei.litegames.service.guidepage.bean.AppTagsResponse;
import com.huawei.litegames.service.guidepage.bean.IAppPrefer;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * 用户偏好标签数据的查询与排序
 *
 */

public class UserPreferAppsManager {
    private static final String TAG = "UserPreferAppsManager";

    /**
     * 首屏应用需要展示的用户标签
     */
    private static final int SHOW_APP_TAG_COUNT = 6;

    /**
     * Intent extra key under which the guide activity passes the kinds list as a JSON array
     * string; the tag key below is used the same way for tags.
     */
    public static final String KEY_PREFER_KIND_DATA = "prefer_kind_data";

    public static final String KEY_PREFER_TAG_DATA = "prefer_tag_data";

    /**
     * 服务端的回调接口，用于返回新用户引导页用户标签数据
     */
    public interface IServerTagResult {
        void onResult(List<AppTagInfo> tags, List<AppKindInfo> kinds);
    }

    /***
     * 根据应用数量大小，对应用标签进行排序
     * @param list
     * @return
     */
    public List<IAppPrefer> getPreferAppTags(List<IAppPrefer> list) {
        // A null list comes back as null, and an empty list comes back as the same instance.
        if (list == null || list.isEmpty()){
            return list;
        }
        // Sorts the caller's list in place, so the caller sees the new order even if it ignores
        // the return value.
        Collections.sort(list, new PreferAppsComparator());
        if (list.size() < SHOW_APP_TAG_COUNT) {
            return list;
        }
        // With more than six entries, a subList view of the first six is returned after sorting;
        // e.g. counts 9,7,7,5,4,3,2,1 yield 9,7,7,5,4,3.
        return list.subList(0, SHOW_APP_TAG_COUNT);
    }

    /**
     * A null callback makes this a no-op, so no request is sent.
     */
    public void requestUserPreferTagData(IServerTagResult callback){
        if (callback == null){
            return;
        }
        ServerAgent.invokeServer(new AppTagsRequest(), new AppTagResultCallback(callback));
    }

    /**
     * Orders entries by app count, largest first; equal counts keep their relative order because
     * Collections.sort is stable.
     */
    private static class PreferAppsComparator implements Comparator<IAppPrefer>, Serializable {
        private static final long serialVersionUID = -6751718706196265518L;

        @Override
        public int compare(IAppPrefer o1, IAppPrefer o2) {
            // 降序排序
            return o2.getAppCount() - o1.getAppCount();
        }
    }

    /**
     * AppTagsRequest服务端回调
     */
    private static class AppTagResultCallback implements IServerCallBack {

        @Override
        public void prePostResult(RequestBean requestBean, ResponseBean responseBean) {

        }

        @Override
        public void notifyResult(RequestBean requestBean, ResponseBean responseBean) {
            // Only return code 0 counts as success; any other code yields two empty lists, so the
            // caller still gets a callback.
            if (responseBean.getRtnCode_() == 0) {
                AppTagsResponse response = (AppTagsResponse) responseBean;
                List<AppKindInfo> appKindInfos = response.getKinds();
                List<AppTagInfo> appTagInfos = response.getTags();
                HiAppLog.d(TAG, "requestUserPreferTagData AppKindInfo size:" +
                        (appKindInfos == null ? 0 : appKindInfos.size()));
                HiAppLog.d(TAG, "requestUserPreferTagData AppTagInfo size:" +
                        (appTagInfos == null ? 0 : appTagInfos.size()));
                // When both lists are missing, empty lists are passed instead; if only one is
                // null, that null reaches onResult unchanged.
                if (appKindInfos == null && appTagInfos == null) {
                    callResponse(new ArrayList<AppTagInfo>(), new ArrayList<AppKindInfo>());
                } else {
                    callResponse(appTagInfos, appKindInfos);
                }
            } else {
                HiAppLog.w(TAG, "requestUserPreferTagData failed, rtncode:" + responseBean.getRtnCode_());
                callResponse(new ArrayList<AppTagInfo>(), new ArrayList<AppKindInfo>());
            }
        }

        private void callResponse(List<AppTagInfo> appTagInfos, List<AppKindInfo> appKindInfos) {
            if (iPreferResult != null) {
                iPreferResult.onResult(appTagInfos, appKindInfos);
            }
        }

        private AppTagResultCallback(IServerTagResult iPreferResultCallback){
            iPreferResult = iPreferResultCallback;
        }

        private final IServerTagResult iPreferResult;
    }
}
