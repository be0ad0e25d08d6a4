package com.huawei.hms.network.api.advance;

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
}
