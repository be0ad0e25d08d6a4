/*
 * Holds configuration items for one service type and country, built empty, from database rows, or
 * by merging an older instance with a server response. Each item parses its raw string into a
 * typed value once, when created, and getConfig falls back to a default item when a key is missing
 * or did not parse. isRefreshNeeded and isSameService compare the instance with request options,
 * and saveToDb replaces the stored rows for its service type and country with the current map.
 */
package com.tortetia.litegames;

import com.huawei.fastapp.utils.CollectionUtils;
import com.huawei.appmarket.sdk.foundation.utils.StringUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.huawei.appgallery.globalconfig.impl.database.ConfigBean;
import com.huawei.appgallery.globalconfig.impl.database.ConfigDAO;
import com.huawei.appgallery.globalconfig.impl.req.GlobalConfigResponse;
import com.huawei.appmarket.sdk.service.app.ApplicationWrapper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ConfigValuesImpl implements ConfigValues {
    /**
     * serviceType and serviceCountry name the service the items belong to and become the key
     * columns when saving; bornTime is when the data set was first built, or -1 when nothing was
     * loaded.
     */
    private int serviceType;
    private final long bornTime;
    private String serviceCountry;
    private final Map<String, ConfigItem> configs = new HashMap();

    public ConfigValuesImpl() {
        // An instance with no items; serviceType 1 here differs from the -1 used when the database
        // returns no rows.
        this.bornTime = -1L;
        this.serviceType = 1;
        this.serviceCountry = "CN";
    }

    public ConfigValuesImpl(RequestOptions2 requestOptions) {
        // Metadata comes from the first row only; saveToDb writes the same bornTime, type and
        // country on every row.
        List<ConfigBean> configList = this.loadFromDb(requestOptions);
        if (!CollectionUtils.isEmpty(configList)) {
            this.bornTime = configList.get(0).bornTime;
            this.serviceType = configList.get(0).serviceType;
            this.serviceCountry = configList.get(0).serviceCountry;
            for (ConfigBean bean : configList) {
                if (AppLogger2.isEnabled()) {
                    GlobalConfigType.INSTANCE.d("ConfigValuesImpl", "read from DB:" + bean.toString());
                }
                ConfigValue configValue = new ConfigValue<>(bean);
                this.configs.put(configValue.getKey(), configValue);
            }
        } else {
            this.bornTime = -1L;
            this.serviceType = -1;
            this.serviceCountry = "CN";
        }
    }

    public ConfigValuesImpl(ConfigValuesImpl oldValues, RequestOptions2 requestOptions, GlobalConfigResponse globalConfigResponse) {
        List<GlobalConfigResponse.ConfigInfo> configInfoList = globalConfigResponse.getConfigList();
        this.serviceType = requestOptions.getPriority();
        this.serviceCountry = requestOptions.getLabel();
        if (oldValues == null || oldValues.isEmpty()) {
            this.bornTime = System.currentTimeMillis();
        } else {
            // Entries are removed from oldValues itself, so the caller's old instance loses them
            // too. With labels [a] and old keys a and b only b survives; with no labels every old
            // entry is dropped.
            if (!ArrayUtils.isNullOrEmpty(requestOptions.getLabels())) {
                for (String key : requestOptions.getLabels()) {
                    oldValues.configs.remove(key);
                }
            } else {
                oldValues.configs.clear();
            }
            // bornTime is kept only when some old entries survive; if removal emptied the old map
            // the merged data counts as new.
            this.bornTime = oldValues.isEmpty() ? System.currentTimeMillis() : oldValues.bornTime;
            for (Map.Entry<String, ConfigItem> oldEntry : oldValues.configs.entrySet()) {
                this.configs.put(oldEntry.getKey(), oldEntry.getValue());
            }
        }
        // Response items are put after the old ones, so a key present in both ends up with the
        // response value.
        if (!CollectionUtils.isEmpty(configInfoList)) {
            for (GlobalConfigResponse.ConfigInfo configInfo : configInfoList) {
                ConfigValue configValue = new ConfigValue<>(configInfo);
                this.configs.put(configValue.getKey(), configValue);
            }
        }
    }

    @NonNull
    @Override
    @SuppressWarnings("unchecked")
    public <T> ConfigItem<T> getConfig(@NonNull String key, @NonNull Class<T> type, @Nullable T defaultValue) {
        // Lookup is by key only; the type argument is not consulted.
        ConfigItem configItem = this.configs.get(key);
        if (configItem != null) {
            if (configItem.getValue() != null) {
                return configItem;
            }
            GlobalConfigType.INSTANCE.i("ConfigValuesImpl", "value is null, key: " + key + ", type: " + ((ConfigValue)configItem).getType() + ", return default: " + defaultValue);
        } else {
            GlobalConfigType.INSTANCE.i("ConfigValuesImpl", "no entry found for key: " + key + ", return default: " + defaultValue);
        }
        // The fallback item has no type or raw value and is not added to the map, so saveToDb
        // never writes it.
        return new ConfigValue<T>(key, defaultValue);
    }

    public boolean isRefreshNeeded(RequestOptions2 requestOptions) {
        boolean isSpecifyLabels = false;
        if (this.isEmpty()) {
            return false;
        }
        // Returns true when the data is younger than the maximum age or labels are requested; e.g.
        // bornTime 1000, now 5000 and max age 10000 give 4000 < 10000, so true.
        if (System.currentTimeMillis() - this.bornTime < requestOptions.getMaxAgeMillis() || !ArrayUtils.isNullOrEmpty(requestOptions.getLabels())) {
            isSpecifyLabels = true;
        }
        return isSpecifyLabels;
    }

    public boolean isEmpty() {
        return this.configs.isEmpty();
    }

    public boolean isSameService(RequestOptions2 requestOptions) {
        return this.serviceType == requestOptions.getPriority() && this.serviceCountry.equals(requestOptions.getLabel());
    }

    public List<ConfigBean> loadFromDb(RequestOptions2 requestOptions) {
        // Reads only rows whose service type equals the request priority and whose country equals
        // its label.
        ConfigDAO dao = new ConfigDAO(ApplicationWrapper.getInstance().getContext());
        return dao.queryByServiceTypeAndCountry(requestOptions.getPriority(), requestOptions.getLabel());
    }

    public void saveToDb() {
        List<ConfigBean> configBeanList = new ArrayList();
        for (Map.Entry<String, ConfigItem> entry : this.configs.entrySet()) {
            ConfigBean configBean = new ConfigBean();
            configBean.serviceType = this.serviceType;
            configBean.serviceCountry = this.serviceCountry;
            configBean.key = ((ConfigValue)entry.getValue()).getKey();
            configBean.type = ((ConfigValue)entry.getValue()).getType();
            configBean.value = ((ConfigValue)entry.getValue()).getRawValue();
            configBean.bornTime = this.bornTime;
            configBeanList.add(configBean);
            GlobalConfigType.INSTANCE.d("ConfigValuesImpl", "write to DB:" + configBean.toString());
        }
        ConfigDAO dao = new ConfigDAO(ApplicationWrapper.getInstance().getContext());
        // Deleting before inserting replaces the stored set, so keys no longer in the map
        // disappear from the database too.
        dao.deleteByServiceTypeAndCountry(this.serviceType, this.serviceCountry);
        dao.insert(configBeanList);
    }

    /**
     * One configuration entry: its key, type name and raw string as stored, plus the value parsed
     * from them.
     */
    public static class ConfigValue<T> implements ConfigItem<T> {
        private final String key;
        private final String rawValue;
        private final String type;
        private final T parsedValue;

        public ConfigValue(GlobalConfigResponse.ConfigInfo configInfo) {
            this(configInfo.getConfigKey(), configInfo.getConfigType(), configInfo.getConfigValue());
        }

        public ConfigValue(ConfigBean configBean) {
            this(configBean.key, configBean.type, configBean.value);
        }

        /**
         * Default-value item with no type or raw string, so it is never parsed.
         */
        ConfigValue(String key, T value) {
            this.key = key;
            this.type = null;
            this.rawValue = null;
            this.parsedValue = value;
        }

        ConfigValue(String key, String type, @Nullable String rawValue) {
            this.key = key;
            this.type = type;
            this.rawValue = rawValue;
            // Parsing happens once here, and type is assigned first because parseValue switches on
            // it.
            this.parsedValue = this.parseValue(rawValue);
        }

        @SuppressWarnings("unchecked")
        private T parseValue(@Nullable String rawValue) {
            // A null or empty raw string yields a null value, which getConfig treats as absent.
            if (StringUtils.isEmpty(rawValue)) {
                return null;
            }
            switch (this.type) {
                case "boolean":
                    // Boolean.valueOf gives true only for "true" in any case, so any other text
                    // parses as false rather than failing.
                    return (T) Boolean.valueOf(rawValue.trim());
                case "int":
                    try {
                        // Text that is not a whole number, or is out of int range, is logged and
                        // yields null.
                        return (T) Integer.valueOf(rawValue.trim());
                    } catch (NumberFormatException e) {
                        GlobalConfigType.INSTANCE.e("ConfigValuesImpl", "NumberFormatException, key:" + this.key + ", type:" + this.type + ", value:" + rawValue);
                        return null;
                    }
                case "long":
                    try {
                        return (T) Long.valueOf(rawValue.trim());
                    } catch (NumberFormatException e) {
                        GlobalConfigType.INSTANCE.e("ConfigValuesImpl", "NumberFormatException, key:" + this.key + ", type:" + this.type + ", value:" + rawValue);
                        return null;
                    }
                case "string":
                    return (T) rawValue.trim();
                case "stringArray":
                    // Only outer whitespace is trimmed: " a, b " becomes ["a", " b"].
                    return (T) rawValue.trim().split(",");
                default:
                    // Any other type name is logged and yields null.
                    GlobalConfigType.INSTANCE.e("ConfigValuesImpl", "unknown type, key:" + this.key + ", type:" + this.type + ", value:" + rawValue);
                    return null;
            }
        }

        public String getKey() {
            return this.key;
        }

        public String getRawValue() {
            return this.rawValue;
        }

        public String getType() {
            return this.type;
        }

        @Override
        public T getValue() {
            return this.parsedValue;
        }
    }
}
