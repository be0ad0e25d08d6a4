/*
 * Runs one runtime permission request through a headless fragment added to the activity, and
 * reports the outcome through a task completion source. showPermissionFragment does one of three
 * things: it adds a new fragment under a fixed tag, reuses an idle existing one, or queues the
 * request until the busy one's task completes. A new fragment sends its request from onCreate. The
 * system answer arrives in onRequestPermissionsResult, which builds a result with a custom-tips
 * flag for each permission, completes the source and removes the fragment. The setters must be
 * called before the fragment is added, because onCreate reads those fields.
 */
package com.huawei.appgallery.permission.impl;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.Fragment;
import android.app.FragmentManager;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.app.ActivityCompat;

import com.huawei.hmf.tasks.TaskCompletionSource;
import com.tortetia.litegames.PermissionCategory;
import com.tortetia.litegames.PermissionResult2;

@TargetApi(Build.VERSION_CODES.M)
public class PermissionFragment extends Fragment {
    /**
     * Copy of the requested permissions, saved and restored with the instance state.
     */
    private String[] permissions;
    /**
     * For each permission, true when no rationale was to be shown before the request; compared
     * with the state after the answer.
     */
    private boolean[] showTips;
    private int requestCode;
    /**
     * Completed once with the system answer. It is null after onDestroyView, and then the answer
     * is not delivered.
     */
    private TaskCompletionSource<PermissionResult2> resultSource;

    public static void showPermissionFragment(Activity activity, String[] permissions, int requestCode,
                                              TaskCompletionSource<PermissionResult2> source) {
        // A null or destroyed activity makes the call return without completing source, so its
        // task stays pending.
        if (activity == null || activity.isDestroyed()) {
            PermissionCategory.INSTANCE.e("PermissionFragment", "activity is destroyed and can not show permission dialog.");
            return;
        }
        FragmentManager fragmentManager = activity.getFragmentManager();
        // Only one request fragment exists per activity under this tag. A second call waits while
        // the existing fragment still has a caller waiting, instead of adding another one.
        if (fragmentManager.findFragmentByTag("com.huawei.appgallery.report_fragment_tag") == null) {
            PermissionFragment permissionFragment = new PermissionFragment();
            permissionFragment.setRequestCode(requestCode);
            permissionFragment.setPermissions(activity, permissions);
            permissionFragment.setResultSource(source);
            try {
                // commitAllowingStateLoss lets the add go through even after the activity saved
                // its state. executePendingTransactions then runs it at once, so onCreate, and
                // with it the request, happens now.
                fragmentManager.beginTransaction().add(permissionFragment, "com.huawei.appgallery.report_fragment_tag")
                    .commitAllowingStateLoss();
                fragmentManager.executePendingTransactions();
            } catch (Exception e) {
                // A failure here is only logged, and the source is not completed.
                PermissionCategory.INSTANCE.e("PermissionFragment",  e.toString());
            }
        } else if (fragmentManager.findFragmentByTag("com.huawei.appgallery.report_fragment_tag") instanceof PermissionFragment) {
            PermissionFragment permissionFragment = (PermissionFragment) fragmentManager.findFragmentByTag("com.huawei.appgallery.report_fragment_tag");
            if (permissionFragment.resultSource == null || permissionFragment.resultSource.getTask().isComplete()) {
                // No caller waits on the existing fragment, so it takes this request and sends it.
                permissionFragment.setRequestCode(requestCode);
                permissionFragment.setPermissions(activity, permissions);
                permissionFragment.setResultSource(source);
                // Sent directly because onCreate, which sends the request for a new fragment, does
                // not run again on a reused one.
                permissionFragment.requestPermissions(permissions, requestCode);
            } else {
                // The waiting request keeps its fields. This one is sent once that one is answered
                // and its fragment removed.
                permissionFragment.resultSource.getTask().addOnCompleteListener(task -> {
                    // Flushing pending transactions lets the removal committed by the finished
                    // fragment take effect, so the retry finds no tag and adds a fresh fragment.
                    // For a destroyed activity, the retry only logs and returns.
                    if (!activity.isDestroyed()) {
                        fragmentManager.executePendingTransactions();
                    }
                    showPermissionFragment(activity, permissions, requestCode, source);
                });
            }
        } else {
            // Another fragment type under the tag leaves the request unsent and the source
            // incomplete.
            PermissionCategory.INSTANCE.e("PermissionFragment",  "injectIfNeededIn fragment not is PermissionFragment");
        }
    }

    private void removeFragment() {
        try {
            // Plain commit, so an exception thrown after the state was saved is caught here and
            // logged.
            getFragmentManager().beginTransaction().remove(this).commit();
        } catch (Exception e) {
            PermissionCategory.INSTANCE.w("PermissionFragment",  "removeFragment error: " + e.toString());
        }
    }

    public void setPermissions(Activity activity, String[] permissions) {
        // The array is cloned, so later changes to the caller's array do not change what is saved
        // and compared.
        this.permissions = permissions.clone();
        this.showTips = new boolean[permissions.length];
        for (int i = 0; i < permissions.length; i++) {
            // Recorded before the request: true when the system would not show a rationale at that
            // moment.
            this.showTips[i] = !ActivityCompat.shouldShowRequestPermissionRationale(activity, permissions[i]);
        }
    }

    public void setRequestCode(int requestCode) {
        this.requestCode = requestCode;
    }

    public void setResultSource(TaskCompletionSource<PermissionResult2> resultSource) {
        this.resultSource = resultSource;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Keeps this instance across configuration changes.
        setRetainInstance(true);
        // With saved state, only the fields are restored and no new request is sent; the source is
        // not part of the saved state.
        if (savedInstanceState != null) {
            permissions = savedInstanceState.getStringArray("permission_tag");
            showTips = savedInstanceState.getBooleanArray("showtips_tag");
            requestCode = savedInstanceState.getInt("request_tag");
        } else {
            // A fresh creation sends the request using the fields set before the fragment was
            // added.
            requestPermissions(permissions, requestCode);
        }
    }

    @Override
    public void onDestroyView() {
        // After this the answer is no longer passed to the caller, although the fragment is still
        // removed.
        resultSource = null;
        super.onDestroyView();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions,
                                           @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Flags default to false, so granted permissions report false, and so does every
        // permission when no flags were recorded before the request.
        boolean[] showTips = new boolean[grantResults.length];
        for (int i = 0; i < grantResults.length; i++) {
            if (PackageManager.PERMISSION_DENIED == grantResults[i] && this.showTips != null) {
                // A denied permission gets true only when the rationale was hidden both before and
                // after the request. Example: hidden before and hidden after gives true, while
                // hidden before and shown after gives false.
                showTips[i] = !ActivityCompat.shouldShowRequestPermissionRationale(getActivity(), permissions[i]) && this.showTips[i];
            }
        }
        if (resultSource != null) {
            PermissionResult2 permissionResult = new PermissionResult2();
            permissionResult.setGrantResults(grantResults);
            // Uses the request code and permission array delivered by the system, not the stored
            // ones.
            permissionResult.setRequestCode(requestCode);
            permissionResult.setPermissions(permissions);
            permissionResult.setShouldShowCustomTips(showTips);
            resultSource.setResult(permissionResult);
        }
        // Removal runs even without a source, which frees the tag for the next request.
        removeFragment();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saved so a recreated fragment gets its fields back without sending a new request.
        outState.putStringArray("permission_tag", permissions);
        outState.putBooleanArray("showtips_tag", showTips);
        outState.putInt("request_tag", requestCode);
    }

}
