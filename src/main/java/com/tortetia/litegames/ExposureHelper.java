package com.tortetia.litegames;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;

import androidx.annotation.NonNull;

import com.huawei.appgallery.exposureframe.exposureframe.api.bean.ExposureDetail;
import com.huawei.appgallery.exposureframe.exposureframe.api.bean.ExposureDetailInfo;
import com.huawei.appmarket.framework.app.AppFrameworkUtils;
import com.huawei.fastapp.utils.FastLogUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Turns one exposure bean into a single-entry exposure detail. It hands that detail to the
 * exposure manager for the activity behind the context.
 */
public class ExposureHelper {
    public static void reportExposure(Context context, ExposureBean2 fastAppExposureBean) {
        // A null context or bean is logged, and nothing is reported.
        if (context == null) {
            FastLogUtils.e("AppMarketExposure", "assembleToExposureApp return with context is null.");
            return;
        }
        if (fastAppExposureBean == null) {
            FastLogUtils.e("AppMarketExposure", "assembleToExposureApp return with fastAppExposureBean is null.");
            return;
        }
        List<ExposureDetailInfo> exposureDetailInfos = new ArrayList<>();
        ExposureDetailInfo exposureDetailInfo = new ExposureDetailInfo(fastAppExposureBean.getExposureId());
        exposureDetailInfo.setTime(fastAppExposureBean.getDuration());
        exposureDetailInfo.setExposureType(fastAppExposureBean.getExposureType());
        exposureDetailInfos.add(exposureDetailInfo);
        FastLogUtils.d("AppMarketExposure", "exposureDetailInfos list size:" + exposureDetailInfos.size());
        // The detail gets its own copy of the list.
        ExposureDetail exposureDetail = new ExposureDetail(new ArrayList<ExposureDetailInfo>(exposureDetailInfos));
        exposureDetail.setLayoutId_(fastAppExposureBean.getLayoutId());
        reportExposureDetail(context, exposureDetail);
    }

    public static void reportExposureDetail(@NonNull Context context, @NonNull ExposureDetail exposureDetail) {
        FastLogUtils.d("AppMarketExposure", "exposureAppNew exposureDetail:" + exposureDetail);
        // findActivity returns null when no Activity sits behind the context, and that null is
        // passed on as is.
        ExposureManager2.getInstance().addExposure(AppFrameworkUtils.getServiceType(findActivity(context)), exposureDetail);
    }

    /**
     * Unwraps ContextWrapper layers until an Activity appears. An application context, any other
     * non-wrapper context, or null yields null.
     */
    public static Activity findActivity(Context context) {
        if (context instanceof Activity) {
            return (Activity) context;
        }
        if (context instanceof ContextWrapper) {
            return findActivity(((ContextWrapper) context).getBaseContext());
        }
        return null;
    }
}
