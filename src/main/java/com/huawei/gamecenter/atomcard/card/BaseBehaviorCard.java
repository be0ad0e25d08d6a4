/*
 * Extends the exposure card with behavior reporting and its own exposure timing. setData reads
 * layout name and id, detail id, gc id and a 1-based position from the card JSON; only when the
 * "selfexposure" flag is true does it go on to the base setData, tag the root view and schedule an
 * exposure check. Page lifecycle messages and ExposureStateObservable updates toggle the attached
 * and exposable state, start or close timing through the view's start time tag, and notify
 * CardVisibilityTracker under a "layoutId_position" key. When "reportBehavior" is true, clicks
 * send a Type7Event, and a first exposure detail of at least 10000 ms sends a GameEvent before the
 * base report runs.
 */
package com.huawei.gamecenter.atomcard.card;

import android.os.RemoteException;
import android.text.TextUtils;
import android.view.View;

import androidx.lifecycle.Lifecycle;

import com.huawei.appgallery.exposureframe.exposureframe.api.bean.ExposureDetailInfo;
import com.huawei.appmarket.hiappbase.R;
import com.huawei.appmarket.support.widget.ThrottledClickListener;
import com.huawei.flexiblelayout.FLContext;
import com.huawei.flexiblelayout.ServiceRegistry;
import com.huawei.flexiblelayout.data.CardData;
import com.huawei.flexiblelayout.data.FLCardDataGroup;
import com.huawei.gamecenter.atomcard.card.baseexposurecard.BaseExposureCard;
import com.huawei.hmf.repository.ComponentRepository;
import com.huawei.jmessage.sources.LifecycleSource;
import com.tortetia.litegames.ActionDispatcher;
import com.tortetia.litegames.AtomCardLog;
import com.tortetia.litegames.CardTagIds;
import com.tortetia.litegames.CardVisibilityTracker;
import com.huawei.fastapp.utils.CollectionUtils;
import com.tortetia.litegames.EventBus;
import com.tortetia.litegames.ViewVisibilityUtil;
import com.tortetia.litegames.GameEvent;
import com.huawei.flexiblelayout.json.JsonObj;
import com.tortetia.litegames.Subscriber;
import com.tortetia.litegames.TimedRefreshTask;
import com.tortetia.litegames.Type7Event;

import java.util.Observable;
import java.util.concurrent.ScheduledFuture;

/**
 * 卡片基类
 *
 */
public abstract class BaseBehaviorCard<T extends CardData> extends BaseExposureCard<T> {
    /**
     * Comes from getDetailId when that is non-empty, otherwise from the JSON "detailId"; setData
     * writes it to the root view's DETAIL_ID tag.
     */
    private String detailId;
    /**
     * Comes from getGcId when that is non-empty, otherwise from the JSON "gcId"; passed into both
     * behavior events.
     */
    private String gcId;
    /**
     * 1-based index of the card in its group, taken from the cursor as currentIndex + 1; stays -1
     * until a cursor is present. Used in logs, behavior events and the tracker key.
     */
    protected int position = -1;
    /**
     * Optional extra listener, run last on each throttled click.
     */
    protected View.OnClickListener clickListener;
    /**
     * Handle of the delayed ExposureCheckTask, kept so that cancelPendingTask can cancel it.
     */
    private ScheduledFuture exposureFuture;

    /**
     * A start time tag that is set and not "0" means timing is running, so the detached report
     * closes it; a missing or zero tag means there is nothing to close.
     */
    private void stopExposureIfNeeded(View view) {
        if (view == null) {
            return;
        }
        Object startTime = view.getTag(R.id.exposure_detail_start_time);
        if (startTime != null && !"0".equals(startTime.toString())) {
            reportDetached();
        }
    }

    /**
     * Starts timing only when none is running, that is, when the start time tag is missing or "0".
     */
    private void startExposureIfNeeded(View view) {
        if (view == null) {
            return;
        }
        Object startTime = view.getTag(R.id.exposure_detail_start_time);
        if (startTime == null || "0".equals(startTime.toString())) {
            markAttached();
        }
    }

    /**
     * Values from the subclass win over JSON values for the detail and gc ids. Example: a cursor
     * at currentIndex 2 gives position 3. Without a cursor, position keeps its earlier value.
     */
    private void parseCardData(FLCardDataGroup group, JsonObj data) {
        setLayoutName(data.optString("layoutName"));
        setLayoutId(data.optString("layoutId"));
        detailId = TextUtils.isEmpty(getDetailId()) ? data.optString("detailId") : getDetailId();
        gcId = TextUtils.isEmpty(getGcId()) ? data.optString("gcId") : getGcId();

        if (group.getCursor() != null) {
            position = group.getCursor().currentIndex() + 1;
        }
    }

    /**
     * This handler replaces the base one, because subscribeLifecycle here routes messages to it.
     * On resume the card is marked attached and a fresh check is scheduled; on pause it is marked
     * detached, running timing is closed and the tracker is told; on destroy the subscription is
     * dropped. Other payloads and states are ignored.
     */
    private void onPageLifecycle(Subscriber.Message message) throws RemoteException {
        if (message == null) {
            return;
        }

        Object payload = message.payload;
        if (!(payload instanceof LifecycleSource.LifecycleEvent)) {
            return;
        }
        String lifecycle = ((LifecycleSource.LifecycleEvent) payload).getLifecycleState();

        if (Lifecycle.Event.ON_RESUME.name().equals(lifecycle)) {
            setAttached(true);
            startExposure();
        } else if (Lifecycle.Event.ON_PAUSE.name().equals(lifecycle)) {
            setAttached(false);
            stopExposureIfNeeded(containerView);
            CardVisibilityTracker.onPause(getLayoutName(), buildExposureKey(getLayoutId(), position));
        } else if (Lifecycle.Event.ON_DESTROY.name().equals(lifecycle)) {
            unsubscribeLifecycle();
        }
    }

    /**
     * Example: layoutId "L1" and position 3 give "L1_3".
     */
    private String buildExposureKey(String layoutId, int position) {
        return layoutId + "_" + position;
    }

    /**
     * Checks only the first pending detail. For example, 12000 ms sends a GameEvent and 9000 ms
     * does not. The base report still runs afterwards and sends and clears all details.
     */
    @Override
    public void reportExposure() {
        if (!CollectionUtils.isEmpty(exposureDetails) && isReportBehavior()) {
            ExposureDetailInfo exposureDetailInfo = exposureDetails.get(0);
            if (exposureDetailInfo != null) {
                if (exposureDetailInfo.getTime() >= 10000) {
                    collectBehaviorWithTime(exposureDetailInfo.getTime());
                }
            }
        }
        super.reportExposure();
    }

    /**
     * Each change of attach state is also passed to the tracker under this card's key.
     */
    @Override
    public void setAttached(boolean attached) {
        super.setAttached(attached);
        CardVisibilityTracker.onAttachChanged(attached, getLayoutName(), buildExposureKey(getLayoutId(), position));
    }

    /**
     * Replaces the base recalculation. The visibility result is stored in exposable inside the
     * condition, so it also steers the next update call; a visible card starts timing and a hidden
     * one closes it.
     */
    @Override
    public void resumeExposure() {
        if (exposable = ViewVisibilityUtil.isVisibleOnScreen(containerView)) {
            startExposureIfNeeded(containerView);
        } else {
            stopExposureIfNeeded(containerView);
        }
    }

    /**
     * A non-zero subscriptionId means the card is already subscribed, so repeated calls add no
     * duplicates.
     */
    @Override
    protected void subscribeLifecycle() {
        if (subscriptionId != 0) {
            return;
        }
        EventBus eventBus = ComponentRepository.getRepository().lookup("jmessage").create(EventBus.class, "mq");
        subscriptionId = eventBus
                .subscribe("PageLifecycle", containerView, message -> onPageLifecycle(message));
    }

    /**
     * Records the attach time on the container view under CardTagIds.ATTACH_TIME.
     */
    public void markAttached() {
        AtomCardLog.LOG.i("BaseBehaviorCard", "onViewAttachedToWindow.........pos:" + position);
        containerView.setTag(CardTagIds.ATTACH_TIME, System.currentTimeMillis());
    }

    /**
     * Builds one detail from the container's tags, which resets its start time to 0, then logs and
     * reports it and may cancel the pending check. A view without a detail tag reports nothing.
     */
    public void reportDetached() {
        AtomCardLog.LOG.i("BaseBehaviorCard", "onViewDetachedFromWindow.........pos:" + position);
        isViewVisible(containerView);
        ExposureDetailInfo exposureDetailInfo = buildExposureInfo(containerView);
        if (exposureDetailInfo == null) {
            return;
        }
        logExposureInfo(exposureDetailInfo);
        reportExposure();
        cancelPendingTask();
    }

    /**
     * Refreshes attached from the real window state. A card that is no longer in a window
     * unsubscribes and closes timing before the base unbind, and the base unbind then stops
     * observing. The tracker is told in either case.
     */
    @Override
    protected void onUnbind(FLContext context) {
        attached = containerView != null && containerView.isAttachedToWindow();
        if (!attached) {
            unsubscribeLifecycle();
            stopExposureIfNeeded(containerView);
        }

        super.onUnbind(context);

        CardVisibilityTracker.onUnbind(getLayoutName(), buildExposureKey(getLayoutId(), position));
    }

    /**
     * Order on each throttled click: the behavior event if it is enabled, then the
     * FL_CARD_CLICK_ACTION dispatch when an ActionDispatcher service exists, then the extra
     * listener. Without a root view, no listener is set.
     */
    @Override
    protected void setClickAction(final FLContext context) {
        View rootView = getRootView();
        if (rootView != null) {
            rootView.setOnClickListener(new ThrottledClickListener() {
                @Override
                public void onThrottledClick(View v) {
                    if (isReportBehavior()) {
                        collectBehavior();
                    }
                    ActionDispatcher dispatcher = ServiceRegistry.getInstance(v.getContext())
                            .getService(ActionDispatcher.class);
                    if (dispatcher != null) {
                        dispatcher.dispatchAction(context, BaseBehaviorCard.this,
                                new ActionDispatcher.ActionEvent("FL_CARD_CLICK_ACTION"));
                    }
                    if (clickListener != null) {
                        clickListener.onClick(v);
                    }
                }
            });
        }
    }


    /**
     * Returns false when the card data or its JSON is missing; otherwise returns the
     * "reportBehavior" flag, which defaults to false.
     */
    public boolean isReportBehavior() {
        CardData cardData = getData();
        if (cardData == null) {
            return false;
        }
        JsonObj data = cardData.getData();
        if (data == null) {
            return false;
        }
        return data.optBoolean("reportBehavior", false);
    }

    /**
     * Untimed behavior event for a click, keyed by gc id, card id and position.
     */
    public void collectBehavior() {
        new Type7Event(gcId, getCardId(), position).collectBehavior();
    }

    /**
     * Timed behavior event; reportExposure calls it with the duration of the first detail in ms.
     */
    public void collectBehaviorWithTime(long exposureTime){
        new GameEvent(gcId, getCardId(), position,exposureTime).collectBehavior();
    }

    /**
     * Same lookup as isReportBehavior, for "selfexposure"; this flag gates setData and update.
     */
    public boolean isSelfExposure() {
        CardData cardData = getData();
        if (cardData == null) {
            return false;
        }
        JsonObj data = cardData.getData();
        if (data == null) {
            return false;
        }
        return data.optBoolean("selfexposure", false);
    }

    /**
     * Delayed check whose due time is measured from the resume time that startExposure sets. When
     * isDue reports it due, it re-runs resumeExposure.
     */
    private class ExposureCheckTask extends TimedRefreshTask {

        @Override
        protected long getLastRunTime() {
            return getResumeTime();
        }

        @Override
        public void run() {
            if (!isDue()) {
                return;
            }
            resumeExposure();
        }
    }

    /**
     * resumeTime is set to now before scheduling, so that the task's getLastRunTime reads this
     * moment.
     */
    protected void startExposure() {
        setResumeTime(System.currentTimeMillis());
        exposureFuture = new ExposureCheckTask().scheduleAfterDelay();
    }

    /**
     * Resetting to 0 lets subscribeLifecycle subscribe again later.
     */
    protected void unsubscribeLifecycle() {
        if (subscriptionId == 0) {
            return;
        }
        EventBus eventBus = ComponentRepository.getRepository().lookup("jmessage").create(EventBus.class, "mq");
        eventBus.unsubscribe(subscriptionId);
        subscriptionId = 0;
    }

    /**
     * Cancels the scheduled check only if less than 995 ms have passed since startExposure. For
     * example, a detach 500 ms after resume cancels it, and a detach 2000 ms after does not.
     * cancel(false) does not interrupt a check that is already running.
     */
    protected void cancelPendingTask() {
        if (System.currentTimeMillis() - getResumeTime() < 995L) {
            if (exposureFuture != null) {
                exposureFuture.cancel(false);
                exposureFuture = null;
            }
        }
    }

    /**
     * Returns early on null card data, group or JSON. Cards without selfexposure stop after
     * parsing and never reach the base setData, so no observer or subscription is set up for them
     * here.
     */
    @Override
    protected void setData(FLContext flContext, FLCardDataGroup group, T cardData) {
        if (cardData == null || group == null) {
            return;
        }

        JsonObj data = cardData.getData();
        if (data == null) {
            return;
        }
        parseCardData(group, data);

        if (!isSelfExposure()) {
            return;
        }
        // containerView must be set before the base setData, because the base setData subscribes
        // using this view as owner.
        containerView = getRootView();
        super.setData(flContext, group, cardData);
        if (containerView != null) {
            containerView.setTag(CardTagIds.DETAIL_ID, detailId);
            setAttached(true);
            startExposure();
        } else {
            AtomCardLog.LOG.i("BaseBehaviorCard", "container null");
        }
    }

    /**
     * Replaces the base update, so the calculator is not recalculated here. A card that is
     * exposable but out of the window is detached, unsubscribed and its timing closed; a card back
     * in the window resubscribes and schedules a check. The exposable flag keeps each transition
     * from repeating.
     */
    @Override
    public void update(Observable observable, Object o) {
        if (!isSelfExposure()) {
            return;
        }
        attached = containerView != null && containerView.isAttachedToWindow();
        if (exposable && !attached) {
            setAttached(false);
            exposable = false;
            unsubscribeLifecycle();
            stopExposureIfNeeded(containerView);
        }
        if (!exposable && attached) {
            subscribeLifecycle();
            exposable = true;
            startExposure();
        }
    }

    /**
     * An empty value falls back to the JSON "detailId".
     */
    public abstract String getDetailId();

    /**
     * Card id passed into both behavior events.
     */
    public abstract String getCardId();

    /**
     * An empty value falls back to the JSON "gcId".
     */
    public abstract String getGcId();
}
