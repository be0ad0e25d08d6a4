/*
 * Response bean for a device-token report: the base response fields plus list_, holding one
 * DeviceTokenResponse per returned entry with a flag_ and a message_ string.
 */
package com.huawei.appgallery.push.impl.bean;

import com.huawei.appgallery.jsonkit.api.JsonBean;
import com.huawei.appgallery.serverreqkit.api.bean.BaseResponseBean;

import java.util.List;

public class ImeiDeviceTokenResBean extends BaseResponseBean {

    public List<DeviceTokenResponse> list_; // 设备信息上报的反馈响应

    public static class DeviceTokenResponse extends JsonBean {

        public String flag_;

        public String message_;

        @Override
        public String toString() {
            // The capacity of 64 only presizes the buffer; longer flag_ or message_ values still
            // fit because the builder grows.
            StringBuilder builder = new StringBuilder(64);
            builder.append("DeviceTokenResponse [flag_=").append(flag_);
            builder.append(", message_=").append(message_);
            builder.append("]");
            return builder.toString();
        }

    }

}
