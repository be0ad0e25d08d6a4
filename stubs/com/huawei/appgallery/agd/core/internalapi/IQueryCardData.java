// Stand-in for the AGD ads kit's card data (ad) query.
package com.huawei.appgallery.agd.core.internalapi;

import com.huawei.appgallery.agd.core.impl.store.carddata.CardDataResponseBean;

public interface IQueryCardData {
    interface Callback {
        void onSuccess(CardDataResponseBean response);

        void onFail(int code, String msg);
    }
}
