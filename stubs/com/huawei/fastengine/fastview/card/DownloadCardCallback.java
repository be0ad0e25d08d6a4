// Stand-in for the fast-app card engine's download callback.
package com.huawei.fastengine.fastview.card;

import com.huawei.fastengine.fastview.card.bean.CardInfo;

public interface DownloadCardCallback {
    void onResult(CardInfo cardInfo);

    void onError(int error);
}
