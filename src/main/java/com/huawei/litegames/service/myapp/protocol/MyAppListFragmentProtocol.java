package com.huawei.litegames.service.myapp.protocol;

import com.huawei.appgallery.foundation.service.common.protocol.AppListFragmentProtocol;
import com.huawei.appgallery.foundation.service.common.protocol.request.AppListFragmentRequest;

import java.util.List;

/**
 * Launch protocol of the my-app and recent-play list fragments. A request type of "NoRequest"
 * makes the fragment build its list locally instead of asking the server.
 */
public class MyAppListFragmentProtocol extends AppListFragmentProtocol<MyAppListFragmentProtocol.Request> {

    public static class Request extends AppListFragmentRequest {
        private String requestType;
        private List<?> listData;
        private boolean localData;
        private boolean needLoadData;

        public String getRequestType() {
            return requestType;
        }

        public void setRequestType(String requestType) {
            this.requestType = requestType;
        }

        public void setListData(List<?> listData) {
            this.listData = listData;
        }

        public void setLocalData(boolean localData) {
            this.localData = localData;
        }

        public void setNeedLoadData(boolean needLoadData) {
            this.needLoadData = needLoadData;
        }
    }
}
