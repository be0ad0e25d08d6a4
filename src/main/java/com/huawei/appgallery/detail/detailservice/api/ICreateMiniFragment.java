/*
 * Contract for building the mini detail Fragment inside an activity's RelativeLayout from a
 * DetailResponse. Callers pass launch values through the setters, such as the distribution type,
 * task result, notification flag and activity protocol fields. The css and style setters are each
 * paired with a getter.
 */
package com.huawei.appgallery.detail.detailservice.api;

import android.app.Activity;
import android.widget.RelativeLayout;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.huawei.appgallery.downloadengine.api.SessionDownloadTask;
import com.huawei.appgallery.foundation.store.bean.detail.DetailResponse;
import com.huawei.appgallery.taskfragment.api.TaskFragment;

public interface ICreateMiniFragment {

    /**
     * Builds the Fragment for the given detail response and layout container.
     */
    Fragment createMiniFragment(Activity activity, DetailResponse response, RelativeLayout layoutContainer);

    void setDistributionType(int distributionType);

    void setResponse(TaskFragment.ResultPair response);

    void setNeedShowNotification(boolean needShowNotification);

    void setActivityProtocolValue(String id, String title, String agdUrl, int callerId, String packageName);

    void setActivityProtocolOtherValue(String packageName, boolean shouldSilentDownload, int position);

    void setCss(String css);

    String getCss();

    void setStyle(int style);

    int getStyle();

    /**
     * Delivers an asynchronously obtained download task. The task may be null, so receivers must
     * check it before use.
     */
    interface GetDownloadTaskCallback {
        void onResult(@Nullable SessionDownloadTask task);
    }
}
