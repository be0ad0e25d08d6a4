/*
 * Reports card exposures in two ways. A reporter made with a position sends one exposure per
 * BaseCardBean at once, stamped with the current time. The instance installed by register listens
 * to flexible-layout exposure events. A visible event opens a record keyed by item id in
 * pendingExposures, and the next invisible event for that id closes it and reports how long and
 * how much of the item was shown. Records live only between those two events, so an item that
 * never turns invisible is never reported.
 */
package com.tortetia.litegames;

import android.content.Context;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import com.huawei.appgallery.exposureframe.exposureframe.api.bean.ExposureDetail;
import com.huawei.appgallery.exposureframe.exposureframe.api.bean.ExposureDetailInfo;
import com.huawei.appgallery.foundation.ui.framework.cardframe.bean.BaseCardBean;
import com.huawei.appgallery.foundation.ui.framework.cardframe.card.BaseCard;
import com.huawei.appgallery.foundation.ui.framework.cardkit.bean.CardBean;
import com.huawei.appgallery.foundation.ui.framework.widget.PullUpListView;
import com.huawei.appmarket.framework.app.AppFrameworkUtils;

import java.util.ArrayList;

public class ExposureReporter implements com.huawei.flexiblelayout.services.exposure.d.a_2 {

    private static class ExposureRecord {
        private long startTime;
        private int area;
        private int step;
    }

    /**
     * Keyed by item id, each entry holds the start timestamp, the largest visible area seen and
     * the step, until the matching end event removes it.
     */
    private final SparseArray<ExposureRecord> pendingExposures = new SparseArray<>();

    private PullUpListView listView;
    /**
     * The public constructor overwrites this value; the listener instance keeps the HiSpaceConfig
     * code.
     */
    private int defaultPosition = HiSpaceConfig.getCode();

    /**
     * Reports card beans under the given position when no list view is set.
     */
    public ExposureReporter(int position) {
        this.defaultPosition = position;
    }

    /**
     * The flexible-layout exposure listener that {@link #register(Context)} installs.
     */
    private ExposureReporter() {
    }

    /**
     * Null when the card has no bean or the bean's detail id is empty.
     */
    public static String getCardDetailId(@NonNull BaseCard card) {
        CardBean cardBean = card.getCardBean();
        if (cardBean != null && !TextUtils.isEmpty(cardBean.getDetailId_())) {
            return cardBean.getDetailId_();
        }
        return null;
    }

    public void reportExposure(BaseCardBean bean) {
        if (StringUtils3.isBlank(bean.getDetailId_())) {
            return;
        }
        ExposureDetail detail = new ExposureDetail();
        detail.setTs_(System.currentTimeMillis());
        detail.setLayoutId_(bean.getLayoutID());
        ArrayList<String> idList = new ArrayList<>();
        idList.add(bean.getDetailId_());
        detail.setDetailIdList_(idList);
        // Without a list view the constructor's position is used; with one, the service type of
        // the activity behind its context replaces it.
        int position = defaultPosition;
        ViewGroup view = listView;
        if (view != null) {
            position = AppFrameworkUtils.getServiceType(ActivityUtil.getActivity(view.getContext()));
        }
        ExposureManager3.getInstance()
            .addExposure(position, detail);
    }

    /**
     * Reports only when the item's data belongs to a data group that has node data and a non-empty
     * detailId; otherwise the closed record is dropped silently. Duration is end timestamp minus
     * start timestamp, e.g. 1000 and 3500 give 2500.
     */
    private void reportExposure(@NonNull com.huawei.flexiblelayout.services.exposure.c_2 item, ExposureRecord record) {
        com.huawei.flexiblelayout.data.g data = item.getData();
        com.huawei.flexiblelayout.data.h root = com.huawei.flexiblelayout.data.i.findDataGroup(data);
        if(root == null) {
            return;
        }
        MutableJsonMap nodeData = root.getData(data);
        if(nodeData == null) {
            return;
        }
        String detailId = data.getData().optString("detailId");
        if(TextUtils.isEmpty(detailId)) {
            return;
        }
        ArrayList<ExposureDetailInfo> details = new ArrayList<>();
        ExposureDetailInfo detail = new ExposureDetailInfo(detailId);
        detail.setTime(item.getTimeStamp() - record.startTime);
        // Area is capped at 100, so a recorded 130 is reported as 100.
        if (record.area > 100) {
            record.area = 100;
        }
        detail.setArea(record.area);
        detail.setExposureType(nodeData.optString("layoutName"));
        details.add(detail);
        ExposureDetail exposureDetail = new ExposureDetail(details);
        exposureDetail.setLayoutId_(nodeData.optString("layoutId"));
        exposureDetail.setLayoutTime(record.startTime);
        int step = record.step;
        // A zero step is left unset on the detail.
        if(step != 0) {
            exposureDetail.setStep(step);
        }
        // Reported under the HiSpaceConfig code, not defaultPosition.
        int code = HiSpaceConfig.getCode();
        ExposureManager3.getInstance().report(code, exposureDetail);

    }

    /**
     * An end event with no open record is ignored; the final area can still raise the recorded
     * maximum before the report.
     */
    private void onExposureEnd(@NonNull com.huawei.flexiblelayout.services.exposure.c_2 item) {
        ExposureRecord record = pendingExposures.get(item.getId());
        if(record == null) {
            return;
        }
        pendingExposures.remove(item.getId());
        record.area = Math.max(record.area, item.a());
        reportExposure(item, record);
    }

    private void onExposureStart(@NonNull com.huawei.flexiblelayout.services.exposure.c_2 item) {
        ExposureRecord record = pendingExposures.get(item.getId());
        // Repeated visible events keep the first start time and step and only raise the area, e.g.
        // 40 then 70 leaves 70.
        if(record != null) {
            record.area = Math.max(record.area, item.a());
        } else {
            record = new ExposureRecord();
            record.area = item.a();
            record.step = TimeUtils2.now();
            record.startTime = item.getTimeStamp();
            pendingExposures.put(item.getId(), record);
        }
    }

    public static void register(Context context) {
        com.huawei.flexiblelayout.f serviceRegistry = com.huawei.flexiblelayout.f.d(context);
        com.huawei.flexiblelayout.services.exposure.d exposureService =
                serviceRegistry.e(com.huawei.flexiblelayout.services.exposure.d.class);
        exposureService.a(new ExposureReporter());
    }

    @Override
    public void a(@NonNull com.huawei.flexiblelayout.services.exposure.c_2 item) {
        if(item.isVisible()) {
            onExposureStart(item);
        } else {
            onExposureEnd(item);
        }
    }

}
