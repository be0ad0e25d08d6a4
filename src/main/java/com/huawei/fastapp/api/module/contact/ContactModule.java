/*
 * Lets a page pick one phone contact after the user confirms a prompt, and returns the contact's
 * formatted number and display name. pick stores the callback and shows a confirmation dialog; the
 * positive button launches the system phone picker for result, and the negative button fails the
 * callback with code 201. onActivityResult records the chosen URI and starts a background lookup,
 * which reads the row and passes a JSON object with number and displayName to the stored callback.
 * The callback, picked URI and running task are fields shared between these stages, and a
 * cancelled picker fails the callback with code 11.
 */
package com.huawei.fastapp.api.module.contact;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.ContentResolver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.AsyncTask;
import android.provider.ContactsContract;

import com.alibaba.fastjson.JSONObject;
import com.huawei.fastapp.api.dialog.DialogHelper;
import com.huawei.fastapp.core.FastSDKInstance;
import com.huawei.fastapp.utils.FastLogUtils;
import com.huawei.fastapp.utils.SystemUtils;
import com.huawei.quickapp.framework.annotation.JSMethod;
import com.huawei.quickapp.framework.bridge.JSCallback;
import com.huawei.quickapp.framework.common.QAModule;
import com.huawei.quickapp.framework.common.Result;
import com.huawei.secure.android.common.intent.SafeIntent;
import com.tortetia.litegames.StringResIds7;

/**
 * Contact Module
 */
public class ContactModule extends QAModule {
    private static final String TAG = "ContactModule";

    /**
     * Request code given to startActivityForResult and matched in onActivityResult to recognise
     * the picker's reply.
     */
    private static final int REQUEST_SELECT_CONTACT = 1000;

    private static final String DISPLAYNAME = "displayName";

    private static final String NUMBER = "number";

    private static final int ERROR_CODE_USER_CANCEL = 11;

    /**
     * Built on the first pick and reused afterwards, so its button listeners keep the context
     * captured on that first call.
     */
    private AlertDialog mContactDialog;

    /**
     * Kept so that a new picker result can cancel a lookup that is still running.
     */
    ContactLookupTask mGetContactTask = null;

    /**
     * Written on the main thread in onActivityResult and read on a pool thread by the lookup task.
     */
    private Uri mPickContactUri = null;

    /**
     * Set by pick and used for each outcome: denial, cancellation or lookup result; a later pick
     * replaces it.
     */
    private JSCallback mPickCallback = null;

    /**
     * Keeps a leading plus and strips every other non-digit, so "+1 (555) 010-2000" becomes
     * "+15550102000" and "010-1234" becomes "0101234".
     */
    private String formatPhoneNum(String number) {
        String ret;
        // An empty number throws StringIndexOutOfBoundsException here, which the caller's generic
        // catch turns into a null result.
        if (number.charAt(0) == '+') {
            ret = "+" + number.substring(1).replaceAll("\\D", "");
        } else {
            ret = number.replaceAll("\\D", "");
        }
        return ret;
    }

    /**
     * Returns null when there is no context, the cursor is empty or the query throws; otherwise
     * only the first row is read.
     */
    private JSONObject getContactNumberDisplayName(Uri uri) {
        if (mQASDKInstance.getContext() == null) {
            FastLogUtils.e(TAG, "context is null ");
            return null;
        }
        JSONObject json = null;
        ContentResolver contentResolver = mQASDKInstance.getContext().getContentResolver();
        if (contentResolver != null) {
            Cursor contacts = null;
            try {
                contacts = contentResolver.query(uri, null, null, null, null);
                if (contacts != null && contacts.moveToNext()) {

                    int telIdx = contacts.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER);
                    String number = contacts.getString(telIdx);
                    String name = contacts.getString(contacts.getColumnIndex(
                            ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME));
                    number = formatPhoneNum(number);
                    json = getNumberDisplayName(name, number);
                }
            } catch (SecurityException e) {
                FastLogUtils.e("SecurityException");
            } catch (Exception e) {
                FastLogUtils.e(TAG, "Get number or name exception.");
            } finally {
                // Runs on every path, including after an exception, so the cursor is closed
                // exactly once.
                if (contacts != null) {
                    contacts.close();
                }
            }
        }
        return json;
    }

    /**
     * Returns an empty message unless the instance is a FastSDKInstance, whose platform name is
     * formatted into the string resource.
     */
    private String getContactTipMsg() {
        String contactTip = "";
        if (mQASDKInstance instanceof FastSDKInstance) {
            FastSDKInstance quickAppSDKInstance = (FastSDKInstance) mQASDKInstance;
            contactTip = quickAppSDKInstance.getContext().getString(StringResIds7.A, quickAppSDKInstance
                    .getPlatformConfig().getName());
        }
        return contactTip;
    }

    private JSONObject getNumberDisplayName(String keyName, String keyNum) {
        JSONObject json = new JSONObject();
        json.put(NUMBER, keyNum);
        json.put(DISPLAYNAME, keyName);
        return json;
    }

    private void realPick(Context context) {
        Intent intent = new Intent(Intent.ACTION_PICK, ContactsContract.CommonDataKinds.Phone.CONTENT_URI);
        // setType clears the data URI set by the constructor, so the picker is resolved from the
        // action and this phone MIME type alone.
        intent.setType("vnd.android.cursor.dir/phone_v2");

        try {
            // When the context is not an Activity no picker starts, so onActivityResult never runs
            // for this pick.
            if (context instanceof Activity) {
                ((Activity) context).startActivityForResult(intent, REQUEST_SELECT_CONTACT);
            }
        } catch (ActivityNotFoundException e) {
            FastLogUtils.e(TAG, "ActivityNotFoundException.");
        }
    }

    @JSMethod(uiThread = false)
    public void list(JSCallback callback) {
        if (callback != null) {
            // Fails on every call with code 200, whatever the platform.
            callback.invoke(Result.builder().fail("示例平台不支持此接口", 200));
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        Intent safeIntent = null;
        // Only a non-null result is wrapped; the parent receives null otherwise.
        if (data != null) {
            safeIntent = new SafeIntent(data);
        }
        super.onActivityResult(requestCode, resultCode, safeIntent);
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case REQUEST_SELECT_CONTACT:
                    if (safeIntent != null && !SystemUtils.hasParseException(safeIntent)) {
                        mPickContactUri = safeIntent.getData();
                    }
                    // cancel(true) keeps the older task's onPostExecute from running, so only the
                    // newest lookup reports to the callback.
                    if (mGetContactTask != null && mGetContactTask.getStatus() == AsyncTask.Status.RUNNING) {
                        mGetContactTask.cancel(true);
                        mGetContactTask = null;
                    }
                    mGetContactTask = new ContactLookupTask();
                    mGetContactTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                    break;
                default:
                    break;
            }
        } else {
            // Result codes other than OK and CANCELED produce no callback.
            if (resultCode == Activity.RESULT_CANCELED) {
                if (mPickCallback != null) {
                    mPickCallback.invoke(Result.builder().fail("Not select contact.", ERROR_CODE_USER_CANCEL));
                }
            }
        }
    }

    @JSMethod(uiThread = true)
    public void pick(JSCallback callback) {
        // For any other instance type nothing happens and the callback is neither stored nor
        // invoked.
        if (mQASDKInstance instanceof FastSDKInstance) {
            final Context context = mQASDKInstance.getContext();
            if (context == null) {
                FastLogUtils.e(TAG, "context is null ");
                return;
            }
            mPickCallback = callback;
            showContactDialog(context);
        }
    }

    /**
     * show authority dialog
     *
     * @param context context
     */
    private void showContactDialog(final Context context) {
        if (mContactDialog == null) {
            AlertDialog.Builder builder = DialogHelper.createAlertDialogBuilder(context);
            builder.setMessage(getContactTipMsg());
            builder.setNegativeButton(context.getString(StringResIds7.g),
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int id) {
                            dialog.dismiss();
                            // Invoked without a null check; pick always stores the callback before
                            // the dialog is shown.
                            mPickCallback.invoke(Result.builder().fail("user denied and no permission!",
                                    201));
                        }
                    });
            builder.setPositiveButton(context.getString(StringResIds7.I),
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int id) {
                            // AlertDialog buttons dismiss the dialog by default, so only the
                            // picker launch is needed here.
                            realPick(context);
                        }
                    });
            mContactDialog = builder.create();
        }

        mContactDialog.show();
        // Set after show so back presses and outside taps cannot close it; only the two buttons
        // can.
        mContactDialog.setCancelable(false);
    }

    /**
     * Does the contact query off the main thread and delivers the result back on it.
     */
    class ContactLookupTask extends AsyncTask<Void, Integer, JSONObject> {
        @Override
        protected JSONObject doInBackground(Void... unused) {
            return getContactNumberDisplayName(mPickContactUri);
        }

        @Override
        protected void onPostExecute(JSONObject result) {
            // Reports success even when the lookup returned null, so the page receives a null
            // result rather than a failure.
            if (mPickCallback != null) {
                mPickCallback.invoke(Result.builder().success(result));
            }
        }
    }
}
