/*
 * Fetches the menu's recommended apps from the server at most once a day and stores them in a
 * local table that subclasses choose. Subclasses supply the preference key for the last-success
 * time, the database helper and the detail URI. requestRecommend sets the shared volatile
 * requesting flag and moves the work to a background task. requestIfOverTime then checks device
 * setup, protocol consent and the stored time before sending the request. The server callback
 * clears the flag, records the time, empties the table and inserts the parsed cards.
 */
package com.huawei.fastapp.app.menu;

import com.huawei.hmf.tasks.Tasks;
import android.content.Context;

import androidx.annotation.NonNull;

import com.huawei.appgallery.foundation.store.bean.detail.DetailRequest;
import com.huawei.appgallery.foundation.store.bean.detail.DetailResponse;
import com.huawei.appgallery.foundation.ui.framework.cardframe.bean.BaseCardBean;
import com.huawei.appgallery.foundation.ui.framework.cardframe.bean.BaseDetailRequest;
import com.huawei.appgallery.foundation.ui.framework.cardframe.bean.BaseDetailResponse;
import com.huawei.appgallery.horizontalcard.api.bean.HorizontalModuleCardBean;
import com.huawei.appgallery.serverreqkit.api.bean.RequestBean;
import com.huawei.appgallery.serverreqkit.api.bean.ResponseBean;
import com.huawei.appgallery.serverreqkit.api.listener.IServerCallBack;
import com.huawei.fastapp.agreement.ProtocolUtils;
import com.huawei.fastapp.app.ag.utils.StartupRequestUtils;
import com.huawei.fastapp.app.databasemanager.WidgetDbLogic;
import com.huawei.fastapp.app.databasemanager.WidgetRecommendItem;
import com.huawei.fastapp.app.storage.sharedpreferences.CheckRpkUpdatePreferences;
import com.huawei.fastapp.utils.CollectionUtil;
import com.huawei.fastapp.utils.FastLogUtils;
import com.tortetia.litegames.GameServiceFacade;

import java.util.ArrayList;
import java.util.List;
import com.huawei.appgallery.foundation.store.ServerAgent;

/**
 * 请求DetailRequest 处理类
 */
public abstract class AbsRecommendServerDataCtrl {
    private static final String TAG = "AbsRecommendServerDataCtrl";

    /**
     * 86,400,000 ms. The int product fits, since it stays well below Integer.MAX_VALUE.
     */
    private static final int ONE_DAY_MILLIS = 24 * 60 * 60 * 1000;

    /**
     * Guards against overlapping requests. It is set on the calling thread and cleared either on
     * the background thread when no request is sent or in the server callback. It is volatile so
     * each thread sees the latest value.
     */
    private volatile boolean requesting = false;

    /**
     * 获取sp保存key
     */
    protected abstract String getPrefKey();

    /**
     * 获取推荐数据的数据库操作类
     */
    protected abstract WidgetDbLogic getDbLogic(@NonNull Context context);

    /**
     * 推荐接口
     */
    protected abstract String getDetailUri();

    /**
     * Builds a DetailRequest for the subclass URI, limited to 50 results, and sends it
     * asynchronously. All persistence happens in notifyResult, so this method returns before any
     * data is stored.
     */
    private void requestRecommendRpk(Context context) {
        StartupRequestUtils.initOtaHost(context);
        final BaseDetailRequest request =
            DetailRequest.newInstance(getDetailUri(), GameServiceFacade.getMinVersion(), 1);
        request.setMaxResults_(50);
        ServerAgent.invokeServer(request, new IServerCallBack() {
            @Override
            public void notifyResult(RequestBean requestBean, ResponseBean responseBean) {
                // Cleared first so that every outcome, including a failed or malformed response,
                // allows the next requestRecommend call.
                requesting = false;
                if (responseBean == null
                    || !responseBean.isResponseSucc()
                    || !(responseBean instanceof DetailResponse)) {
                    return;
                }
                // The time is saved as soon as a successful DetailResponse arrives, before the
                // layout is checked. An empty layout still uses up the one-day window and leaves
                // the table cleared.
                CheckRpkUpdatePreferences.getInstance(context)
                    .putLong(getPrefKey(), System.currentTimeMillis());
                WidgetDbLogic dbLogic = getDbLogic(context);
                //成功后 先将原来的数据清空
                dbLogic.clearTable();
                List<BaseDetailResponse.LayoutData> list =
                    ((DetailResponse) responseBean).getLayoutData();
                if (list == null || list.isEmpty()) {
                    FastLogUtils.wF(TAG, "requestRecommendRpk list is null");
                    return;
                }
                // Only the first layout block is read; any further blocks in the response are
                // ignored.
                List<BaseCardBean> dataList = list.get(0).getDataList();
                if (CollectionUtil.isEmpty(dataList)) {
                    FastLogUtils.wF(TAG, "requestRecommendRpk dataList is null");
                    return;
                }
                List<BaseCardBean> cardList = dataList;
                // When the server wraps everything in a single horizontal module card, that card's
                // inner list is stored instead of the wrapper.
                if (hasSingleModuleCard(dataList)) {
                    HorizontalModuleCardBean cardBean = (HorizontalModuleCardBean) dataList.get(0);
                    cardList = cardBean.getList();
                }
                dbLogic.insertOrUpdateRecommendApps(parseAppList(cardList));
            }

            @Override
            public void prePostResult(RequestBean requestBean, ResponseBean responseBean) {

            }
        });
    }

    /**
     * True only for a list of exactly one element of type HorizontalModuleCardBean. Two cards, or
     * one card of another type, are kept as they are.
     */
    private boolean hasSingleModuleCard(List<BaseCardBean> dataList) {
        return dataList.size() == 1 && dataList.get(0) instanceof HorizontalModuleCardBean;
    }

    /**
     * Runs on the background task. If no request went out, the flag is reset here; otherwise the
     * server callback resets it. The null return only satisfies the Callable shape.
     */
    private Object requestInBackground(Context context) throws Exception {
        if (!requestIfOverTime(context)) {
            requesting = false;
        }
        return null;
    }

    /**
     * Copies the name, icon, package, app id and detail id from each card in order into a new row
     * object. An empty input gives an empty list.
     */
    private List<WidgetRecommendItem> parseAppList(@NonNull List<BaseCardBean> dataList) {
        List<WidgetRecommendItem> resultList = new ArrayList<>();
        for (int index = 0; index < dataList.size(); index++) {
            BaseCardBean cardBean = dataList.get(index);
            WidgetRecommendItem item = new WidgetRecommendItem();
            item.setAppName(cardBean.getName_());
            item.setIconUrl(cardBean.getIcon_());
            item.setPackageName(cardBean.getPackage_());
            item.setAppId(cardBean.getAppid_());
            item.setDetailId(cardBean.getDetailId_());
            resultList.add(item);
            FastLogUtils.iF(TAG, "parserAppList item: " + item.toString());
        }
        return resultList;
    }

    /**
     * Returns true only when a network request was actually started. Returns false if the device
     * is still in setup, the protocol is not accepted, or less than a day has passed.
     */
    private boolean requestIfOverTime(Context context) {
        if (ProtocolUtils.isDeviceNotProvisioned(context)) {
            // 设备还没有完成设置向导
            return false;
        }
        if (!ProtocolUtils.INSTANCE.checkProtocolBackground()) {
            // 如果没有同意协议，则不请求
            return false;
        }
        long preTime = CheckRpkUpdatePreferences.getInstance(context)
            .getLong(getPrefKey(), -1L);
        long currentTime = System.currentTimeMillis();

        // A missing value (-1) always counts as overdue. For example, a last success at 10:00
        // gives a gap of 23 h at 09:00 the next day, so no request is sent; at 10:01 the gap
        // exceeds 86,400,000 ms and a request is sent.
        boolean isOverTime = -1L == preTime || currentTime - preTime > ONE_DAY_MILLIS;
        FastLogUtils.iF(TAG, "requestRecommendRpk isOverTime: " + isOverTime);
        if (!isOverTime) {
            return false;
        }
        requestRecommendRpk(context);
        return true;
    }

    /**
     * 请求推荐数据
     */
    public void requestRecommend(Context context) {
        // A second call while a request is in flight returns immediately, so callers may call this
        // freely, for example on every menu open.
        if (requesting) {
            FastLogUtils.iF(TAG, "Do not repeat requests");
            return;
        }
        requesting = true;
        // Moves the preference read and the request setup off the calling thread.
        Tasks.callInBackground(() -> requestInBackground(context));
    }
}
