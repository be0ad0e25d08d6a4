/*
 * Base flexible-layout card that measures how long views are exposed and queues the results for
 * ExposureManager2. Each exposed view carries its detail id, start time and area in view tags;
 * buildExposureInfo turns these into an ExposureDetailInfo, resets the tags and appends it to
 * exposureDetails, and reportExposure sends the list with layout id, step and layout time and then
 * empties it. The first setData records the layout time, registers as an ExposureStateObservable
 * observer and subscribes to page lifecycle messages; those messages and observer updates pause or
 * resume the ExposureCalculator. attachView and attachViews, from ViewAttachListener, build
 * details for the views passed in.
 */
package com.huawei.gamecenter.atomcard.card.baseexposurecard;

import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.os.RemoteException;
import android.view.View;
import android.view.ViewGroup;

import androidx.lifecycle.Lifecycle;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.huawei.appgallery.exposureframe.exposureframe.api.bean.ExposureDetail;
import com.huawei.appgallery.exposureframe.exposureframe.api.bean.ExposureDetailInfo;
import com.huawei.appgallery.foundation.ui.framework.widget.ExposureStateObservable;
import com.huawei.appmarket.framework.app.AppFrameworkUtils;
import com.huawei.appmarket.hiappbase.R;
import com.huawei.flexiblelayout.FLContext;
import com.huawei.flexiblelayout.data.CardData;
import com.huawei.flexiblelayout.data.FLCardDataGroup;
import com.huawei.hmf.repository.ComponentRepository;
import com.huawei.jmessage.sources.LifecycleSource;
import com.huawei.secure.android.common.util.SafeString;
import com.tortetia.litegames.ActivityUtil;
import com.tortetia.litegames.AtomCardLog;
import com.huawei.fastapp.utils.CollectionUtils;
import com.tortetia.litegames.EventBus;
import com.tortetia.litegames.ExposureCalculator;
import com.tortetia.litegames.ExposureManager2;
import com.huawei.flexiblelayout.card.FLCard;
import com.tortetia.litegames.Subscriber;
import com.huawei.appmarket.framework.analytic.step.AnalyticStep;
import com.tortetia.litegames.ViewAttachListener;

import java.util.ArrayList;
import java.util.List;
import java.util.Observable;
import java.util.Observer;

/**
 * 卡片基类
 *
 */
public class BaseExposureCard<T extends CardData> extends FLCard<T> implements ViewAttachListener, Observer {

    /**
     * Resolved to an Activity in reportExposure to get the service type.
     */
    protected Context context;

    /**
     * Time of the last handled pause; further pause messages within 100 ms of it are ignored.
     */
    protected long pauseTime;

    /**
     * Read by subclasses through getResumeTime.
     */
    private long resumeTime;

    protected boolean attached;

    /**
     * Created with this card as its owner; it collects the views whose exposure is being measured.
     */
    protected ExposureCalculator exposureHelper = new ExposureCalculator(this);

    private String layoutName;

    private String layoutId;

    /**
     * Analytic step captured in setData and sent with each report.
     */
    private int step;

    /**
     * Set on the first setData. It is the fallback exposure start, and resume messages within 100
     * ms of it are ignored.
     */
    private long layoutTime;

    /**
     * Pending details. They are cleared after each report, on pause, and when the card leaves the
     * window.
     */
    protected ArrayList<ExposureDetailInfo> exposureDetails = new ArrayList<>();

    /**
     * View checked for window attachment and used as owner of the lifecycle subscription.
     */
    protected View containerView;

    /**
     * 0 means the card is not subscribed.
     */
    protected int subscriptionId = 0;

    private int exposureIndex = -1;

    /**
     * Set once setData registers as an observer; later setData calls do nothing until onUnbind
     * removes the observer.
     */
    private boolean observing = false;

    /**
     * Whether exposure was last treated as active; update flips it on attach changes so that each
     * transition runs once.
     */
    protected boolean exposable = true;

    /**
     * A missing, non-Long or 0 tag falls back to layoutTime. Example: a tag of 5000L gives 5000,
     * and 0L gives layoutTime.
     */
    private long getExposureStartTime(View view) {
        Object startTime = (view == null) ? null : view.getTag(R.id.exposure_detail_start_time);
        long result = (startTime instanceof Long) ? (Long) startTime : 0;
        return result == 0 ? getLayoutTime() : result;
    }

    /**
     * On resume, the window is cleared, the card is marked attached, visible recycler items are
     * fed in and the calculator recalculates. On pause, the calculator stops, pauseTime is
     * recorded and unreported details are dropped. Destroy unsubscribes through the bus passed in.
     */
    private void onPageLifecycle(EventBus eventBus, Subscriber.Message message) throws RemoteException {
        if (message == null) {
            return;
        }
        if (!(message.payload instanceof LifecycleSource.LifecycleEvent)) {
            return;
        }
        long now = System.currentTimeMillis();
        String status = ((LifecycleSource.LifecycleEvent) message.payload).getLifecycleState();
        if (Lifecycle.Event.ON_RESUME.name().equals(status) && now - layoutTime > 100) {
            clearExposureWindow();
            setAttached(true);
            reportRecyclerExposure(containerView);
            resumeExposure();
        } else if (Lifecycle.Event.ON_PAUSE.name().equals(status) && now - pauseTime > 100) {
            setAttached(false);
            exposureHelper.stop();
            pauseTime = System.currentTimeMillis();
            clearDetails();
        } else if (Lifecycle.Event.ON_DESTROY.name().equals(status)) {
            eventBus.unsubscribe(subscriptionId);
        }
    }

    public String getLayoutId() {
        return layoutId;
    }

    public String getLayoutName() {
        return layoutName;
    }

    public int getStep() {
        return step;
    }

    @Override
    protected View build(FLContext context, ViewGroup parent) {
        return null;
    }

    /**
     * Logs at most the first 30 characters of the detail id; for example, a 40-character id logs
     * only its first 30.
     */
    protected void logExposureInfo(ExposureDetailInfo exposureDetailInfo) {
        String detailId = exposureDetailInfo.getDetailId();
        if (exposureDetailInfo.getDetailId().length() > 30) {
            detailId = SafeString.substring(exposureDetailInfo.getDetailId(), 0, 30);
        }
        AtomCardLog.LOG.i("BaseFLCard", "ExposureDetailInfo generated:, detailId:" + detailId
                + ", time:" + exposureDetailInfo.getTime() + ", area:" + exposureDetailInfo.getArea());
    }

    /**
     * True only for a non-null view that is shown, together with its ancestors, and has some part
     * visible on screen.
     */
    public boolean isViewVisible(View view) {
        return view != null && view.isShown() && view.getGlobalVisibleRect(new Rect());
    }

    /**
     * Copies the pending list into the ExposureDetail, so clearing the list afterwards does not
     * empty the queued report. An empty list sends nothing.
     */
    public void reportExposure() {
        if (CollectionUtils.isEmpty(exposureDetails)) {
            return;
        }
        ExposureDetail detail = new ExposureDetail(new ArrayList<ExposureDetailInfo>(exposureDetails));
        detail.setLayoutId_(getLayoutId());
        detail.setStep(getStep());
        detail.setLayoutTime(getLayoutTime());

        ExposureManager2 imp = ExposureManager2.getInstance();
        Activity activity = ActivityUtil.findActivity(context);
        imp.addExposure(AppFrameworkUtils.getServiceType(activity), detail);
        exposureDetails.clear();
    }

    /**
     * A view with no detail tag gets its start time reset to 0 and yields null; a tag that is not
     * a String yields null and leaves the tags unchanged. Duration is now minus the start time;
     * for example, a start at 1000 and an end at 13000 give 12000 ms.
     */
    protected ExposureDetailInfo buildExposureInfo(View view) {
        if (view == null) {
            return null;
        }
        long endTime = System.currentTimeMillis();
        if (view.getTag(R.id.exposure_detail_tag) == null) {
            view.setTag(R.id.exposure_detail_start_time, 0L);
            return null;
        }
        if (!(view.getTag(R.id.exposure_detail_tag) instanceof String)) {
            return null;
        }
        ExposureDetailInfo exposureDetailInfo = new ExposureDetailInfo((String) view.getTag(R.id.exposure_detail_tag));
        exposureDetailInfo.setTime(endTime - getExposureStartTime(view));
        exposureDetailInfo.setExposureType(getLayoutName());
        // The area comes from an Integer tag; otherwise it is -1.
        if (view.getTag(R.id.exposure_area) != null && (view.getTag(R.id.exposure_area) instanceof Integer)) {
            exposureDetailInfo.setArea((Integer) view.getTag(R.id.exposure_area));
        } else {
            exposureDetailInfo.setArea(-1);
        }
        //一次曝光上报之后需要清空时间，已初始化状态，等待下次曝光事件
        view.setTag(R.id.exposure_detail_start_time, 0L);
        view.setTag(R.id.exposure_area, -1);
        // Waits in the pending list until the next reportExposure.
        exposureDetails.add(exposureDetailInfo);
        return exposureDetailInfo;
    }

    public void setLayoutTime(long layoutTime) {
        this.layoutTime = layoutTime;
    }

    public void setResumeTime(long resumeTime) {
        this.resumeTime = resumeTime;
    }

    public void setLayoutId(String layoutId) {
        this.layoutId = layoutId;
    }

    public void setLayoutName(String layoutName) {
        this.layoutName = layoutName;
    }

    public void setStep(int step) {
        this.step = step;
    }

    public void setAttached(boolean attach) {
        this.attached = attach;
    }

    /**
     * Resets the calculator's lists, then recalculates exposure for the views it now holds.
     */
    public void resumeExposure() {
        exposureHelper.clearLists();
        exposureHelper.recalculate();
    }

    /**
     * The zero check prevents duplicate subscriptions. The bus is passed to the handler so that
     * destroy can unsubscribe.
     */
    protected void subscribeLifecycle() {
        if (subscriptionId != 0) {
            return;
        }
        EventBus eventBus = ComponentRepository.getRepository().lookup("jmessage").create(EventBus.class, "mq");
        subscriptionId = eventBus.subscribe("PageLifecycle", containerView, message -> onPageLifecycle(eventBus, message));
    }

    /**
     * Builds and logs one detail but does not report it; the detail stays pending until the next
     * reportExposure.
     */
    @Override
    public void attachView(View view) {
        ExposureDetailInfo exposureDetailInfo = buildExposureInfo(view);
        if (exposureDetailInfo == null) {
            return;
        }
        logExposureInfo(exposureDetailInfo);

    }

    /**
     * Works on a copy of the list and skips views without a usable tag, then reports all pending
     * details at once.
     */
    @Override
    public void attachViews(List<View> list) {
        List<View> visibleList = new ArrayList<>(list);
        for (int i = 0; i < visibleList.size(); i++) {
            ExposureDetailInfo exposureDetailInfo = buildExposureInfo(visibleList.get(i));
            if (exposureDetailInfo == null) {
                continue;
            }
            logExposureInfo(exposureDetailInfo);
        }
        reportExposure();
    }

    /**
     * A card that is still attached keeps observing. Only a detached one unregisters and resets
     * observing, so that a later setData registers again.
     */
    @Override
    protected void onUnbind(FLContext context) {
        super.onUnbind(context);
        if (attached) {
            return;
        }
        ExposureStateObservable.getInstance().deleteObserver(this);
        observing = false;
    }

    /**
     * Runs only while not observing, so rebinding a card that is already observing keeps its
     * layoutTime and subscription.
     */
    @Override
    protected void setData(FLContext flContext, FLCardDataGroup group, T cardData) {
        if (observing) {
            return;
        }
        setLayoutTime(System.currentTimeMillis());
        clearExposureWindow();
        ExposureStateObservable.getInstance().addObserver(this);
        observing = true;
        setStep(AnalyticStep.getStep());
        subscribeLifecycle();
    }

    /**
     * Searches only the direct children of the container, and only RecyclerViews with a
     * LinearLayoutManager. The item view at each visible position with a bound holder is added to
     * the calculator; for example, the visible range 2..5 adds up to four items.
     */
    public void reportRecyclerExposure(View container) {
        List<View> views = new ArrayList<>();
        if (!(container instanceof ViewGroup)) {
            return;
        }
        ViewGroup viewGroup = (ViewGroup) container;
        for (int i = 0; i < viewGroup.getChildCount(); i++) {
            views.add(viewGroup.getChildAt(i));
        }
        for (View view : views) {
            if (!(view instanceof RecyclerView)) {
                continue;
            }
            RecyclerView.LayoutManager layoutManager = ((RecyclerView) view).getLayoutManager();
            if (!(layoutManager instanceof LinearLayoutManager)) {
                continue;
            }

            RecyclerView recyclerView = (RecyclerView) view;
            LinearLayoutManager m = (LinearLayoutManager) layoutManager;
            int start = m.findFirstVisibleItemPosition();
            int end = m.findLastVisibleItemPosition();
            for (int j = start; j <= end; j++) {
                // With nothing visible, both ends are -1, so the loop runs once with j = -1 and
                // skips it.
                if (j == -1) {
                    continue;
                }
                RecyclerView.ViewHolder holder = recyclerView.findViewHolderForLayoutPosition(j);
                if (holder == null) {
                    continue;
                }
                View insideView = holder.itemView;
                exposureHelper.addView(insideView);
            }
        }

    }

    public void clearExposureWindow() {
        exposureHelper.clearAll();
    }

    /**
     * Refreshes attached from the window state and recalculates while attached. Leaving the window
     * unsubscribes, stops the calculator, records the pause and drops pending details; returning
     * to it resubscribes, refeeds recycler items and recalculates. The exposable flag makes each
     * transition run once.
     */
    @Override
    public void update(Observable observable, Object o) {
        attached = containerView != null && containerView.isAttachedToWindow();
        if (attached) {
            exposureHelper.calculate();
        }
        if (exposable && !attached) {
            EventBus eventBus = ComponentRepository.getRepository().lookup("jmessage").create(EventBus.class, "mq");
            eventBus.unsubscribe(subscriptionId);
            subscriptionId = 0;
            setAttached(false);
            pauseTime = System.currentTimeMillis();
            exposureHelper.stop();
            clearDetails();
            exposable = false;
        }
        if (!exposable && attached) {
            subscribeLifecycle();
            clearExposureWindow();
            reportRecyclerExposure(containerView);
            resumeExposure();
            exposable = true;
        }
    }

    /**
     * Drops pending details without reporting them.
     */
    public void clearDetails() {
        exposureDetails.clear();
    }

    public long getLayoutTime() {
        return layoutTime;
    }

    public long getResumeTime() {
        return resumeTime;
    }
}
