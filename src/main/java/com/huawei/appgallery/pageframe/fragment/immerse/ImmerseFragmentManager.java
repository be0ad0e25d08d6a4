/*
 * Makes a host's screen draw under the status bar while the host's column is selected, and puts
 * back the themed bar colors when it is deselected. attach creates one manager per ImmerseHost and
 * observes the host lifecycle, while the host's enabled LiveData drives the selected and
 * unselected handlers. On the first resume per activity it registers fragment callbacks on the
 * activity-scoped ImmerseViewModel and pads eligible existing fragment views by the status bar
 * height; the activity's ON_DESTROY undoes that registration. resumed and columnSelected together
 * decide when the immersive window flags are applied.
 */
package com.huawei.appgallery.pageframe.fragment.immerse;

import android.app.Activity;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.OnLifecycleEvent;
import androidx.lifecycle.ViewModelProvider;
import androidx.lifecycle.MutableLiveData;

import com.huawei.appmarket.hiappbase.BaseColors;
import com.tortetia.litegames.AppLogger2;
import com.tortetia.litegames.ThemeUtils;
import com.tortetia.litegames.WindowUiUtils;

import java.util.List;

import org.jetbrains.annotations.NotNull;
import com.tortetia.litegames.DeviceUtil;

public class ImmerseFragmentManager implements LifecycleObserver {
    private ImmerseHost host;
    private ImmerseViewModel immerseViewModel;
    /**
     * resumed follows ON_RESUME and ON_PAUSE, and columnSelected follows the enabled LiveData. A
     * selection applies the immersive style at once only while resumed; otherwise onResume applies
     * it.
     */
    private boolean resumed;
    private boolean columnSelected;

    /**
     * The LiveData is observed through an adapter over the host lifecycle, so updates arrive only
     * while that lifecycle is at least started, and the observer is dropped when it is destroyed.
     */
    private ImmerseFragmentManager(@NotNull ImmerseHost host) {
        this.host = host;

        Lifecycle lifecycle = host.getLifecycle();
        MutableLiveData<Boolean> enabledLiveData = host.getEnabledLiveData();
        enabledLiveData.observe(new LifecycleOwnerAdapter(lifecycle), this::onSelectedChanged);
    }

    /**
     * The view model is scoped to the activity, so every manager in the same activity shares one
     * tracked-fragment list and one registered flag. It is cached after the first lookup.
     */
    private ImmerseViewModel getImmerseViewModel(@NonNull FragmentActivity act) {
        if (immerseViewModel == null) {
            immerseViewModel = new ViewModelProvider(act).get(ImmerseViewModel.class);
        }

        return immerseViewModel;
    }

    private void onSelectedChanged(Boolean selected) {
        if (selected) {
            handleColumnSelected();
        } else {
            handleColumnUnselected();
        }
    }

    /**
     * registered lives in the shared view model, so the callbacks and the sweep of existing
     * fragments run once per activity even with several managers. A selected column reapplies
     * immersion on every resume.
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
    public void onResume() {
        resumed = true;

        FragmentActivity act = getActivity();
        if (act == null) {
            return;
        }

        ImmerseViewModel vm = getImmerseViewModel(act);
        if (!vm.isRegistered()) {
            immerseViewModel.setRegistered(true);
            AppLogger2.logInfo("ImmerseFragmentManager", "registerFragmentLifecycleCallbacks");
            registerFragmentCallbacks(act, immerseViewModel);
            addExistingFragments(act, immerseViewModel);
        }

        if (columnSelected) {
            applyStatusBarImmersive(act);
        }
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_PAUSE)
    public void onPause() {
        resumed = false;
    }

    /**
     * Pads views of fragments attached before the callbacks were registered. addImmerseFragment
     * skips fragments that are already tracked, disabled, in multi-window mode or without a view.
     */
    private void addExistingFragments(@NonNull FragmentActivity act, @NonNull ImmerseViewModel vm) {
        FragmentManager fm = act.getSupportFragmentManager();
        List<Fragment> fragments = fm.getFragments();

        for (Fragment fragment : fragments) {
            vm.addImmerseFragment(fragment);
        }
    }

    /**
     * Runs on every activity lifecycle event but acts only on ON_DESTROY of a FragmentActivity: it
     * unregisters the shared callbacks and clears the view model's list and flag.
     */
    private void onActivityStateChanged(ImmerseViewModel vm, LifecycleOwner owner, Lifecycle.Event event) {
        if (event != Lifecycle.Event.ON_DESTROY || !(owner instanceof FragmentActivity)) {
            return;
        }

        AppLogger2.logInfo("ImmerseFragmentManager", "unregisterFragmentLifecycleCallbacks");
        FragmentActivity act = (FragmentActivity) owner;
        act.getSupportFragmentManager().unregisterFragmentLifecycleCallbacks(vm.getCallbacks());
        vm.onCleared();
        owner.getLifecycle().removeObserver(this);
    }

    /**
     * Returns null once onDestroy has cleared host, so later LiveData or resume calls leave the
     * window alone.
     */
    private FragmentActivity getActivity() {
        if (host == null) {
            return null;
        }

        return host.getActivity();
    }

    /**
     * Applies immersion only on a change from unselected while resumed. A repeated true does
     * nothing, and a true while paused only records the flag for onResume.
     */
    private void handleColumnSelected() {
        AppLogger2.logInfo("ImmerseFragmentManager", "onColumnSelected");

        if (!columnSelected && resumed) {
            FragmentActivity act = getActivity();
            if (act != null) {
                applyStatusBarImmersive(act);
            }
        }

        columnSelected = true;
    }

    /**
     * If the view model padded the host fragment's own view, that padding is taken back and the
     * fragment is untracked, so the host itself draws under the status bar. Example: with a 24 px
     * status bar, a tracked top padding of 24 drops to 0.
     */
    private void applyStatusBarImmersive(@NonNull FragmentActivity act) {
        AppLogger2.logInfo("ImmerseFragmentManager", "setStatusBarImmersive");
        Window window = act.getWindow();

        if (host instanceof Fragment) {
            Fragment fg = (Fragment) host;
            ImmerseViewModel vm = getImmerseViewModel(act);

            if (vm.isTracked(fg)) {
                View contentView = host.getView();
                if (contentView != null) {
                    contentView.setPadding(contentView.getPaddingLeft(),
                            contentView.getPaddingTop() - ImmerseViewModel.statusBarHeight,
                            contentView.getPaddingRight(),
                            contentView.getPaddingBottom());
                    immerseViewModel.removeFragment(fg);
                }
            }
        }

        clearFitsSystemWindows(act);
        View decorView = window.getDecorView();
        decorView.setSystemUiVisibility(decorView.getSystemUiVisibility() | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
        boolean fullScreenStatus = WindowUiUtils.isImmersive();

        // After the fullscreen layout flag is set, non-immersive systems get a translucent status
        // bar and immersive ones a transparent status bar color.
        if (!fullScreenStatus) {
            window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        } else {
            window.setStatusBarColor(Color.TRANSPARENT);
        }

        // Passes 0 only in landscape with the light theme, and 1 otherwise; handleColumnUnselected
        // passes 0 for light and 1 for dark.
        WindowUiUtils.setWindowColor(window,
                DeviceUtil.isLandscape(act) && !ThemeUtils.isDarkMode() ? 0 : 1);
    }

    /**
     * A first content child with fitsSystemWindows would pad itself for the system bars, so that
     * flag is turned off for the fullscreen layout.
     */
    private void clearFitsSystemWindows(@NonNull Activity activity) {
        View decorView = activity.findViewById(android.R.id.content);

        if (!(decorView instanceof ViewGroup)) {
            return;
        }

        ViewGroup contentView = (ViewGroup) decorView;
        View childView = contentView.getChildAt(0);

        if (childView != null && childView.getFitsSystemWindows()) {
            childView.setFitsSystemWindows(false);
        }
    }

    /**
     * Acts only after a selection: it restores the themed status and navigation bar colors and the
     * window color.
     */
    private void handleColumnUnselected() {
        AppLogger2.logInfo("ImmerseFragmentManager", "onColumnUnselected");

        if (columnSelected) {
            columnSelected = false;
            Activity activity = getActivity();

            if (activity != null) {
                WindowUiUtils.setBarColors(activity, BaseColors.status_bar_color,
                        BaseColors.navigation_bar_color);
                Window window = activity.getWindow();
                WindowUiUtils.setWindowColor(window,
                        ThemeUtils.isDarkMode() ? 1 : 0);
            }
        }
    }

    /**
     * The callbacks are registered non-recursively, so only fragments held directly by the
     * activity's fragment manager are padded as their views are created. The activity observer
     * tears this down on ON_DESTROY.
     */
    private void registerFragmentCallbacks(@NonNull FragmentActivity act, @NonNull ImmerseViewModel vm) {
        act.getSupportFragmentManager().registerFragmentLifecycleCallbacks(vm.getCallbacks(), false);
        act.getLifecycle().addObserver((LifecycleEventObserver) (owner, event) -> onActivityStateChanged(vm, owner, event));
    }

    /**
     * Entry point; nothing is returned, so the manager is reached only through the host's
     * lifecycle and LiveData.
     */
    public static void attach(@NotNull ImmerseHost host) {
        ImmerseFragmentManager manager = new ImmerseFragmentManager(host);
        host.getLifecycle().addObserver(manager);
    }

    /**
     * Drops the host, after which getActivity returns null.
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    public void onDestroy() {
        if (host != null) {
            host.getLifecycle().removeObserver(this);
        }

        host = null;
    }
}
