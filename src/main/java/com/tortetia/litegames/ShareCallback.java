/*
 * Single-method hook that takes an Activity and a detail response's ShareInfo and returns a
 * boolean result.
 */
package com.tortetia.litegames;

import android.app.Activity;

import com.huawei.appgallery.foundation.ui.framework.cardframe.bean.BaseDetailResponse;

/*
    分享内容回调接口。
 */
public interface ShareCallback extends MarkerInterface3 {

    boolean onShare(Activity activity, BaseDetailResponse.ShareInfo shareInfo);

}
