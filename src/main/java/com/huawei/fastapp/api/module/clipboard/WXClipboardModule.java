/*
 * Reads and writes the system clipboard for JS callers. get takes the first clip item and turns it
 * into text through coerceToText. set parses a JSON string to get its "text" and writes that as a
 * plain-text clip. For packages the whitelist reports as blocked, set first shows an Allow/Reject
 * dialog unless the user chose not to be reminded today. That choice is stored per package in
 * preferences as a yyyyMMdd number. Failures in set use code 202, while an empty clipboard in get
 * fails with code 200 and still returns an empty text.
 */
package com.huawei.fastapp.api.module.clipboard;

import android.app.AlertDialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.AssetFileDescriptor;
import android.net.Uri;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.huawei.fastapp.api.dialog.DialogHelper;
import com.huawei.fastapp.core.FastSDKInstance;
import com.huawei.fastapp.utils.FastLogUtils;
import com.huawei.fastapp.utils.SystemUtils;
import com.huawei.fastapp.utils.IOUtils;
import com.huawei.quickapp.framework.annotation.JSMethod;
import com.huawei.quickapp.framework.bridge.JSCallback;
import com.huawei.quickapp.framework.common.QAModule;
import com.huawei.quickapp.framework.common.Result;
import com.tortetia.litegames.FastAppWhitelistProxy;
import com.tortetia.litegames.IdRes3;
import com.tortetia.litegames.FastAppPreferencesHolder;
import com.tortetia.litegames.LayoutRes4;
import com.tortetia.litegames.StringResIds7;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStreamReader;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import org.jetbrains.annotations.NotNull;

public class WXClipboardModule extends QAModule {

    private static final String TAG = "WXClipboardModule";
    private static final String TEXT = "text";
    /**
     * Label given to every clip this module writes.
     */
    private static final String CLIP_KEY = "WEEX_CLIP_KEY_MAIN";
    /**
     * Joined with the package name, so each app keeps its own no-remind day.
     */
    private static final String KEY_CHECK_SET_CLIPBOARD_NO_ASK = "check_set_clipboard_no_ask_";

    @Nullable
    private CharSequence coerceToText(Context context, ClipData.Item item) {
        CharSequence text = item.getText();
        if (text != null) {
            return text;
        }

        Uri uri = item.getUri();
        if (uri != null) {

            FileInputStream stream = null;
            InputStreamReader reader = null;
            try {
                AssetFileDescriptor assetFileDescriptor =
                        context.getContentResolver().openTypedAssetFileDescriptor(uri, "text/*", null);
                stream = assetFileDescriptor.createInputStream();
                reader = new InputStreamReader(stream, "UTF-8");
                StringBuilder builder = new StringBuilder(128);
                char[] buffer = new char[8192];
                int len;
                // Reads up to 8192 chars at a time and stops once read returns -1 at end of
                // stream.
                while ((len = reader.read(buffer)) > 0) {
                    builder.append(buffer, 0, len);
                }

                return builder.toString();
            } catch (FileNotFoundException e) {
                FastLogUtils.w("ClippedData Failure loading text file not found.", e);
                FastLogUtils.print2Ide(Log.WARN, Log.getStackTraceString(e));
            } catch (IOException e) {
                FastLogUtils.w("ClippedData Failure loading text.", e);
                FastLogUtils.print2Ide(Log.ERROR, Log.getStackTraceString(e));
            } finally {
                // Runs on success and on failure, closing the reader before the stream under it.
                IOUtils.closeQuietly(reader);
                IOUtils.closeQuietly(stream);
            }
            // Reached only after one of the exceptions above, so a URI whose content cannot be
            // read is returned as its string form.
            return uri.toString();
        }

        Intent intent = item.getIntent();
        // An intent for which SystemUtils.hasParseException reports true is skipped, and the
        // method then returns null.
        if (intent != null && !SystemUtils.hasParseException(intent)) {
            return intent.toUri(Intent.URI_INTENT_SCHEME);
        }
        return null;
    }


    @JSMethod
    public void get(@Nullable JSCallback callback) {
        Context context = mQASDKInstance.getContext();
        ClipboardManager clipboardManager = SystemUtils.cast(context.getSystemService(Context.CLIPBOARD_SERVICE),
                ClipboardManager.class, true);
        Map<String, String> data = new HashMap<>(2);
        boolean hasContent = false;
        // Only item 0 is used, even if the clip holds more items.
        ClipData clipData = clipboardManager.getPrimaryClip();
        if (clipData != null && clipData.getItemCount() > 0) {
            CharSequence text = coerceToText(context, clipData.getItemAt(0));
            // An item that coerces to null still counts as content and succeeds with an empty
            // text.
            data.put(TEXT, text == null ? "" : text.toString());
            hasContent = true;
        } else {
            data.put(TEXT, "");
        }

        if (callback != null) {
            if (hasContent) {
                callback.invoke(Result.builder().success(data));
            } else {
                // The fail payload is the same map with an empty text, sent with code 200.
                callback.invoke(Result.builder().fail(data, Integer.valueOf(200)));
            }
        }
    }

    @JSMethod
    public void set(String param, JSCallback callback) {
        // Code 202 is used for every fail this path reports, including the user rejecting the
        // dialog.
        Integer code = 202;
        if (param == null) {
            if (callback != null) {
                callback.invoke(Result.builder().fail("input param error", code));
            }
            return;
        }
        String text;
        try {
            // The parameter is a JSON string; malformed JSON, or JSON that is not an object, lands
            // in the catch and is reported as an input error.
            JSONObject jsonObject = JSON.parseObject(param);
            text = jsonObject.getString(TEXT);
        } catch (Exception e) {
            FastLogUtils.w(TAG, "set data failed.");
            if (callback != null) {
                callback.invoke(Result.builder().fail("input parameter error", code));
            }
            return;
        }


        Context context = mQASDKInstance.getContext();
        if (context == null) {
            if (callback != null) {
                callback.invoke(Result.builder().fail("context is null ", code));
            }
            return;
        }

        String packageName = mQASDKInstance.getPackageName();

        if (isShowClipboardCheckDialog(packageName)) {
            showCheckClipboardDialog(callback, text, context);
        } else {
            doSetClipboard(callback, text, context);
        }
    }

    // Ask only for blocked apps, unless "no remind" was chosen today.
    private boolean isShowClipboardCheckDialog(String packageName) {
        // Apps the whitelist does not mark as blocked never see the dialog.
        boolean blockQuickapp = FastAppWhitelistProxy.getWhitelistUtil().isBlockQuickapp(packageName);
        if (!blockQuickapp) {
            return false;
        }
        // Defaults to 0 when the box was never ticked, and 0 is below any date number, so a
        // blocked app is asked every time until the box is ticked.
        Long lastCheckTime = FastAppPreferencesHolder.getFastAppPreferences().getLongByProvider(
                KEY_CHECK_SET_CLIPBOARD_NO_ASK + packageName, 0L);
        Long nowTime = getDateStr();
        // Ticking the box stores today's number, which equals today's value, so no dialog appears
        // for the rest of that day; on any later day the current number is larger, so the dialog
        // comes back.
        return lastCheckTime < nowTime;
    }

    private void showCheckClipboardDialog(final JSCallback callback, final String text, final Context context) {
        String appName = "";
        // appName stays empty when the instance is not a FastSDKInstance, and the message is
        // formatted with that empty name.
        if (mQASDKInstance instanceof FastSDKInstance) {
            appName = ((FastSDKInstance) mQASDKInstance).getPackageInfo().getName();
        }
        View dialogView = LayoutInflater.from(context).inflate(LayoutRes4.checkClipboardDialog, null);
        TextView messageView = dialogView.findViewById(IdRes3.messageText);
        if (messageView != null) {
            messageView.setText(context.getResources().getString(StringResIds7.clipboardCheckMessage, appName));
        }
        AlertDialog.Builder builder = DialogHelper.createAlertDialogBuilder(context);
        builder.setView(dialogView);
        CheckBox checkBox = dialogView.findViewById(IdRes3.noRemindCheckBox);
        // The listener saves or removes the no-remind day as soon as the box is toggled, whichever
        // button then closes the dialog; ticking it and then pressing Reject still stops the
        // dialog for the rest of the day.
        checkBox.setOnCheckedChangeListener(mOnCheckedChangeListener);
        builder.setNegativeButton(context.getResources().getString(StringResIds7.rejectButton),
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (callback != null) {
                            callback.invoke(Result.builder().fail("User reject authorization",
                                    202));
                        }
                    }
                });
        builder.setPositiveButton(context.getResources().getString(StringResIds7.allowButton),
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The clipboard is written only here, after the user presses Allow.
                        doSetClipboard(callback, text, context);
                    }
                });
        AlertDialog dialog = builder.create();
        // With outside touches and the back key both unable to dismiss it, the dialog ends only
        // through one of its two buttons, so the callback is always answered by Allow or Reject.
        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(false);
        dialog.show();
    }

    /**
     * The preference key uses the package name read at the moment the box is toggled.
     */
    private final CompoundButton.OnCheckedChangeListener mOnCheckedChangeListener =
            new CompoundButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            if (isChecked) {
                Long dateNowStr = getDateStr();
                FastLogUtils.d(TAG, "check no remind, dateNowStr :" + dateNowStr);
                FastAppPreferencesHolder.getFastAppPreferences().putLongByProvider(KEY_CHECK_SET_CLIPBOARD_NO_ASK
                        + mQASDKInstance.getPackageName(), dateNowStr);
            } else {
                FastLogUtils.d(TAG, "cancel no remind.");
                FastAppPreferencesHolder.getFastAppPreferences().removeByProvider(KEY_CHECK_SET_CLIPBOARD_NO_ASK
                        + mQASDKInstance.getPackageName());
            }
        }
    };

    // Today's date as a yyyyMMdd number.
    @NotNull
    private Long getDateStr() {
        Date date = new Date();
        // A fresh formatter is built on each call, and the number compares correctly because the
        // digits run from year down to day.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd", Locale.getDefault());
        String dateString = sdf.format(date);
        return Long.parseLong(dateString);
    }

    private void doSetClipboard(JSCallback callback, String text, Context context) {
        ClipboardManager clipboardManager = SystemUtils.cast(context.getSystemService(Context.CLIPBOARD_SERVICE),
                ClipboardManager.class, false);
        // Replaces the whole primary clip with a single plain-text item; the success payload is an
        // empty string.
        ClipData clipData = ClipData.newPlainText(CLIP_KEY, text);
        clipboardManager.setPrimaryClip(clipData);
        if (callback != null) {
            callback.invoke(Result.builder().success(""));
        }
    }
}
