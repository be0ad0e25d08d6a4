/*
 * Binds the update manager fragment protocol to its own request type. That request's constructor
 * sets the URI to manageRecommend. Its flag and two switches can only be read, never set.
 */
package com.huawei.appgallery.updatemanager.api;

import com.huawei.appgallery.foundation.service.common.protocol.AppListFragmentProtocol;
import com.huawei.appgallery.foundation.service.common.protocol.request.AppListFragmentRequest;

public class UpdateMgrFragmentProtocol extends AppListFragmentProtocol<UpdateMgrFragmentProtocol.Request> {

    public static class Request extends AppListFragmentRequest {
        /**
         * Flag value 2. mFlag starts at 0 and no method in this class changes it.
         */
        public static final int UPDATE_MANAGER_FLAG_SHOW_RECOMMEND = 2;
        private int mFlag;
        /**
         * Starts as true, while isGameHaveSubTitle starts as false.
         */
        private boolean isNeedPreSwitchCard = true;
        private boolean isGameHaveSubTitle = false;

        public Request() {
            setUri("manageRecommend");
        }

        public boolean isNeedPreSwitchCard() {
            return this.isNeedPreSwitchCard;
        }

        public int getFlag() {
            return this.mFlag;
        }

        public boolean isGameHaveSubTitle() {
            return this.isGameHaveSubTitle;
        }
    }

}
