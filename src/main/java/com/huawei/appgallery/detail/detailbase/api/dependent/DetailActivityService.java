package com.huawei.appgallery.detail.detailbase.api.dependent;

import android.app.Activity;

import com.huawei.gamebox.BaseService;

/**
 * Unlike the other detail services here, this one names no default implementation.
 */
public interface DetailActivityService extends BaseService {
    void bindActivity(Activity activity);
}
