package com.huawei.hmf.services.ui;

import android.app.Activity;
import android.app.Fragment;
import android.app.FragmentManager;
import android.content.Intent;

/**
 * A fragment without a view that starts activities for result for the {@link Launcher}, so the
 * results reach it whatever the calling activity does with its own results.
 */
public class ActivityResultFragment extends Fragment {
    private static final String TAG = "hmf.ActivityResultFragment";

    /**
     * @return the activity's result fragment, added first when it has none
     */
    static ActivityResultFragment attach(Activity activity) {
        FragmentManager manager = activity.getFragmentManager();
        Fragment fragment = manager.findFragmentByTag(TAG);
        if (fragment instanceof ActivityResultFragment) {
            return (ActivityResultFragment) fragment;
        }
        ActivityResultFragment created = new ActivityResultFragment();
        manager.beginTransaction().add(created, TAG).commitAllowingStateLoss();
        manager.executePendingTransactions();
        return created;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        Launcher.getLauncher().dispatchResult(getActivity(), requestCode, resultCode, data);
    }
}
