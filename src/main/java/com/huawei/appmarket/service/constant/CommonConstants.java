package com.huawei.appmarket.service.constant;

/**
 * 公共常量
 */
public final class CommonConstants {
    private CommonConstants() {
    }

    /**
     * 协议和隐私声明页面地址的前缀，后面接国家码和查询参数（&branchid=...&language=...）。
     * The host is the same placeholder host as the gather_personal_info_url resource.
     */
    public interface AgreementServer {
        String USER_PROTOCOL_DOMIAN = "https://localhost/agreement/user?country=";

        String APP_PRIVACY_DOMIAN = "https://localhost/agreement/privacy?country=";
    }
}
