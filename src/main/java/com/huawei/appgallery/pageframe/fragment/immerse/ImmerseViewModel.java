/*
 * Tracks, per activity, which fragment views were given extra top padding equal to the status bar
 * height, so the padding is added once and can be removed. Fragment lifecycle callbacks add a
 * fragment when its view is created and untrack it when the view is destroyed. Fragments that
 * disable immersion, run in multi-window mode or have no view are skipped. ImmerseFragmentManager
 * owns registration through the registered flag and strips the padding from its own host.
 */
package com.huawei.appgallery.pageframe.fragment.immerse;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.ViewModel;

import com.huawei.appgallery.aguikit.widget.ScreenUiHelper;
import com.tortetia.litegames.UiHelper;

import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.NotNull;

public class ImmerseViewModel extends ViewModel {
    /**
     * Read once, when the class is loaded.
     */
    public static final int statusBarHeight = UiHelper.getStatusBarHeightByIdentifier();
    private final List<Fragment> fragments = new ArrayList<>();
    private boolean registered;
    private FragmentCallbacks callbacks;

    @Override
    protected void onCleared() {
        fragments.clear();
        registered = false;
    }

    /**
     * A tracked fragment is skipped, so repeated view-created events or sweeps never pad one view
     * twice. Example: a top padding of 8 with a 24 px bar becomes 32.
     */
    public void addImmerseFragment(Fragment fragment) {
        View view = getImmerseView(fragment);

        if (view == null) {
            return;
        }

        view.setPadding(view.getPaddingLeft(), view.getPaddingTop() + statusBarHeight,
                view.getPaddingRight(), view.getPaddingBottom());
        fragments.add(fragment);
    }

    public FragmentCallbacks getCallbacks() {
        if (callbacks == null) {
            callbacks = new FragmentCallbacks(this);
        }

        return callbacks;
    }

    private View getImmerseView(Fragment fragment) {

        if (fragment == null || isTracked(fragment)) {
            return null;
        }

        if (fragment instanceof ImmerseHost) {
            ImmerseHost host = (ImmerseHost) fragment;

            if (host.isImmerseDisabled()) {
                return null;
            }
        }

        FragmentActivity act = fragment.getActivity();

        if (ScreenUiHelper.isInMultiWindow(act)) {
            return null;
        }

        return fragment.getView();
    }

    /**
     * Uses List.contains, so equals decides whether a fragment is tracked.
     */
    public boolean isTracked(Fragment fragment) {
        return fragments.contains(fragment);
    }

    public boolean isRegistered() {
        return registered;
    }

    /**
     * Untracking leaves the view's padding as it is.
     */
    public void removeFragment(@NotNull Fragment fragment) {
        fragments.remove(fragment);
    }

    public void setRegistered(boolean registered) {
        this.registered = registered;
    }

    /**
     * A single cached instance, so the same object can be registered and later unregistered.
     */
    static class FragmentCallbacks extends FragmentManager.FragmentLifecycleCallbacks {
        private ImmerseViewModel manager;

        public FragmentCallbacks(ImmerseViewModel manager) {
            this.manager = manager;
        }

        @Override
        public void onFragmentViewDestroyed(@NonNull FragmentManager fm, @NonNull Fragment f) {
            manager.removeFragment(f);
        }

        @Override
        public void onFragmentViewCreated(@NonNull FragmentManager fm, @NonNull Fragment f, @NonNull View v, @Nullable Bundle savedInstanceState) {
            manager.addImmerseFragment(f);
        }
    }
}
