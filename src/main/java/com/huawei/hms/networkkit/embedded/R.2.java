package com.huawei.hms.networkkit.embedded;

/**
 *<br></br>
 * Resource reference class.<br></br>
 *<br></br>
 */
public final class R {
    private R() {}

    /**
     * Arrays resource reference class.
     */
    public static final class array {
        public static final int huawei_module_network_services = 0x7f030001;

        private array() {}
    }

    /**
     * String resource reference class.
     */
    public static final class string {
        public static final int networkkit_httpdns_domain;
        public static final int spec_ip_0;
        public static final int spec_ip_1;
        public static final int spec_ip_2;

        static {
            networkkit_httpdns_domain = 0x7f1306f7;
            spec_ip_0 = 0x7f130898;
            spec_ip_1 = 0x7f130899;
            spec_ip_2 = 0x7f13089a;
        }

        private string() {}
    }
}
