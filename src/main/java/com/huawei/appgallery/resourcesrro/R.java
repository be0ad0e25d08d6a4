package com.huawei.appgallery.resourcesrro;

public final class R {

    private R() {}

    public static final class string {

        private string() {}

        public static final int account_name = 2131886121;
        public static final int protocol_app_name = 2131887579;
        public static final int company_name = 2131886549;

        public static final int app_store_name = 2131886207;
        public static final int educenter_app_name = 2131886693;
        public static final int gamebox_app_name = 2131886863;
        public static final int appmarket_app_name = 2131886377;
        public static final int app_name = 2131886200;
        public static final int educenter_store_name = 2131886694;
        public static final int gamebox_store_name = 2131886864;

    }

}
