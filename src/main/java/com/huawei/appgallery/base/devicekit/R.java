package com.huawei.appgallery.base.devicekit;

public final class R {

    public static final class string {

        /**
         * 设备信息模块客户定制信息
         */
        public static final int devicekit_cust_deviceinfo = 2131886658;

        private string() {
        }
    }

    private R() {
    }
}
