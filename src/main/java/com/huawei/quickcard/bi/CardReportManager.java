package com.huawei.quickcard.bi;

import android.content.Context;
import android.os.Build;

import androidx.annotation.NonNull;

import com.huawei.quickcard.cardmanager.report.ManagerReportHelper;
import com.huawei.quickcard.cardmanager.report.ThreadUtils;

/**
 * QuickCard Report Manager
 */
public class CardReportManager {
    /**
     * event tag initialize
     */
    private static final String EVENT_INITIALIZE = "QC01";

    /**
     * event tag preload
     */
    private static final String EVENT_PRELOAD_CARD = "QC03";

    /**
     * event tag render
     */
    private static final String EVENT_RENDER_CARD = "QC04";

    /**
     * event tag bind data
     */
    private static final String EVENT_BIND_DATA = "QC05";

    /**
     * event type initialize
     */
    private static final String TYPE_INITIALIZE = "initialize";

    /**
     * event type preloadCard
     */
    private static final String TYPE_PRELOAD_CARD = "preloadCard";

    /**
     * event type renderQuickCard
     */
    private static final String TYPE_RENDER_QUICK_CARD = "renderQuickCard";

    /**
     * event type bind data
     */
    private static final String TYPE_BIND_DATA = "bindData";

    /**
     * onEvent
     *
     * @param context context
     * @param reportBean Init bean
     */
    public static void reportInit(Context context,
            @NonNull CardReportBean reportBean) {
        // Overwrites any type, engine version or device model the caller already set on the bean.
        // The other report methods follow the same steps with their own type and event tag.
        reportBean.setType(TYPE_INITIALIZE);
        // The same fixed engine version is sent with every event.
        reportBean.setEngineVersion(1000L);
        reportBean.setDeviceModel(Build.MODEL);
        // convertToMap runs later on the network IO thread, not here. Changes the caller makes to
        // the bean after this call can still appear in the report.
        ThreadUtils.INST.execute(
                () -> ManagerReportHelper.onEvent(context, EVENT_INITIALIZE, reportBean.convertToMap()));
    }

    /**
     * onEvent
     *
     * @param context context
     * @param reportBean Preload bean
     */
    public static void reportPreload(Context context,
            @NonNull CardReportBean reportBean) {
        reportBean.setType(TYPE_PRELOAD_CARD);
        reportBean.setEngineVersion(1000L);
        reportBean.setDeviceModel(Build.MODEL);
        ThreadUtils.INST.execute(
                () -> ManagerReportHelper.onEvent(context, EVENT_PRELOAD_CARD, reportBean.convertToMap()));
    }

    /**
     * onEvent
     *
     * @param context context
     * @param reportBean Render bean
     */
    public static void reportRender(Context context,
            @NonNull CardReportBean reportBean) {
        reportBean.setType(TYPE_RENDER_QUICK_CARD);
        reportBean.setEngineVersion(1000L);
        reportBean.setDeviceModel(Build.MODEL);
        ThreadUtils.INST.execute(
                () -> ManagerReportHelper.onEvent(context, EVENT_RENDER_CARD, reportBean.convertToMap()));
    }

    /**
     * onEvent
     *
     * @param context context
     * @param reportBean bind data bean
     */
    public static void reportBindData(Context context,
            @NonNull CardReportBean reportBean) {
        reportBean.setType(TYPE_BIND_DATA);
        reportBean.setEngineVersion(1000L);
        reportBean.setDeviceModel(Build.MODEL);
        ThreadUtils.INST.execute(
                () -> ManagerReportHelper.onEvent(context, EVENT_BIND_DATA, reportBean.convertToMap()));
    }
}
