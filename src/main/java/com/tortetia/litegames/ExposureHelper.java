/*
 * Sends exposure records to the ExposureManager2 singleton along two paths. The static path wraps
 * one ExposureBean2 into a one-entry ExposureDetail. It reports that detail under the service type
 * AppFrameworkUtils gives for the Activity found by unwrapping the context. The instance path runs
 * in order: bind sets the activity, source type and service type, and attachRecyclerView hooks the
 * scroll listener. Each idle scroll state then runs reportVisibleAudios, which batches newly seen
 * audio ids into one detail, and clear undoes both and resets the seen ids. Without bind first,
 * activityRef is null and idle scrolls report nothing.
 */
package com.tortetia.litegames;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.huawei.appgallery.audiokit.api.bean.AudioBean;
import com.huawei.appgallery.exposureframe.exposureframe.api.bean.ExposureDetail;
import com.huawei.appgallery.exposureframe.exposureframe.api.bean.ExposureDetailInfo;
import com.huawei.appmarket.framework.app.AppFrameworkUtils;
import com.huawei.fastapp.utils.FastLogUtils;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Turns one exposure bean into a single-entry exposure detail. It hands that detail to the
 * exposure manager for the activity behind the context.
 * <p>
 * An instance watches the audio list of one activity: once the list stops scrolling, each audio
 * of that activity that is at least half on screen is reported once, under the bound service
 * type.
 */
public class ExposureHelper {
    /**
     * Inclusive threshold: a child at 50 is reported, one at 49 is skipped.
     */
    private static final int HALF_VISIBLE_PERCENT = 50;

    /**
     * Compared with AudioBean.getSourceType to keep only the audios of the bound activity.
     */
    private int activityKey;

    /**
     * Filled from bind's sessionId and used as the key for the batched idle-scroll reports, while
     * the static methods derive their own service type.
     */
    private int serviceType;

    /**
     * Weak, so the helper does not keep the activity alive; once the activity is collected, idle
     * scrolls report nothing.
     */
    private WeakReference<Activity> activityRef;

    private RecyclerView recyclerView;

    /**
     * Ids already reported by this instance; HashSet.add returns false for a repeat, so each id
     * goes out at most once until clear.
     */
    private final Set<String> reportedIds = new HashSet<>();

    /**
     * One fixed listener object, so removeOnScrollListener in attachRecyclerView removes exactly
     * the instance that was added.
     */
    private final RecyclerView.OnScrollListener scrollListener = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrollStateChanged(@NonNull RecyclerView view, int newState) {
            // Reports only when scrolling stops, so items that flash past during a fling or drag
            // are not counted.
            if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                reportVisibleAudios(view);
            }
        }
    };

    /**
     * Binds the activity whose audios (beans with this source type) are reported, and the service
     * type they are reported under.
     */
    public void bind(int activityKey, int sessionId, Activity activity) {
        this.activityKey = activityKey;
        this.serviceType = sessionId;
        this.activityRef = new WeakReference<>(activity);
    }

    /**
     * Watches the list; a list watched before is let go first.
     */
    public void attachRecyclerView(RecyclerView recycler) {
        // Detaching first keeps an old list from reporting too, and attaching the same list twice
        // leaves a single listener on it.
        if (recyclerView != null) {
            recyclerView.removeOnScrollListener(scrollListener);
        }
        recyclerView = recycler;
        if (recycler != null) {
            recycler.addOnScrollListener(scrollListener);
        }
    }

    /**
     * Lets go of the list and the activity and forgets what was reported.
     */
    public void clear() {
        // Passing null only removes the listener and nulls the list field.
        attachRecyclerView(null);
        activityRef = null;
        reportedIds.clear();
    }

    private void reportVisibleAudios(RecyclerView view) {
        // Null after clear or after the activity has been collected.
        Activity activity = activityRef == null ? null : activityRef.get();
        if (activity == null) {
            return;
        }
        List<ExposureDetailInfo> infos = new ArrayList<>();
        for (int i = 0; i < view.getChildCount(); i++) {
            View child = view.getChildAt(i);
            int area = VideoUtil.getAreaVisibilityPercent(child);
            if (area < HALF_VISIBLE_PERCENT) {
                continue;
            }
            AudioBean audio = findAudio(child);
            // reportedIds.add comes last in the chain, so an id is marked only after the bean,
            // source type and non-null id checks pass; a 70 percent child whose id went out on an
            // earlier idle is skipped.
            if (audio != null && audio.getSourceType() == activityKey && audio.getAudioId() != null
                    && reportedIds.add(audio.getAudioId())) {
                ExposureDetailInfo info = new ExposureDetailInfo(audio.getAudioId());
                info.setArea(area);
                infos.add(info);
            }
        }
        // An idle scroll with nothing new sends no detail at all.
        if (!infos.isEmpty()) {
            ExposureDetail detail = new ExposureDetail(infos);
            detail.setTs_(System.currentTimeMillis());
            ExposureManager2.getInstance().addExposure(serviceType, detail);
        }
    }

    /**
     * The audio player view carries its bean as its tag.
     */
    private static AudioBean findAudio(View view) {
        // Depth-first search starting with the view itself; the first tagged bean found wins, so a
        // row holding two audio views yields only the earlier child's bean.
        if (view.getTag() instanceof AudioBean) {
            return (AudioBean) view.getTag();
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                AudioBean audio = findAudio(group.getChildAt(i));
                if (audio != null) {
                    return audio;
                }
            }
        }
        return null;
    }

    /**
     * A null context or bean logs an error and drops the report; otherwise one info carries the
     * bean's id, duration and exposure type, and the detail carries its layout id.
     */
    public static void reportExposure(Context context, ExposureBean2 fastAppExposureBean) {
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
        ExposureDetail exposureDetail = new ExposureDetail(new ArrayList<ExposureDetailInfo>(exposureDetailInfos));
        exposureDetail.setLayoutId_(fastAppExposureBean.getLayoutId());
        reportExposureDetail(context, exposureDetail);
    }

    /**
     * Checks nothing itself; findActivity can still yield null when no Activity is in the wrapper
     * chain, and that null is what reaches getServiceType.
     */
    public static void reportExposureDetail(@NonNull Context context, @NonNull ExposureDetail exposureDetail) {
        FastLogUtils.d("AppMarketExposure", "exposureAppNew exposureDetail:" + exposureDetail);
        ExposureManager2.getInstance().addExposure(AppFrameworkUtils.getServiceType(findActivity(context)), exposureDetail);
    }

    /**
     * Walks getBaseContext through nested ContextWrappers until it meets an Activity; a chain
     * ending in a context that is neither returns null.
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
