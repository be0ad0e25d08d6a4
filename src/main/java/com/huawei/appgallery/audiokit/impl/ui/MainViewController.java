/*
 * Shows and hides a floating audio player control, either a float button or a bottom mini bar, in
 * activities whose lifecycle it observes. On resume it decides from the page id and player state
 * whether that page's control is visible, registers a player callback and records the page as
 * active; on pause it unregisters and clears the active page; on destroy it drops the activity
 * from ActivityCache. While registered, PlaybackListener turns player events into calls that
 * refresh, show or hide controls. Controls are reached either by their fixed view id inside an
 * activity or through floatViews, a map from page id to a weakly held control.
 */
package com.huawei.appgallery.audiokit.impl.ui;

import android.util.SparseArray;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.lifecycle.LifecycleOwner;
import androidx.recyclerview.widget.RecyclerView;

import com.huawei.appgallery.audiokit.api.bean.AudioBean;
import com.huawei.appgallery.audiokit.impl.ActivityCache;
import com.huawei.appgallery.audiokit.impl.AudioPlayerManager;
import com.huawei.appgallery.audiokit.impl.PlayerCallback;
import com.huawei.appgallery.audiokit.impl.ui.floatview.AbstractAudioPlayerFloatView;
import com.huawei.appgallery.audiokit.impl.ui.floatview.AudioPlayerBottomMiniBar;
import com.huawei.appgallery.audiokit.impl.ui.floatview.AudioPlayerFloatButton;
import com.tortetia.litegames.AudioKitDimen;
import com.tortetia.litegames.AudioKitId;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.HashSet;

// 用于监声明周期
public class MainViewController implements LifecycleEventObserver {

    private ScrollListener scrollListener;

    // 浮窗所在页面的Activity生命周期key
    private int activeKey = -1;

    /**
     * Maps page id to that page's control; weak references keep the map from holding views, and so
     * their activity, after the page is gone. A later show for the same id replaces the entry.
     */
    private SparseArray<WeakReference<AbstractAudioPlayerFloatView>> floatViews = new SparseArray<>(3);
    // 0：浮动按钮，1：底部mini播放条
    private int displayMode = 0;

    private PlayerCallback listener;
    private HashSet<RecyclerView> recyclerViews = new HashSet<>(3);

    private int getDisplayMode() {
        return displayMode;
    }

    /**
     * Returns a page id, not a display mode: the id ActivityCache maps to the activity's local
     * class name, or else the player manager's page id when the map is null, empty or has no entry
     * for that name.
     */
    private int resolveDisplayMode(FragmentActivity activity) {
        int defActivityId = AudioPlayerManager.getInstance().getPageId();
        HashMap<String, Integer> activityRefsIdMap = ActivityCache.getInstance().getIdMap();
        if (activityRefsIdMap == null || activityRefsIdMap.isEmpty()) {
            return defActivityId;
        }
        Integer activityId = activityRefsIdMap.get(activity.getLocalClassName());
        if (activityId != null) {
            return activityId;
        }
        return defActivityId;
    }

    private void hideActiveFloatView() {
        // 当前播放的mini bar或者button
        WeakReference<AbstractAudioPlayerFloatView> floatView = floatViews.get(activeKey);
        if (floatView == null) {
            return;
        }
        AbstractAudioPlayerFloatView view = floatView.get();
        if (view != null) {
            // Hiding also pauses the control's visualization so it stops animating while gone.
            view.setVisibility(View.GONE);
            view.pauseVisualization();
        }
    }

    private void hideFloatView(FragmentActivity activity) {
        if (activity == null) {
            return;
        }
        View view = null;
        // The control is looked up by its fixed view id in this activity; the instanceof check
        // below also covers a null result when none was added.
        if (displayMode == 0) {
            view = activity.findViewById(AudioKitId.audio_float_button);
        } else if (displayMode == 1) {
            view = activity.findViewById(AudioKitId.audio_mini_bar);
        }

        if (view instanceof AbstractAudioPlayerFloatView) {
            AbstractAudioPlayerFloatView miniBar = (AbstractAudioPlayerFloatView) view;
            miniBar.setVisibility(View.GONE);
            miniBar.pauseVisualization();
        }
    }

    private void refreshActivities(AudioBean bean) {
        // A null bean leaves -1, so every cached activity whose page id isn't -1 hides its
        // control.
        int currentActivityId = -1;
        if (bean != null) {
            currentActivityId = bean.getSourceType();
        }
        int count = ActivityCache.getInstance().getActivityRefs().size();
        for (int i = 0; i < count; i++) {
            WeakReference<FragmentActivity> ref = ActivityCache.getInstance().getActivityRefs().valueAt(i);
            // Null entries and collected activities are skipped, not removed from the cache.
            if (ref == null) {
                continue;
            }
            FragmentActivity activity = ref.get();
            if (activity == null) {
                continue;
            }
            // Each cached activity is shown or hidden by its own page id.
            int pageId = resolveDisplayMode(activity);
            if (pageId == currentActivityId) {
                showFloatView(activity);
            } else {
                hideFloatView(activity);
            }
        }
    }

    private void unregisterListener() {
        AudioPlayerManager.getInstance().removeListener(listener);
    }

    private void registerListener() {
        // Created once and reused, so unregisterListener removes the same instance that
        // registerListener added.
        if (listener == null) {
            listener = new PlaybackListener(this);
        }
        AudioPlayerManager.getInstance().addListener(listener);
    }

    /**
     * FloatButton形式
     */
    private void showFloatButton(FragmentActivity activity) {
        AudioPlayerFloatButton playView = null;
        AudioBean currentAudioBean = AudioPlayerManager.getInstance().getCurrentBean();
        // An existing button found by id is reused, so repeated shows don't add a second one.
        View floatButton = activity.findViewById(AudioKitId.audio_float_button);
        if (floatButton instanceof AudioPlayerFloatButton) {
            AudioPlayerFloatButton view = (AudioPlayerFloatButton) floatButton;
            view.setVisibility(View.VISIBLE);
            playView = view;
            AudioBean oldAudioBean = view.getData();
            // Data is replaced only when the button already has a bean that differs from the
            // current one; a button with null data keeps it.
            if (oldAudioBean != null && !oldAudioBean.equals(currentAudioBean)) {
                view.setData(currentAudioBean);
            }
            view.startFrequencyView();
        } else {
            // A new button goes into the first child of the content FrameLayout, the activity's
            // own root layout, anchored bottom-end; its bottom margin is the offset plus the base
            // margin.
            View rootView = activity.findViewById(android.R.id.content);
            if (rootView instanceof FrameLayout) {
                View contentView = ((FrameLayout) rootView).getChildAt(0);
                int buttonSize = activity.getResources().getDimensionPixelSize(AudioKitDimen.float_button_size);
                int bottomMargin = activity.getResources().getDimensionPixelSize(AudioKitDimen.float_button_offset_bottom)
                        + activity.getResources().getDimensionPixelSize(AudioKitDimen.float_button_margin_bottom);
                int endMargin = activity.getResources().getDimensionPixelSize(AudioKitDimen.float_button_margin_end);
                FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(buttonSize, buttonSize);
                layoutParams.gravity = Gravity.BOTTOM | Gravity.END;
                layoutParams.bottomMargin = bottomMargin;
                layoutParams.setMarginEnd(endMargin);

                // 浮动图标
                AudioPlayerFloatButton floatButtonView = new AudioPlayerFloatButton(activity);
                floatButtonView.setId(AudioKitId.audio_float_button);
                floatButtonView.setGravity(Gravity.CENTER);
                // Only FrameLayout and LinearLayout roots get the button added and its data set;
                // for other root types it is created but not attached.
                if (contentView instanceof FrameLayout) {
                    ((FrameLayout) contentView).addView(floatButtonView, layoutParams);
                    floatButtonView.setData(currentAudioBean);
                } else if (contentView instanceof LinearLayout) {
                    ((LinearLayout) contentView).addView(floatButtonView, layoutParams);
                    floatButtonView.setData(currentAudioBean);
                }
                playView = floatButtonView;
            }
        }
        if (playView != null) {
            // Keyed by the activity's page id, while pauseFloatView and playFloatView
            // look up by the bean's source type.
            floatViews.put(resolveDisplayMode(activity), new WeakReference<>(playView));
        }
    }

    private void showFloatView(FragmentActivity activity) {
        // displayMode 0 shows the button and 1 the mini bar; any other value shows nothing.
        if (displayMode == 0) {
            showFloatButton(activity);
        } else if (displayMode == 1) {
            showMiniBar(activity);
        }
    }

    /**
     * mini bar形式
     */
    private void showMiniBar(FragmentActivity activity) {
        AudioPlayerBottomMiniBar playView = null;
        View view = activity.findViewById(AudioKitId.audio_mini_bar);
        AudioBean currentAudioBean = AudioPlayerManager.getInstance().getCurrentBean();
        if (view instanceof AudioPlayerBottomMiniBar) {
            playView = (AudioPlayerBottomMiniBar) view;
            playView.setVisibility(View.VISIBLE);
            AudioBean oldAudioBean = playView.getData();
            // Unlike the button, null data is replaced by the current bean.
            if (oldAudioBean == null ? currentAudioBean != null : !oldAudioBean.equals(currentAudioBean)) {
                playView.setData(currentAudioBean);
            }

        } else {
            View rootView = activity.findViewById(android.R.id.content);
            if (rootView instanceof FrameLayout) {
                View contentView = ((FrameLayout) rootView).getChildAt(0);
                // The mini bar spans the full width at the bottom, raised by its margin, and is
                // attached under the same root-type rules as the button.
                int bottomMargin = activity.getResources().getDimensionPixelSize(AudioKitDimen.mini_bar_margin_bottom);
                FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                layoutParams.gravity = Gravity.BOTTOM;
                layoutParams.bottomMargin = bottomMargin;

                // 底部mini播放条
                AudioPlayerBottomMiniBar miniView = new AudioPlayerBottomMiniBar(activity);
                miniView.setId(AudioKitId.audio_mini_bar);
                miniView.setGravity(Gravity.CENTER);
                if (contentView instanceof FrameLayout) {
                    ((FrameLayout) contentView).addView(miniView, layoutParams);
                    miniView.setData(currentAudioBean);
                } else if (contentView instanceof LinearLayout) {
                    ((LinearLayout) contentView).addView(miniView, layoutParams);
                    miniView.setData(currentAudioBean);
                }
                playView = miniView;
            }
        }
        if (playView != null) {
            floatViews.put(resolveDisplayMode(activity), new WeakReference<>(playView));
        }
    }

    /**
     * Finds the control by the current bean's source type and asks it to update its progress; does
     * nothing when there is no current bean or no stored control.
     */
    private void pauseFloatView() {
        AudioBean currentBean = AudioPlayerManager.getInstance().getCurrentBean();
        if (currentBean != null) {
            int activityId = currentBean.getSourceType();
            WeakReference<AbstractAudioPlayerFloatView> floatView = floatViews.get(activityId);
            if (floatView == null) {
                return;
            }
            AbstractAudioPlayerFloatView view = floatView.get();
            if (view != null) {
                view.updateProgress();
            }
        }
    }

    /**
     * Same lookup as pauseFloatView, but refreshes the control's play state instead.
     */
    private void playFloatView() {
        AudioBean currentBean = AudioPlayerManager.getInstance().getCurrentBean();
        if (currentBean != null) {
            int activityId = currentBean.getSourceType();
            WeakReference<AbstractAudioPlayerFloatView> floatView = floatViews.get(activityId);
            if (floatView == null) {
                return;
            }
            AbstractAudioPlayerFloatView view = floatView.get();
            if (view != null) {
                view.refreshPlayState();
            }
        }
    }

    @Override
    public void onStateChanged(@NonNull LifecycleOwner source, @NonNull Lifecycle.Event event) {
        if (source instanceof FragmentActivity) {
            FragmentActivity activity = (FragmentActivity) source;
            // This local page id shadows the field, which is set only after the show or hide
            // decision below.
            int activeKey = resolveDisplayMode(activity);
            switch (event) {
                case ON_RESUME:
                    // A page shows its control when the player reports its page id as playing, or,
                    // in mini-bar mode, whenever the service is bound.
                    if (AudioPlayerManager.getInstance().isPlayingType(activeKey)
                            || (displayMode == 1 && AudioPlayerManager.getInstance().isServiceBound())) {
                        showFloatView(activity);
                    } else {
                        hideFloatView(activity);
                    }
                    // Registering on each resume and unregistering on each pause keeps callbacks
                    // flowing only while an observed page is in front.
                    registerListener();
                    this.activeKey = activeKey;
                    // Hands the manager a weak reference to the resumed activity along with its
                    // page id.
                    AudioPlayerManager.getInstance().setActivity(new WeakReference<>(activity), activeKey);
                    break;
                case ON_PAUSE:
                    unregisterListener();
                    this.activeKey = -1;
                    break;
                case ON_DESTROY:
                    WeakReference<FragmentActivity> ref = ActivityCache.getInstance().getActivityRefs().get(activeKey);
                    // The entry is removed only if it still points to this activity, so a newer
                    // instance cached under the same page id is kept.
                    if (ref != null && activity == ref.get()) {
                        ActivityCache.getInstance().getActivityRefs().remove(activeKey);
                    }
                    // Once no cached activity remains, the callback is removed as well.
                    if (ActivityCache.getInstance().getActivityRefs().size() <= 0) {
                        unregisterListener();
                    }
                    // Stops observing the destroyed activity before asking the manager to update
                    // its play state with true.
                    activity.getLifecycle().removeObserver(this);
                    AudioPlayerManager.getInstance().updatePlayState(true);
                    break;
                default:
                    break;
            }
        }
    }

    public void removeScrollListeners() {
        // Removes the one shared scroll listener from each tracked RecyclerView and empties the
        // set; a null or empty set is left alone.
        if (recyclerViews != null && !recyclerViews.isEmpty()) {
            for (RecyclerView view : recyclerViews) {
                view.removeOnScrollListener(scrollListener);
            }
            recyclerViews.clear();
        }
    }

    private static class ScrollListener extends RecyclerView.OnScrollListener {

    }

    /**
     * Holds the controller weakly so the manager's listener list doesn't keep it alive; each event
     * does nothing once the controller is collected.
     */
    private static class PlaybackListener implements PlayerCallback {

        private WeakReference<MainViewController> controllerRef;

        PlaybackListener(MainViewController controller) {
            controllerRef = new WeakReference<>(controller);
        }

        @Override
        public void onBeanChanged(AudioBean bean) {
            MainViewController controller = controllerRef.get();
            if (controller == null) {
                return;
            }
            // A bean change reshows or hides the controls across every cached activity.
            controller.refreshActivities(bean);
        }

        @Override
        public void onProgressChanged(int progress, int duration) {
            MainViewController controller = controllerRef.get();
            if (controller == null) {
                return;
            }
            // Updates progress and then play state on the control for the current bean's source
            // type; the progress and duration values are not passed on.
            controller.pauseFloatView();
            controller.playFloatView();
        }

        @Override
        public void onComplete() {
            MainViewController controller = controllerRef.get();
            if (controller == null) {
                return;
            }
            // Completion hides the control of the currently resumed page.
            controller.hideActiveFloatView();
        }

        @Override
        public void onBuffering(int progress) {

        }

        @Override
        public void onPause() {
            MainViewController controller = controllerRef.get();
            if (controller == null) {
                return;
            }
            // The play state is refreshed before any hide, so a hidden control still holds the
            // paused state; in mini-bar mode the bar stays visible while the service is bound.
            controller.playFloatView();
            if (controller.getDisplayMode() == 0
                    || (controller.getDisplayMode() == 1 && !AudioPlayerManager.getInstance().isServiceBound())) {
                controller.hideActiveFloatView();
            }
        }

    }
}
