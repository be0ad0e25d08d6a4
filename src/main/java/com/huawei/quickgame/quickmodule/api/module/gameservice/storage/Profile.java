/*
 * Groups the string constants shared by the storage code: value type names, key and file-name
 * parts, the Bundle keys "key" and "value", and the three request types that the cache classes
 * match as literals.
 */
package com.huawei.quickgame.quickmodule.api.module.gameservice.storage;

public interface Profile {
    interface DataType {
        String BOOLEAN = "boolean";
        String INT = "int";
        String KEYSET = "keyset";
        String LONG = "long";
        String STRING = "string";
    }

    interface JointServiceKey {
        String APP_DETAIL_ID_PREFIX = "detail_id_";
        String SERVICE_LIST_KEY = "serviceListKey_";
        String SUFFIX_DIS_CHANNEL = "_disChannelId";
    }

    interface KEY {
        String KEY = "key";
        String VALUE = "value";
    }

    interface RequestType {
        String DELETE = "delete";
        String QUERY = "query";
        String UPDATE = "update";
    }

    interface SpFileName {
        String SP_APP_JOS_CONFIG = "app_jos_config";
        String SP_JOS_USER = "jos_user_";
    }
}
