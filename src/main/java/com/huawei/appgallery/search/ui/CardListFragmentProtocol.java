/*
 * A protocol for card-list fragments whose request type extends the app-list request, adding
 * private fields for package name, app id, directory, source, a tab-view flag and no-data warning
 * image and text resources.
 */
package com.huawei.appgallery.search.ui;

import com.huawei.appgallery.foundation.service.common.protocol.AppListFragmentProtocol;
import com.huawei.appgallery.foundation.service.common.protocol.request.AppListFragmentRequest;

public class CardListFragmentProtocol<T extends CardListFragmentProtocol.Request> extends AppListFragmentProtocol<T> {
    public static class Request extends AppListFragmentRequest {
        private String packageName;
        private String appId;

        private String directory;

        private String gSource;

        private boolean isTabAppListView;

        private int noDataWarnImgResId = -1;

        private int noDataWarnTxtResId = -1;
    }

}
