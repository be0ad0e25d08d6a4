// Stand-in for the AGD ads kit's media parameters query.
package com.huawei.appgallery.agd.core.internalapi;

import com.huawei.appgallery.agd.core.impl.store.mediaparams.MediaParamsResponse;

public interface IQueryMediaParams {
    interface Callback {
        void onSuccess(MediaParamsResponse response);

        void onFail(int code, String msg);
    }
}
