/*
 * Carries the arguments for opening the my-app list screen: it is handed to the launcher together
 * with the nested Request. Callers must set the request before launching, because getRequest
 * returns null until then.
 */
package com.huawei.litegames.service.myapp.protocol;

import com.huawei.appgallery.foundation.ui.framework.uikit.Protocol;

import java.util.List;

public class MyAppListProtocol implements Protocol {

    private Request request;

    public Request getRequest() {
        return this.request;
    }

    public void setRequest(Request request) {
        this.request = request;
    }


    /**
     * Request fields start as null and false. MyAppSlideNode fills in the title and uri, and
     * editState is changed only through its own setter.
     */
    public static class Request implements Protocol.Request {

        private String title;
        private String uri;
        private String type;
        private boolean editState;
        private List<?> listData;


        public String getTitle() {
            return this.title;
        }

        public String getUri() {
            return this.uri;
        }

        public List<?> getListData() {
            return this.listData;
        }

        public boolean isEditState() {
            return this.editState;
        }

        public void setEditState(boolean editState) {
            this.editState = editState;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public void setUri(String uri) {
            this.uri = uri;
        }
    }
}
