package com.huawei.appgallery.agreement.datacompat.impl;

/**
 * Key names for stored agreement state. Renaming one makes the value already saved under the old
 * name unreachable.
 */
interface Constants {

    String SIGNED_AGREEMENT = "signed_agreement";

    /**
     * Used to record the Agreement version that the user last agreed to, including user agreements and legal tips
     */
     String AGREEMENT_VERSION = "agreement_version";

    /**
     * Record that user did not authorize the authorization time before reading
     */
    String USER_SING_TIME_OFFLINE = "user_sing_time_offline";

    /**
     * Record the time of the last user agreement signing (long online time)
     */
    String  USER_SING_TIME_ONLINE = "sign_protocol_time_long";
    /**
     * Record the last time the user protocol is successfully obtained
     */
    String  LAST_QUERY_SUCCESS_TIME = "last_query_success_time";

    String  AGREEMENT_SITE_ID = "agreement_site_id";

    String  ACCOUNT_SERVICE_ZONE = "account_service_zone";

    String LANGUAGE_SERVICE_ZONE = "language_service_zone";

    String STOP_SERVICE = "stop_service";

    String  SUPPORT_ASSOCIATE_AGREEMENT = "support_associate_agreement";

    String AGREE_ONLINE_PROTOCOL = "agree_online_protocol";

    String AGREE_LOCAL_PROTOCOL = "agree_protocol";

    String AGREE_LOCAL_PROTOCOL_OOBE = "agree_protocol_oobe";

}
