package com.huawei.appgallery.globalconfig.impl.database;

import com.huawei.appgallery.datastorage.database.EnableDatabase;
import com.huawei.appgallery.datastorage.database.RecordBean;

/**
 * Configuration record
 *
 */

public class ConfigBean extends RecordBean {
    /**
     * the type of service
     * 区别业务类型
     */
    @EnableDatabase
    public int serviceType;

    /**
     * the country of the service
     * 国家信息
     */
    @EnableDatabase
    public String serviceCountry;

    /**
     * the key of the configuration
     * key值
     */
    @EnableDatabase
    public String key;

    /**
     * the type of the configuration
     */
    @EnableDatabase
    public String type;

    /**
     * the value of the configuration
     * 值 value
     */
    @EnableDatabase
    public String value;

    /**
     * the born time of the configuration
     */
    @EnableDatabase
    public long bornTime;

    /**
     * Every column is included, value too, so logging this prints the stored configuration values.
     */
    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        // The output looks like "ConfigBean [serviceType:1, serviceCountry:CN, key:k, type:t,
        // value:v, bornTime:0]". Null strings print as "null".
        sb.append("ConfigBean [serviceType:").append(serviceType)
                .append(", serviceCountry:").append(serviceCountry)
                .append(", key:").append(key)
                .append(", type:").append(type)
                .append(", value:").append(value)
                .append(", bornTime:").append(bornTime)
                .append("]");
        return sb.toString();
    }
}
