// Stand-in for the AGD kit's config list query.
package com.huawei.appgallery.agd.core.internalapi;

import com.huawei.appgallery.agd.core.impl.store.configlist.ConfigListResponse;

public interface IQueryConfigList {
    interface Callback {
        void onSuccess(ConfigListResponse response);

        void onFail(int code, String msg);
    }
}
