package com.huawei.hms.networkkit.embedded;

public final class R {

    public static final class array {
        public static final int huawei_module_network_services = 2130903041;

        private array() {
        }
    }

    public static final class string {
        public static final int networkkit_httpdns_domain;
        public static final int spec_ip_0;
        public static final int spec_ip_1;
        public static final int spec_ip_2;

        static {
            networkkit_httpdns_domain = 2131953413;
            spec_ip_0 = 2131953867;
            spec_ip_1 = 2131953868;
            spec_ip_2 = 2131953869;
        }

        private string() {
        }
    }

    private R() {
    }
}
