/*
 * Turns card visibility events into exposure reports. When a card becomes visible, its start time
 * is stored under its identity hash and its current step is tagged on the card. When it becomes
 * invisible, that time is removed, and the elapsed duration is reported through the delegate from
 * ExposureSupportImpl, together with the card's detailId and its group's layoutName and id. An
 * enter event first measures the visible percentage, waiting briefly for a layout pass when not on
 * the main thread. One ExposureItem and one ExposureInfo are filled, reported and reset for every
 * report, so a delegate that keeps the passed object sees it cleared afterwards.
 */
package com.huawei.exposuresupport.impl;

import android.os.Looper;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewTreeObserver;

import androidx.annotation.NonNull;

import com.huawei.exposuresupport.api.IExposureDelegate;
import com.huawei.exposuresupport.api.bean.ExposureInfo;
import com.huawei.exposuresupport.api.bean.ExposureItem;
import com.huawei.flexiblelayout.card.FLCell;
import com.huawei.flexiblelayout.data.CardData;
import com.huawei.flexiblelayout.data.DataSource2;
import com.huawei.flexiblelayout.data.FLCardDataGroup;
import com.huawei.flexiblelayout.log.Log;
import com.huawei.flexiblelayout.services.exposure.CardExposureService;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

class CardExposureHandlerImpl implements CardExposureService.CardExposureHandler {
    private static final String TAG = "CardExposureHandler";

    private static final String DATA_TAG_LAYOUT_COMPLETED = "__layoutCompleted__";

    private static final String DATA_TAG_STEP = "__step__";

    private static final long CAL_VISIBLE_PERCENT_TIMEOUT = 300;

    /**
     * Maps System.identityHashCode of each CardData to the time it became visible. An entry exists
     * only between a visible event and the next invisible event for that card.
     */
    private final SparseArray<Long> mCardShowTime = new SparseArray<>();

    /**
     * Shared across all reports; doExpose fills them in place instead of allocating new ones, and
     * they are reset after each report.
     */
    private final ExposureItem mExposureItem = new ExposureItem();

    private final ExposureInfo mExposureInfo = new ExposureInfo();
    @Override
    public void onCardExposureEvent(@NonNull FLCell<?> cell, @NonNull CardData cardData, @NonNull View cardView, int visibilityState) {
        // State 0 is an enter event settled by measuring, 1 marks the card visible, and 2 marks it
        // invisible; any other value is ignored.
        switch (visibilityState) {
            case 0:
                // card entered: decide by its current visible percentage
                if (!validateCard(cell, cardData)) {
                    // Reached only while the cell still holds cardData, because validateCard
                    // returns true when the cell's data is a different object.
                    int visibility = calCardVisiblePercentage(cardData, cardView);
                    // Checked again because measuring may wait up to 300 ms off the main thread,
                    // and the cell can be rebound in that time; if it was, the event is dropped.
                    if (validateCard(cell, cardData)) {
                        break;
                    }
                    // Any positive percentage counts as visible. A reading of 0 ends the card's
                    // visible period if one was recorded.
                    if (visibility > 0) {
                        handleVisible(cardData);
                    } else {
                        handleInvisible(cardData);
                    }
                }
                break;
            case 1:
                 handleVisible(cardData);
                 break;
            case 2:
                    handleInvisible(cardData);
                    break;
            default:
                break;
        }
    }

    private boolean validateCard(@NonNull FLCell<?> cell, @NonNull CardData cardData) {
        // Identity comparison: true means the cell now holds different data than the event refers
        // to.
        return cell.getData() != cardData;
    }

    /**
     * Returns 0 when there is no delegate. A nonzero first reading is returned at once. A zero
     * reading is final on the main thread, or when an earlier layout already produced a nonzero
     * value for this card.
     */
    private int calCardVisiblePercentage(@NonNull CardData cardData, @NonNull View cardView) {
        IExposureDelegate reporter = ExposureSupportImpl.getReporter();
        if (reporter == null) {
            return 0;
        }

        int visibility = reporter.calVisibilityPercents(cardView);
        if (visibility != 0) {
            return visibility;
        }

        //确保布局完成时有可见的item
        Object layoutCompleted = cardData.getTag(DATA_TAG_LAYOUT_COMPLETED);
        // The listener below sets this flag the first time a layout gives a nonzero reading, so
        // later zero readings for this card skip the wait.
        if (layoutCompleted instanceof Boolean && (boolean)layoutCompleted) {
            return visibility;
        }
        // A layout pass cannot run while the main thread waits, so no wait happens there.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            return visibility;
        }

        // Off the main thread, a global-layout listener remeasures after each layout pass. The
        // first nonzero value releases the latch and removes the listener; zero values leave it
        // attached.
        CountDownLatch countDownLatch = new CountDownLatch(1);
        // A one-element array lets the anonymous listener update the value that is returned.
        final int[] vis = new int[]{visibility};
        ViewTreeObserver.OnGlobalLayoutListener listener = new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                int visPercent = reporter.calVisibilityPercents(cardView);
                vis[0] = visPercent;
                if (visPercent == 0) {
                    return;
                }

                cardData.setTag(DATA_TAG_LAYOUT_COMPLETED, true);
                cardView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                countDownLatch.countDown();
            }
        };
        cardView.getViewTreeObserver().addOnGlobalLayoutListener(listener);

        try {
            // On timeout the last measured value, possibly 0, is returned, and the listener is
            // detached.
            if (!countDownLatch.await(CAL_VISIBLE_PERCENT_TIMEOUT, TimeUnit.MILLISECONDS)) {
                cardView.getViewTreeObserver().removeOnGlobalLayoutListener(listener);
            }
        } catch (InterruptedException e) {
            // An interrupted wait also detaches the listener and returns the last measured value.
            Log.e(TAG, "wait layout interrupted!");
            cardView.getViewTreeObserver().removeOnGlobalLayoutListener(listener);
        }

        return vis[0];
    }

    private void handleVisible(@NonNull CardData cardData) {
        IExposureDelegate reporter = ExposureSupportImpl.getReporter();
        if (reporter == null) {
            return;
        }
        // A card that is already being timed is left alone, so repeated visible events keep the
        // first show time and step.
        Long showTime = mCardShowTime.get(System.identityHashCode(cardData));
        if (showTime != null) {
            return;
        }
        // The step is stored on the card now, so the report later carries the step current when
        // the card appeared, not when it disappeared.
        cardData.setTag(DATA_TAG_STEP, reporter.getStep());
        mCardShowTime.put(System.identityHashCode(cardData), System.currentTimeMillis());
    }

    private void handleInvisible(@NonNull CardData cardData) {
        // Without a recorded show time there is nothing to report, so repeated invisible events do
        // nothing.
        Long showTime = mCardShowTime.get(System.identityHashCode(cardData));
        if (showTime == null) {
            return;
        }
        // The entry is removed before reporting, so it is cleared even when doExpose returns
        // early.
        mCardShowTime.remove(System.identityHashCode(cardData));
        doExpose(cardData, showTime);
    }

    private void doExpose(@NonNull CardData cardData, long layoutTime) {
        IExposureDelegate reporter = ExposureSupportImpl.getReporter();
        if (reporter == null) {
            return;
        }
        // Cards with no data group or with an empty detailId produce no report, and their show
        // time has already been discarded.
        FLCardDataGroup layoutData = DataSource2.findDataGroup(cardData);
        if (layoutData == null) {
            return;
        }
        String detailId = cardData.getData().optString("detailId");
        if (TextUtils.isEmpty(detailId)) {
            return;
        }
        mExposureItem.detailId = detailId;
        mExposureItem.cardType = layoutData.getJsonData().optString("layoutName");
        // Example: a card shown at 1000 ms and hidden at 3500 ms gets a visibleDuration of 2500.
        mExposureItem.visibleDuration = System.currentTimeMillis() - layoutTime;
        // The list holds exactly this one item per report.
        mExposureInfo.exposureItemList.add(mExposureItem);
        mExposureInfo.layoutId = Integer.toString(layoutData.getId());
        mExposureInfo.layoutTime = layoutTime;
        Object stepTag = cardData.getTag(DATA_TAG_STEP);
        // If the step tag is missing, the info keeps 0 from its last reset.
        if (stepTag instanceof Integer) {
            mExposureInfo.step = (int) stepTag;
        }
        reporter.reportExposure(mExposureInfo);
        // Reset straight after reporting, because the same objects back the next report.
        mExposureItem.reset();
        mExposureInfo.reset();
    }
}
