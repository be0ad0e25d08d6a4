/*
 * Shows a dialog that points the user to the app's system settings after a permission was denied,
 * then reports fresh permission status through a task completion source. showGuideFragment adds a
 * headless fragment under a fixed tag, carrying the earlier request result and the text of one
 * item. On a fresh creation, onCreate builds and shows the dialog. The positive button opens the
 * app details screen, and the report follows in onActivityResult once that screen returns; any
 * other button reports at once. reportResult reads each permission's grant state again, recomputes
 * the custom-tips flags against the earlier result, completes the source and removes the fragment.
 */
package com.huawei.appgallery.permission.impl;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.Fragment;
import android.app.FragmentManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.app.ActivityCompat;

import com.huawei.hmf.repository.ComponentRepository;
import com.huawei.hmf.tasks.TaskCompletionSource;
import com.tortetia.litegames.AppItem;
import com.tortetia.litegames.DialogActionListener;
import com.tortetia.litegames.DialogBuilder;
import com.tortetia.litegames.PermissionCategory;
import com.tortetia.litegames.PermissionStrings;

import java.util.Locale;
import com.tortetia.litegames.PermissionResult2;

@TargetApi(Build.VERSION_CODES.M)
public class PermissionGuideFragment extends Fragment {

    /**
     * Item title; whether it is empty decides the dialog layout in showGuideDialog.
     */
    private String title;
    private String description;
    /**
     * Result of the earlier request; it supplies the request code, the permission order and the
     * flags from before the request to reportResult.
     */
    private PermissionResult2 permissionResult;
    private String[] permissions;
    /**
     * Permission whose group label fills the fallback guide text.
     */
    private String permissionName;
    private TaskCompletionSource<PermissionResult2> resultSource;

    private void reportResult() {
        // If any input is missing, the source is left incomplete and only the fragment is removed.
        if (permissions == null || permissionResult == null || resultSource == null) {
            PermissionCategory.INSTANCE.w("PermissionGuideFragment", "permissions is null or mPermissionResult is null or taskCompletionSource is null.");
        } else {
            int[] grantResults = new int[permissions.length];
            boolean[] showRequestPermissionRationales = new boolean[permissions.length];
            for (int i = 0; i < permissions.length; i++) {
                // The grant state is read now, so a change made in settings is reported.
                grantResults[i] = getActivity().checkSelfPermission(permissions[i]);
            }
            for (int i = 0; i < permissions.length; i++) {
                // A denied permission gets true only if the rationale is hidden now and the
                // earlier result also flagged it. The earlier flags are indexed by this array's
                // position, so both arrays must line up.
                if (PackageManager.PERMISSION_DENIED == grantResults[i] && permissionResult.getShouldShowCustomTips() != null) {
                    showRequestPermissionRationales[i] = !ActivityCompat.shouldShowRequestPermissionRationale(getActivity(), permissions[i])
                        && permissionResult.getShouldShowCustomTips()[i];
                }
            }
            // A new result is built, leaving the earlier one unchanged; the request code and
            // permissions are copied from it.
            PermissionResult2 permissionResult = new PermissionResult2();
            permissionResult.setGrantResults(grantResults);
            permissionResult.setRequestCode(this.permissionResult.getRequestCode());
            permissionResult.setPermissions(this.permissionResult.getPermissions());
            permissionResult.setShouldShowCustomTips(showRequestPermissionRationales);
            resultSource.setResult(permissionResult);
        }
        // Runs on both paths, which frees the tag for the next guide.
        removeFragment();
    }

    private static String getPermissionGroupLabel(Context context, String permission) {
        PackageManager pm = context.getPackageManager();
        String name = "";
        try {
            // An unmapped permission gives a null group. Any exception is logged, and the empty
            // label is returned.
            name = pm.getPermissionGroupInfo(PermissionGroupMapper.getPermissionGroup(permission), 0)
                .loadLabel(pm).toString();
        } catch (Exception e) {
            PermissionCategory.INSTANCE.w("PermissionGuideFragment",  "getPermissionName: " + e.toString());
        }
        return name;
    }

    private String getGuideMessage(Activity activity, @NonNull String permission) {
        Resources resources = activity.getResources();
        String title = resources.getString(PermissionStrings.guideMessage);
        String permissionLabel = getPermissionGroupLabel(activity, permission);
        // Fills the guide format string with the group label; the fixed locale keeps the
        // formatting independent of the device locale.
        return String.format(Locale.ENGLISH, title, permissionLabel);
    }

    public static void showGuideFragment(Activity activity, TaskCompletionSource<PermissionResult2> source,
            PermissionResult2 permissionResult, AppItem appItemInfo) {
        // Returns without completing source, so its task stays pending.
        if (activity == null || activity.isDestroyed()) {
            PermissionCategory.INSTANCE.e("PermissionGuideFragment", "activity is destroyed and can not show permission guide dialog.");
            return;
        }
        FragmentManager fragmentManager = activity.getFragmentManager();
        // When a guide fragment already exists under the tag, nothing is added and this source is
        // not completed here.
        if (fragmentManager.findFragmentByTag("com.huawei.appgallery.guide_fragment_tag") == null) {
            PermissionGuideFragment guideFragment = new PermissionGuideFragment();
            // permissionResult and appItemInfo are read directly, so both must be non-null.
            guideFragment.setPermissions(activity, permissionResult.getPermissions());
            guideFragment.setResultSource(source);
            guideFragment.setPermissionResult(permissionResult);
            guideFragment.setDescription(appItemInfo.getDescription());
            guideFragment.setPermissionName(appItemInfo.getPermission());
            guideFragment.setTitle(appItemInfo.getTitle());
            try {
                // An exception from the add is only logged, which leaves the source incomplete. On
                // success, executePendingTransactions runs onCreate now, so the dialog appears
                // right away.
                fragmentManager.beginTransaction().add(guideFragment, "com.huawei.appgallery.guide_fragment_tag")
                    .commit();
                fragmentManager.executePendingTransactions();
            } catch (Exception e) {
                PermissionCategory.INSTANCE.e("PermissionGuideFragment",  e.toString());
            }
        }
    }

    private void removeFragment() {
        try {
            getFragmentManager().beginTransaction().remove(this).commit();
        } catch (Exception e) {
            PermissionCategory.INSTANCE.w("PermissionGuideFragment",  "removeFragment error: " + e.toString());
        }
    }

    private void showGuideDialog(PermissionResult2 permissionResult) {
        ComponentRepository repository = ComponentRepository.getRepository();
        // The dialog builder is looked up from the component repository by name.
        DialogBuilder builder = repository.lookup("AGDialog").create(DialogBuilder.class);
        if (!TextUtils.isEmpty(title)) {
            // With a title, the description (or the fallback guide text when the description is
            // empty) becomes the dialog title, and the item title becomes the message. Without a
            // title, the message is the description or, if that is empty, the guide text.
            builder.setTitle(TextUtils.isEmpty(description) ? getGuideMessage(getActivity(), permissionName) : description);
            builder.setMessage2(title);
        } else {
            if (TextUtils.isEmpty(description)) {
                builder.setMessage2(getGuideMessage(getActivity(), permissionName));
            } else {
                builder.setMessage2(description);
            }
        }
        // Not cancelable, so the user leaves the dialog through a button.
        builder.setCancelable(false);
        builder.setButtonText(DialogInterface.BUTTON_POSITIVE, getResources().getString(PermissionStrings.settingsButton));
        builder.setStyle(new DialogActionListener() {
            @Override
            public void onDialogAction(Activity activity, DialogInterface dialog, int which) {
                // Positive opens settings and leaves the report to onActivityResult; any other
                // button reports the current state straight away.
                if (which == DialogInterface.BUTTON_POSITIVE) {
                    openAppSettings();
                } else {
                    reportResult();
                }
            }
        });
        builder.show(getActivity(), "PermissionWithGuideImpl");
    }

    private void openAppSettings() {
        try {
            Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
            intent.setData(Uri.fromParts("package", getActivity().getPackageName(), null));
            // Started from the fragment, so the return arrives in this fragment's
            // onActivityResult. If starting fails, it is only logged and no report follows.
            startActivityForResult(intent, 1009);
        } catch (Exception e) {
            PermissionCategory.INSTANCE.w("PermissionGuideFragment",  "showInstalledAppDetails error");
        }
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setPermissionResult(PermissionResult2 permissionResult) {
        this.permissionResult = permissionResult;
    }

    public void setPermissions(Activity activity, String[] permissions) {
        // Cloned, so later changes to the caller's array do not reach the saved copy.
        this.permissions = permissions.clone();
    }

    public void setResultSource(TaskCompletionSource<PermissionResult2> resultSource) {
        this.resultSource = resultSource;
    }

    public void setPermissionName(String permissionName) {
        this.permissionName = permissionName;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Reports on any return, whatever the request code or result code; the grant state is read
        // again instead of being taken from the result.
        reportResult();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Keeps this instance across configuration changes.
        setRetainInstance(true);
        if (savedInstanceState != null) {
            // With saved state, only permissions is restored and no dialog is shown.
            permissions = savedInstanceState.getStringArray("permission_tag");
        } else {
            showGuideDialog(permissionResult);
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Only the permission list is saved.
        outState.putStringArray("permission_tag", permissions);
    }

}
