/*
 * Turns a FastAppExposureBean into exposure records and passes them to ExposureManager2, keyed by
 * the service type of the Activity found behind the context. assembleExposure wraps the bean's id,
 * duration and exposure type in one ExposureDetailInfo, tags it with the bean's layout id and
 * calls reportExposure. jumpToTarget schedules a delayed report on the main looper that does this
 * once for each non-empty target layout. getActivity walks ContextWrapper chains to find that
 * Activity.
 */
package com.huawei.fastapp.app.exposure;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.huawei.appgallery.exposureframe.exposureframe.api.bean.ExposureDetail;
import com.huawei.appgallery.exposureframe.exposureframe.api.bean.ExposureDetailInfo;
import com.huawei.appgallery.foundation.servicetype.ServiceType;
import com.huawei.fastapp.utils.FastLogUtils;
import com.huawei.fastapp.utils.monitor.container.common.FastAppExposureBean;
import com.tortetia.litegames.ExposureManager2;

import java.util.ArrayList;
import java.util.List;

/**
 * AppMarketExposureUtil
 *
 */
public class AppMarketExposureUtil {
    /**
     * DEFAULT_DELAY_MS
     */
    public static final long DEFAULT_DELAY_MS = 2 * 1000L;

    /**
     * 快应用跳转目标页面曝光详情
     */
    public static final String JUMP_TARGET_PAGE = "quickapp.jumptargetpage";

    /**
     * 快应用跳转目标tab页面曝光详情
     */
    public static final String JUMP_TARGET_PAGE_TAB = "quickapp.jumptargetpagetab";

    private static final String TAG = "AppMarketExposure";

    /**
     * reportExposure
     * **/
    public static void reportExposure(@NonNull final Context context, @NonNull ExposureDetail exposureDetail) {
        // The whole detail is logged through its toString before it is handed on.
        FastLogUtils.d( TAG, "exposureAppNew exposureDetail:" + exposureDetail);
        // getActivity returns null when no Activity lies in the context's wrapper chain, and that
        // null is passed to ServiceType.getServiceType as is.
        ExposureManager2.getInstance()
                .addExposure(ServiceType.getServiceType(getActivity(context)), exposureDetail);
    }
    /**
     * assembleToExposureApp
     * **/
    public static void assembleExposure(Context context, FastAppExposureBean fastAppExposureBean) {
        // A missing context or bean only logs an error; nothing is reported.
        if (context == null) {
            FastLogUtils.e( TAG, "assembleToExposureApp return with context is null.");
            return;
        }
        if (fastAppExposureBean == null) {
            FastLogUtils.e(TAG, "assembleToExposureApp return with fastAppExposureBean is null.");
            return;
        }
        // The detail always carries exactly one info entry, built from the bean's id with its
        // duration and exposure type.
        List<ExposureDetailInfo> exposureDetailInfos = new ArrayList<>();
        ExposureDetailInfo exposureDetailInfo = new ExposureDetailInfo(fastAppExposureBean.getId());
        exposureDetailInfo.setTime(fastAppExposureBean.getDuration());
        exposureDetailInfo.setExposureType(fastAppExposureBean.getExposureType());
        exposureDetailInfos.add(exposureDetailInfo);
        FastLogUtils.d( TAG, "exposureDetailInfos list size:" + exposureDetailInfos.size());
        // The detail is given a new list holding the same entry, not the local list itself.
        ExposureDetail exposureDetail = new ExposureDetail(
                new ArrayList<ExposureDetailInfo>(exposureDetailInfos));
        String layoutId = fastAppExposureBean.getLayoutId();
        // A null or empty layout id is passed through unchanged; no check is made here.
        exposureDetail.setLayoutId_(layoutId);

        AppMarketExposureUtil.reportExposure(context, exposureDetail);
    }
    /**
     * Reports the bean's id as exposed on the page and the tab that the jump opens (its target page
     * and target page tab layout ids), once its delay has passed (DEFAULT_DELAY_MS when none is
     * set). A target left empty is not reported.
     */
    public static void jumpToTarget(final Context context, final FastAppExposureBean bean) {
        // An empty id stops the whole jump, so neither target is scheduled.
        if (context == null || bean == null || TextUtils.isEmpty(bean.getId())) {
            FastLogUtils.e(TAG, "jumpToTarget return with context, bean or id empty.");
            return;
        }
        // A delay of zero or less falls back to the default: for example, 0 gives 2000 ms, while
        // 500 stays 500 ms.
        long delay = bean.getDelayMillis() > 0 ? bean.getDelayMillis() : DEFAULT_DELAY_MS;
        // Captured before posting, so each reported duration includes the delay; with the 2000 ms
        // default it is at least about 2000.
        final long startTime = System.currentTimeMillis();
        // The main-looper Handler runs the report on the UI thread whatever thread calls this, and
        // keeps context and bean until it fires.
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                // The page is handled before the tab. If both are set there are two reports, and
                // if both are empty there are none.
                for (String layoutId : new String[] {bean.getTargetPage(), bean.getTargetPageTab()}) {
                    if (TextUtils.isEmpty(layoutId)) {
                        continue;
                    }
                    // Each target gets its own bean built from the original, so the setters below
                    // are never called on the caller's bean.
                    FastAppExposureBean target = new FastAppExposureBean(bean);
                    target.setLayoutId(layoutId);
                    target.setExposureType(bean.getExposureType());
                    // Measured separately for each target, so the tab's duration can come out
                    // slightly larger than the page's.
                    target.setDuration(System.currentTimeMillis() - startTime);
                    assembleExposure(context, target);
                }
            }
        }, delay);
    }

    /**
     * getActivity
     * **/
    public static Activity getActivity(Context context) {
            // Recurses through base contexts until it meets an Activity, a null, or a context that
            // is not a wrapper, such as a bare application context, which yields null.
            if (context == null) {
                return null;
            } else if (context instanceof Activity) {
                return (Activity) context;
            } else if (context instanceof ContextWrapper) {
                return getActivity(((ContextWrapper) context).getBaseContext());
            }
            return null;
    }
}
