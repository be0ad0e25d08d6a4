/*
 * Shows a warning dialog about the anonymization setting once, using content-provider rows to
 * decide whether and how to show it. checkAndShow queues an AnonymizationQueryTask on a one-thread
 * executor. Its background step returns 2 when the shown flag is set, and otherwise reads a status
 * row from the config URI. Back on the main thread, result 2 reports 0 to the listener; any other
 * result shows the dialog and writes the shown flag as 1. The confirm button reports 1 and the
 * settings link reports 3; both turn anonymization off first when the status was -1.
 */
package com.tortetia.litegames;

import android.app.Activity;
import android.content.ComponentName;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.AsyncTask;
import android.text.SpannableString;
import android.text.style.TextAppearanceSpan;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.UiThread;

import com.huawei.appgallery.foundation.ui.support.widget.ClickSpan;
import com.huawei.gamebox.anonymizationconfig.api.SetAnonymizationStatusReq;
import com.huawei.gamebox.anonymizationconfig.api.WarningResultListener;
import com.huawei.hmf.repository.ComponentRepository;
import com.huawei.hms.framework.common.IoUtils;

import java.lang.ref.WeakReference;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;
import com.huawei.appgallery.foundation.store.ServerAgent;

public class AnonymizationDialogManager {

    /**
     * Holds the context only through a WeakReference, so a pending query does not stop the
     * activity from being collected. onPostExecute checks the context again before touching the
     * UI.
     */
    private static class AnonymizationQueryTask extends AsyncTask<String, Void, Integer> {
        private final WarningResultListener callback;
        private final WeakReference<Context> contextRef;

        AnonymizationQueryTask(Context context, WarningResultListener warningResultListener) {
            this.contextRef = new WeakReference<>(context);
            this.callback = warningResultListener;
        }

        /**
         * Confirm-button path. When the status is -1 (the value doInBackground keeps when nothing
         * could be read), a request turning anonymization off is sent first. The listener then
         * gets 1 in every case.
         */
        private void onDialogResult(int status, @NonNull WarningResultListener warningResultListener) {
            if (status == -1) {
                disableAnonymization();
            }
            warningResultListener.onResult(1);
        }

        /**
         * Link-click path. It follows the same -1 rule as onDialogResult but reports 3. It then
         * dismisses the dialog under the tag it was shown with, and only after that starts the
         * settings activity.
         */
        private void handleDialogAction(Context context, int status, @NonNull WarningResultListener warningResultListener, DialogBuilder dialogBuilder) {
            if (status == -1) {
                disableAnonymization();
            }
            warningResultListener.onResult(3);
            dialogBuilder.dismiss("AnonymizationDialogManager");
            openPrivacySettings(context);
        }

        /**
         * Sends the request with the switch set to 0 and a null callback, so the outcome of the
         * server call is not observed here.
         */
        private void disableAnonymization() {
            SetAnonymizationStatusReq setAnonymizationStatusReq = new SetAnonymizationStatusReq();
            setAnonymizationStatusReq.setAnonSwitch(0);
            ServerAgent.invokeServer(setAnonymizationStatusReq, null);
        }

        /**
         * Makes the settings link text inside the message clickable. lastIndexOf is used, so only
         * the last occurrence gets the spans; if the text is absent, the plain message is
         * returned. Example: link text of length 8 found at index 20 gives spans over [20, 28).
         * Flag 33 is SPAN_EXCLUSIVE_EXCLUSIVE. The appearance span keeps the link at the
         * TextView's current text size, with style 0 and no color override.
         */
        private SpannableString buildMessageSpan(Context context, int status, TextView textView, DialogBuilder dialogBuilder) {
            String warningMessage = getWarningMessage(context, status);
            SpannableString spannableString = new SpannableString(warningMessage);
            String linkText = context.getString(AnonymizationStrings.settingsLinkText);
            int linkStart = warningMessage.lastIndexOf(linkText);
            if (linkStart != -1) {
                int linkEnd = linkText.length() + linkStart;
                ClickSpan clickSpan = new ClickSpan(context);
                clickSpan.setListener(() -> onLinkClicked(context, status, dialogBuilder));
                spannableString.setSpan(clickSpan, linkStart, linkEnd, 33);
                spannableString.setSpan(new TextAppearanceSpan(context.getString(AnonymizationStrings.linkFontFamily), 0, (int) textView.getTextSize(), null, null), linkStart, linkEnd, 33);
            }
            return spannableString;
        }

        /**
         * Builds a non-cancelable dialog from the component repository. Binding of the message is
         * deferred to the callback, which receives the content view. Only which == -1
         * (DialogInterface.BUTTON_POSITIVE) is handled, so any other action reports nothing to the
         * listener.
         */
        private DialogBuilder createWarningDialog(@NonNull Context context, int i, @NonNull WarningResultListener warningResultListener) {
            DialogBuilder dialog = ComponentRepository.getRepository().lookup("AGDialog").create(DialogBuilder.class);
            dialog.setContentLayout(AnonymizationLayouts.warningDialogContent)
                    .setTextRes(-1, AnonymizationStrings.confirmButtonText)
                    .setWindowSize(-2, 8)
                    .setButtonColor(-1, ResourceIds31.TEXT_RES_ID)
                    .setCancelable(false)
                    .setCallback(contentView -> bindDialogView(context, i, dialog, contentView))
                    .setStyle(new DialogActionListener() {
                        @Override
                        public void onDialogAction(Activity activity, DialogInterface dialogInterface, int which) {
                            if (which == -1) {
                                onDialogResult(i, warningResultListener);
                            }
                        }
                    });
            return dialog;
        }

        /**
         * Status 1 picks the status-on message, and every other value, -1 included, picks the
         * default one. Both take the link text as their format argument, and buildMessageSpan
         * later searches for that text.
         */
        private String getWarningMessage(Context context, int status) {
            String linkText = context.getString(AnonymizationStrings.settingsLinkText);
            return status == 1 ? context.getString(AnonymizationStrings.warningMessageStatusOn, linkText) : context.getString(AnonymizationStrings.warningMessage, linkText);
        }

        /**
         * Without ClickSpanMovementMethod the click span would get no touch events; the highlight
         * color comes from a resource.
         */
        private void bindDialogContent(Context context, @NonNull View view, int status, DialogBuilder dialogBuilder) {
            TextView textView = (TextView) view.findViewById(ResourceIds34.contentViewId);
            textView.setText(buildMessageSpan(context, status, textView, dialogBuilder));
            textView.setMovementMethod(new ClickSpan.ClickSpanMovementMethod());
            textView.setHighlightColor(context.getResources().getColor(ResourceIds31.ICON_RES_ID));
        }

        /**
         * Starts the settings screen with an explicit component in this app's package, using the
         * context the task holds.
         */
        private void openPrivacySettings(Context context) {
            Intent intent = new Intent();
            intent.setComponent(new ComponentName("com.tortetia.litegames", "com.huawei.appmarket.service.settings.view.activity.PersonalInfoSecuritySettingActivity"));
            context.startActivity(intent);
        }

        private void onLinkClicked(Context context, int status, DialogBuilder dialogBuilder) {
            handleDialogAction(context, status, callback, dialogBuilder);
        }

        private void bindDialogView(Context context, int status, DialogBuilder dialogBuilder, View contentView) {
            bindDialogContent(context, contentView, status, dialogBuilder);
        }

        /**
         * Marks the flag right after showing, so later checks return 2 until resetDialogStatus
         * clears it.
         */
        private void showWarningDialog(@NonNull Context context, int status, @NonNull WarningResultListener warningResultListener) {
            AnonymizationConfig.INSTANCE.i("AnonymizationDialogManager", "startToShowWarningDialog");
            DialogBuilder warningDialog = createWarningDialog(context, status, warningResultListener);
            Context hostContext = this.contextRef.get();
            warningDialog.show(hostContext, "AnonymizationDialogManager");
            AnonymizationDialogManager.markDialogShown(context);
        }

        @Override
        protected Integer doInBackground(String... strings) {
            // Stays -1 on a null context, null resolver, null cursor, nonzero rtnCode or any
            // exception.
            int status = -1;
            Context context = this.contextRef.get();
            // Checked before the null-context test; getDialogStatus returns false for a null
            // context, so a null context still reaches the -1 return below.
            if (AnonymizationDialogManager.getDialogStatus(context)) {
                return 2;
            }
            Cursor cursor = null;
            Uri uri = Uri.parse("content://com.tortetia.litegames.comment.minigame.CONTENT_URI/anonymizationconfig");
            String[] projection = {"appId"};
            String[] selectionArgs = {"appID"};
            try {
                if (context == null) {
                    return -1;
                }
                ContentResolver contentResolver = context.getContentResolver();
                if (contentResolver == null) {
                    return -1;
                }
                cursor = contentResolver.query(uri, projection, null, selectionArgs, null);
                if (cursor != null) {
                    // Only the first row is read, and its status counts only when rtnCode is 0.
                    cursor.moveToFirst();
                    if (cursor.getInt(cursor.getColumnIndex("rtnCode")) == 0) {
                        status = cursor.getInt(cursor.getColumnIndex("status"));
                    }
                }
            } catch (Exception e) {
                AnonymizationConfig.INSTANCE.w("AnonymizationDialogManager", "anonymization dialog query data failed!");
            } finally {
                if (cursor != null) {
                    try {
                        cursor.close();
                    } catch (Exception e) {
                        AnonymizationConfig.INSTANCE.w("AnonymizationDialogManager", "anonymization dialog close cursor failed!");
                    }
                }
            }
            return status;
        }

        @Override
        protected void onPostExecute(Integer result) {
            Context context = this.contextRef.get();
            // If the activity is gone, no dialog is shown and the listener is never called.
            if (ActivityUtil.isActivityUnavailable(context)) {
                AnonymizationConfig.INSTANCE.w("AnonymizationDialogManager", "activity Destroyed");
                return;
            }
            if (this.callback == null) {
                AnonymizationConfig.INSTANCE.w("AnonymizationDialogManager", "callback == null");
            } else if (result.intValue() == 2) {
                this.callback.onResult(0);
            } else {
                showWarningDialog(context, result.intValue(), this.callback);
            }
        }
    }

    /**
     * Holder-class idiom: the instance is created when getInstance first touches InstanceHolder,
     * and JVM class initialization yields a single instance.
     */
    private static class InstanceHolder {
        private static final AnonymizationDialogManager instance = new AnonymizationDialogManager();
    }

    /**
     * Names threads "AnonymizationDialogManager AsyncTask #1", "#2" and so on, with the counter
     * starting at 1.
     */
    private static class NamedThreadFactory implements ThreadFactory {
        private final AtomicInteger threadCount = new AtomicInteger(1);

        @Override
        public Thread newThread(Runnable runnable) {
            return new Thread(runnable, "AnonymizationDialogManager AsyncTask #" + this.threadCount.getAndIncrement());
        }
    }

    /**
     * A single worker thread, so query tasks run one after another in submission order rather than
     * concurrently.
     */
    private static final Executor executor = Executors.newFixedThreadPool(1, new NamedThreadFactory());

    private AnonymizationDialogManager() {
    }

    public static AnonymizationDialogManager getInstance() {
        return InstanceHolder.instance;
    }

    /**
     * Returns defaultValue when context is null or the read fails; otherwise true only when the
     * stored value is exactly 1.
     */
    private static boolean queryDialogStatus(Context context, boolean defaultValue) {
        boolean isShown;
        int value = defaultValue ? 1 : 0;
        if (context == null) {
            return value != 0;
        }
        Uri uri = Uri.parse("content://com.tortetia.litegames.comment.minigame.CONTENT_URI/anonymizationwarningdialogstatus");
        Cursor cursor = null;
        try {
            // The projection and selection arguments are single-space strings; only the "value"
            // column of the first row is read.
            cursor = context.getContentResolver().query(uri, new String[]{" "}, null, new String[]{" "}, null);
            if (cursor != null && cursor.moveToFirst()) {
                value = cursor.getInt(cursor.getColumnIndex("value"));
            }
        } catch (SecurityException e) {
            AnonymizationConfig.INSTANCE.w("AnonymizationDialogManager", "SecurityException");
        } catch (Exception e) {
            AnonymizationConfig.INSTANCE.w("AnonymizationDialogManager", "getInt| context.getContentResolver().query Exception");
        } catch (Throwable th) {
            IoUtils.close(cursor);
            throw th;
        }
        IoUtils.close(cursor);
        if (value == 1) {
            isShown = true;
        } else {
            isShown = false;
        }
        return isShown;
    }

    private void startQueryTask(Context context, WarningResultListener warningResultListener) {
        new AnonymizationQueryTask(context, warningResultListener).executeOnExecutor(executor, new String[0]);
    }

    private static boolean getDialogStatus(Context context) {
        return queryDialogStatus(context, false);
    }

    private static void markDialogShown(Context context) {
        writeDialogStatus(context, true);
    }

    /**
     * Writes the flag as 1 or 0 into the "value" column with no selection. A null context skips
     * the write, and failures are only logged, so callers cannot tell whether the write took
     * effect.
     */
    private static void writeDialogStatus(Context context, boolean isShown) {
        if (context == null) {
            return;
        }
        Uri uri = Uri.parse("content://com.tortetia.litegames.comment.minigame.CONTENT_URI/anonymizationwarningdialogstatus");
        ContentValues contentValues = new ContentValues();
        contentValues.put("value", Integer.valueOf(isShown ? 1 : 0));
        try {
            context.getContentResolver().update(uri, contentValues, null, null);
        } catch (SecurityException unused) {
            AnonymizationConfig.INSTANCE.w("AnonymizationDialogManager", "SecurityException");
        } catch (Exception unused2) {
            AnonymizationConfig.INSTANCE.w("AnonymizationDialogManager", "setInt| context.getContentResolver().query Exception");
        }
    }

    /**
     * Clearing the flag makes the next checkAndShow query the config row and show the dialog
     * again.
     */
    public void resetDialogStatus(Context context) {
        writeDialogStatus(context, false);
    }

    @UiThread
    public void checkAndShow(Context context, WarningResultListener warningResultListener) {
        startQueryTask(context, warningResultListener);
    }
}
