/*
 * Answers one WebView permission request for one host. The constructor maps the requested
 * resources to Android runtime permissions and a dialog message, and the protected-media platform
 * setting may grant or deny the request right there. checkPermissionRecord reads the host's stored
 * grants from WebPermissionRecord on a background thread, then on the main thread either goes
 * straight to requestPermissions or shows a confirmation dialog whose positive button calls it.
 * requestPermissions denies when no info was built, grants at once when the runtime permissions
 * are already held, and otherwise asks the client through a callback. A grant stores the resources
 * for the host in the background and grants the WebView request.
 */
package com.huawei.fastapp.api.view.webview;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.PermissionRequest;
import android.widget.TextView;

import androidx.core.content.PermissionChecker;

import com.huawei.fastapp.api.dialog.DialogUtil;
import com.huawei.fastapp.api.permission.PermissionDialog;
import com.huawei.fastapp.core.FastSDKInstance;
import com.huawei.fastapp.executor.FastAPPExecutor;
import com.huawei.fastapp.sdk.R;
import com.huawei.fastapp.utils.FastLogUtils;
import com.huawei.quickapp.framework.QASDKInstance;
import com.huawei.uikit.phone.hwtextview.widget.HwTextView;

import java.net.URI;
import java.net.URISyntaxException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * This class is responsible for handling the quickApp's web permission.
 */
public class WebPermissionHandler {

    private static final String TAG = "WebPermissionHandler";

    /**
     * Maps Android permission strings to the short names passed to
     * PermissionDialog.getPermissionReason; only createPermissionDialog looks them up.
     */
    private static final Map<String, String> PERMISSION_NAMES = new HashMap<>(2);
    static {
        PERMISSION_NAMES.put(Manifest.permission.CAMERA, "CAMERA");
        PERMISSION_NAMES.put(Manifest.permission.RECORD_AUDIO, "RECORD_AUDIO");
    }


    /**
     * Set true only by checkProtectContentState after it has granted or denied the request, so
     * checkPermissionRecord does nothing more with it.
     */
    private boolean handled = false;
    private final QASDKInstance instance;
    private final BaseWebViewClient client;
    private final Context context;
    private final String url;
    private final String host;

    /**
     * Null when the request has no resources, an unsupported first resource, or was already
     * answered; requestPermissions and createPermissionDialog then deny or return null.
     */
    private PermissionInfo permissionInfo;
    private final PermissionRequest request;
    /**
     * The confirmation dialog now on screen, kept so dismissDialog can close it before a new one
     * is shown.
     */
    private Dialog dialog;

    public WebPermissionHandler(
            QASDKInstance instance, Context context, String url, String host, PermissionRequest request, BaseWebViewClient client) {
        this.instance = instance;
        this.context = context;
        this.host = host;
        this.request = request;
        this.client = client;
        this.url = url;
        // Must come after the other assignments, because buildPermissionInfo reads request, host,
        // instance and context and may already answer a protected-media request.
        this.permissionInfo = buildPermissionInfo(context);
    }

    /**
     * missingPermissions holds the runtime permissions the app does not hold yet, allPermissions
     * every runtime permission the request maps to, and message the dialog text.
     */
    private static class PermissionInfo {
        List<String> missingPermissions;
        List<String> allPermissions;
        String message;

        PermissionInfo(List<String> missingPermissions, List<String> allPermissions, String message) {
            this.missingPermissions = missingPermissions;
            this.allPermissions = allPermissions;
            this.message = message;
        }
    }

    @SuppressLint(value = "WrongConstant")
    private void addIfNotGranted(List<String> permissions, String permission) {
        // Any state other than granted counts as missing and is passed on to the client in
        // requestPermissions.
        int permissionState = PermissionChecker.checkSelfPermission(context, permission);
        if (permissionState != PermissionChecker.PERMISSION_GRANTED) {
            permissions.add(permission);
        }
    }

    private PermissionInfo buildPermissionInfo(Context context) {
        if (this.request.getResources().length == 0) {
            return null;
        }
        String message = "";
        List<String> missingPermissions = new ArrayList<String>();
        List<String> allPermissions = new ArrayList<String>();
        List<String> resourceList = Arrays.asList(this.request.getResources());
        // Audio plus video together take precedence; otherwise only the first resource decides, so
        // resources [VIDEO_CAPTURE, MIDI_SYSEX] are handled as video alone.
        if (resourceList.contains(PermissionRequest.RESOURCE_AUDIO_CAPTURE)
                && resourceList.contains(PermissionRequest.RESOURCE_VIDEO_CAPTURE)) {
            addIfNotGranted(missingPermissions, Manifest.permission.RECORD_AUDIO);
            addIfNotGranted(missingPermissions, Manifest.permission.CAMERA);
            allPermissions.add(Manifest.permission.RECORD_AUDIO);
            allPermissions.add(Manifest.permission.CAMERA);
            message = context.getString(R.string.Mi, host);
            return new PermissionInfo(missingPermissions, allPermissions, message);
        }
        switch (resourceList.get(0)) {
            case PermissionRequest.RESOURCE_VIDEO_CAPTURE:
                addIfNotGranted(missingPermissions, Manifest.permission.CAMERA);
                allPermissions.add(Manifest.permission.CAMERA);
                message = context.getString(R.string.Ni, host);
                break;
            case PermissionRequest.RESOURCE_AUDIO_CAPTURE:
                addIfNotGranted(missingPermissions, Manifest.permission.RECORD_AUDIO);
                allPermissions.add(Manifest.permission.RECORD_AUDIO);
                message = context.getString(R.string.bj, host);
                break;
            // The platform setting may answer at once; only a state that is neither allowed nor
            // blocked goes on to the dialog, with no runtime permissions attached.
            case PermissionRequest.RESOURCE_PROTECTED_MEDIA_ID:
                checkProtectContentState();
                if (handled) {
                    return null;
                }
                message = context.getString(R.string.aj, host);
                break;
            // MIDI sysex maps to no runtime permission, so the missing list stays empty and
            // requestPermissions grants directly once the user confirms.
            case PermissionRequest.RESOURCE_MIDI_SYSEX:
                message = context.getString(R.string.cj, host);
                break;
            // An unknown first resource gives null, which later leads to a deny.
            default:
                return null;
        }
        return new PermissionInfo(missingPermissions, allPermissions, message);
    }

    /**
     * Called after the host was found fully recorded or the user confirmed the dialog; stored
     * grants do not bypass the runtime permission check.
     */
    private void requestPermissions() {
        if (permissionInfo == null) {
            request.deny();
            return;
        }
        if (permissionInfo.missingPermissions.isEmpty()) {
            grantAndRecord();
            return;
        }

        // Only the permissions not yet held are asked for; the callback's single boolean decides
        // grant or deny for the whole request.
        client.onPermissionsRequested(permissionInfo.missingPermissions, new WebPermissionCallback() {
            @Override
            public void onResult(boolean granted) {
                if (granted) {
                    grantAndRecord();
                } else {
                    request.deny();
                }
            }
        });
    }

    /**
     * Defaults to "value_allowed" when the instance is not a FastSDKInstance, so such instances
     * grant protected media at once; any other state leaves handled false.
     */
    private void checkProtectContentState() {
        String state = "value_allowed";
        if (instance instanceof FastSDKInstance) {
            state = ((FastSDKInstance) instance).getPlatformCache()
                .getWebViewProtectStatus(context);
        }
        FastLogUtils.d(TAG, "Current web protect content state is : " + state);
        switch (state) {
            case "value_blocked":
                request.deny();
                handled = true;
                break;
            case "value_allowed":
                request.grant(request.getResources());
                handled = true;
                break;
        }
    }

    private AlertDialog createPermissionDialog() {
        if (permissionInfo == null) {
            return null;
        }

        @SuppressLint("InflateParams")
        View dialogView = LayoutInflater.from(context)
            .inflate(R.layout.m7, null);
        final HwTextView contentView = dialogView.findViewById(R.id.Vm);
        contentView.setText(permissionInfo.message);

        // With a single permission a tip is looked up; audio plus video, or MIDI and protected
        // media with an empty list, leave tips null and the tips view hidden.
        List<String> permissions = permissionInfo.allPermissions != null
                ? permissionInfo.allPermissions : Collections.<String>emptyList();
        String tips = null;
        if (permissions.size() == 1) {
            tips = PermissionDialog.getPermissionReason(PERMISSION_NAMES.get(permissions.get(0)));
        }
        TextView tipsView = dialogView.findViewById(R.id.Rh);
        if (tipsView != null) {
            if (TextUtils.isEmpty(tips)) {
                tipsView.setText("");
                tipsView.setVisibility(View.GONE);
            } else {
                tipsView.setText(tips);
            }
        }

        // The dialog answers the request on every path: negative and cancel deny, positive
        // continues into requestPermissions.
        AlertDialog dialog = DialogUtil.createAlertBuilder(context)
                .setView(dialogView)
                .setCancelable(false)
                .setNegativeButton(R.string.Yi, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        request.deny();
                    }
                })
                .setPositiveButton(R.string.Xi, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        requestPermissions();
                    }
                })
                .setOnCancelListener(new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface dialog) {
                        request.deny();
                    }
                })
                .create();
        // Touching outside cancels the dialog, which reaches the cancel listener and denies the
        // request.
        dialog.setCanceledOnTouchOutside(true);
        return dialog;
    }

    public static String getHost2(String url) {
        if (TextUtils.isEmpty(url)) {
            return url;
        }
        String host;
        try {
            URI uri = new URI(url);
            host = uri.getHost();
        } catch (URISyntaxException e) {
            FastLogUtils.w(TAG, "parse host from url failed:" + url);
            return url;
        }
        return host;
    }

    /**
     * The write runs on the background executor while the grant happens at once on the calling
     * thread, without waiting for the record to be saved.
     */
    private void grantAndRecord() {
        FastAPPExecutor.getBackgroundExecutor().execute(new Runnable() {
            @Override
            public void run() {
                WebPermissionRecord record = new WebPermissionRecord(context, url);
                Set<String> oldPermission = record.getPermissions(host);
                // Union with the stored set, so grants made earlier for the same host are kept.
                Collections.addAll(oldPermission, request.getResources());
                record.savePermissions(host, oldPermission);
            }
        });

        request.grant(request.getResources());
    }

    /**
     * Runs on the main thread; true means every resource is already recorded for the host, so the
     * dialog is skipped.
     */
    private void handleRecordedPermissions(boolean isRecordedCompleted) {
        if (isRecordedCompleted) {
            requestPermissions();
        } else {
            // dialog is presented until user responds to the permission request
            dismissDialog();
            // The earlier dialog is dismissed first so repeated calls never leave two on screen.
            dialog = createPermissionDialog();
            if (dialog != null) {
                dialog.show();
            } else {
                request.deny();
            }
        }
    }

    /**
     * Entry point: the database read runs off the main thread and the outcome is posted back to
     * the main executor for any UI work.
     */
    public void checkPermissionRecord() {
        if (handled) {
            return;
        }

        FastAPPExecutor.getBackgroundExecutor().execute(new Runnable() {
            @Override
            public void run() {
                WebPermissionRecord record = new WebPermissionRecord(context, url);
                Set<String> oldPermissions = record.getPermissions(host);
                boolean isRecordedCompleted = true;
                // Example: stored {VIDEO_CAPTURE} and requested {VIDEO_CAPTURE, AUDIO_CAPTURE}
                // gives false, so the dialog is shown.
                for (String resource : request.getResources()) {
                    if (!oldPermissions.contains(resource)) {
                        // need to require some permissions that haven't been recorded
                        isRecordedCompleted = false;
                        break;
                    }
                }
                final boolean cached = isRecordedCompleted;

                FastAPPExecutor.getMainExecutor().execute(new Runnable() {
                    @Override
                    public void run() {
                        handleRecordedPermissions(cached);
                    }
                });
            }
        });
    }

    /**
     * dismiss does not run the cancel listener, so closing the dialog here does not deny the
     * pending request.
     */
    public void dismissDialog() {
        if (dialog != null) {
            dialog.dismiss();
            dialog = null;
        }
    }
}
