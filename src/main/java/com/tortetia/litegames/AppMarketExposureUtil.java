/*
 * Turns a fast-app exposure bean into a one-entry exposure report and passes it to
 * ExposureManager. The report is tagged with the service type resolved from the Activity behind
 * the given Context. exposeFastApp validates its input and builds the detail, exposeApp does the
 * reporting, and findActivity unwraps ContextWrapper chains to reach the Activity.
 */
package com.tortetia.litegames;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;

import androidx.annotation.NonNull;

import com.huawei.appgallery.exposureframe.exposureframe.api.bean.ExposureDetail;
import com.huawei.appgallery.exposureframe.exposureframe.api.bean.ExposureDetailInfo;
import com.huawei.appmarket.framework.app.ServiceTypeResolver;
import com.huawei.fastapp.utils.FastLogUtils;

import java.util.ArrayList;

public class AppMarketExposureUtil {
    /**
     * A null context or a null bean is logged as an error, and the method returns without
     * reporting anything.
     */
    public static void exposeFastApp(Context context, FastAppExposureBean fastAppExposureBean) {
        if (context == null) {
            FastLogUtils.e("AppMarketExposure", "assembleToExposureApp return with context is null.");
        } else if (fastAppExposureBean == null) {
            FastLogUtils.e("AppMarketExposure", "assembleToExposureApp return with fastAppExposureBean is null.");
        } else {
            // The single detail info carries the bean's id, time and exposure type. The list is
            // then copied into a typed list for the ExposureDetail constructor.
            ArrayList arrayList = new ArrayList<>();
            ExposureDetailInfo exposureDetailInfo = new ExposureDetailInfo(fastAppExposureBean.getDetailId());
            exposureDetailInfo.setTime(fastAppExposureBean.getTime());
            exposureDetailInfo.setExposureType(fastAppExposureBean.getExposureType());
            arrayList.add(exposureDetailInfo);
            FastLogUtils.d("AppMarketExposure", "exposureDetailInfos list size:" + arrayList.size());
            ExposureDetail exposureDetail = new ExposureDetail(new ArrayList<ExposureDetailInfo>(arrayList));
            exposureDetail.setLayoutId_(fastAppExposureBean.getLayoutId());
            exposeApp(context, exposureDetail);
        }
    }

    public static void exposeApp(@NonNull Context context, @NonNull ExposureDetail exposureDetail) {
        FastLogUtils.d("AppMarketExposure", "exposureAppNew exposureDetail:" + exposureDetail);
        ExposureManager.getInstance().reportExposure(ServiceTypeResolver.getServiceType(findActivity(context)), exposureDetail);
    }

    /**
     * Follows getBaseContext links recursively until it reaches an Activity. It returns null for a
     * null context or for a chain that ends in a non-wrapper context with no Activity in it.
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
