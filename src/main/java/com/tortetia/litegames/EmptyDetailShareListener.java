/*
 * No-op DetailShareService that ignores status updates and share requests and always returns an
 * empty string as the share title.
 */
package com.tortetia.litegames;

import android.content.Context;

import com.huawei.appgallery.detail.detailbase.api.dependent.DetailShareBean;
import com.huawei.appgallery.detail.detailbase.api.dependent.DetailShareService;

public class EmptyDetailShareListener implements DetailShareService {
    @Override
    public void updateStatus(String status, boolean enabled) {
    }

    @Override
    public void share(Context context, DetailShareBean detailShareBean) {
    }

    @Override
    public String getShareTitle() {
        return "";
    }
}
