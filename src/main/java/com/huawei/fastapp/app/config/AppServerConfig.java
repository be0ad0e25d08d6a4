package com.huawei.fastapp.app.config;

import androidx.annotation.NonNull;

/**
 * app service config
 *
 */
public class AppServerConfig {
    /**
     * app id.
     */
    public static final String APP_ID = "YOUR_APP_ID";
    /**
     * application service country
     */
    public static final String COUNTRY_SCOPE = "countryScope";
    /**
     * application birth date
     */
    public static final String BIRTH_SCOPE = "birthScope";
    /**
     * application age range
     */
    public static final String AGE_RANGE_SCOPE = "ageRangeScope";
    /**
     * application push scope
     */
    public static final String PUSH_SCOPE = "push";
    /**
     * application base scope
     */
    public static final String BASE_SCOPE = "baseScope";
    /**
     * privacy statement
     */
    private static final String PRIVACY_STATEMENT = "privacyStatement";
    /**
     * privacy statement
     */
    private static final String RU_PRIVACY_STATEMENT = "ruPrivacyStatement";
    /**
     * terms
     */
    private static final String TERMS = "terms";
    /**
     * terms
     */
    private static final String RU_TERMS = "ruTerms";
    /**
     * change detail
     */
    private static final String CHANGE_DETAIL = "changeDetail";
    /**
     * config file name.
     */
    public static final String CONFIG_FILE_NAME = "fast_app_server_config.json";
    /**
     * OTA host config.
     */
    public static final String OTA_HOST = "otaHost";
    /**
     * 获取隐私政策域名
     */
    public static final String PRIVACY_DOMAIN = "privacyDomain";
    /**
     * collector url
     */
    public static final String COLLECTOR_URL = "collector_url";
    /**
     * 动静态下载策略配置文件
     */
    public static final String DEFAULT_DL_STRATEGY_FILE = "default_dl_strategy.json";

    /**
     * get privacy statement.
     *
     * @return privacy statement
     */
    @NonNull
    public static String getPrivacyStatement() {
        // Returns the key name "privacyStatement", not the statement text.
        return PRIVACY_STATEMENT;
    }

    /**
     * get privacy statement.
     *
     * @return privacy statement
     */
    @NonNull
    public static String getRuPrivacyStatement() {
        // A separate key from PRIVACY_STATEMENT, so the two can carry different values.
        return RU_PRIVACY_STATEMENT;
    }

    /**
     * get terms.
     *
     * @return terms
     */
    @NonNull
    public static String getTerms() {
        // Returns the key name "terms", not the terms text.
        return TERMS;
    }

    /**
     * get terms.
     *
     * @return terms
     */
    @NonNull
    public static String getRuTerms() {
        // A separate key from TERMS, used for the Ru variant.
        return RU_TERMS;
    }

    /**
     * get change detail
     *
     * @return change detail
     */
    @NonNull
    public static String getChangeDetail() {
        // Returns the key name "changeDetail"; the getters always return the same constant.
        return CHANGE_DETAIL;
    }
}
