/*
 * Wraps FormHelper to add and remove forms. acquireForm turns null input and FormException into
 * error codes on a FormAcquireCallback, and deleteForm turns failure into false. The class holds
 * no state, and AbilityFormPresenter keeps the single instance it uses.
 */
package com.huawei.hag.abilitykit.proguard;

import android.content.Context;
import android.content.Intent;

import com.huawei.ohos.localability.FormException;
import com.huawei.ohos.localability.FormHelper;

/**
 * 元服务卡片相关能力
 */
public class AbilityFormStrategy {
    private static final String TAG = "AbilityFormStrategy";

    public AbilityFormStrategy() {

    }

    /**
     * Returns true only when FormHelper.addForm returns true without throwing. The null-input path and the
     * exception path report through onError, so msgListener must be a FormAcquireCallback or the
     * cast throws.
     */
    public boolean acquireForm(Context context, Intent intent, LocalAbilityListener msgListener) {
        AbilityKitLog.info(TAG, "acquireForm start");
        if (context == null || intent == null) {
            AbilityKitLog.error(TAG, "acquireForm context or intent is null");
            ((FormAcquireCallback) msgListener).onError(-2, "");
            // Code -2 with an empty message is reported before FormHelper is ever called.
            return false;
        }
        // If addForm returns false without throwing, onError is not called here, and the false
        // only reaches the return value and the log.
        boolean isAcquiredSuccess = false;
        try {
            isAcquiredSuccess = FormHelper.addForm(context, intent, msgListener);
        } catch (FormException formException) {
            AbilityKitLog.debug(TAG, "acquireForm: FormException " + formException.getMessage() + "intent: "
                + intent.getComponent().getPackageName() + ", " + intent.getComponent().getClassName());
            // Ordinals follow the declaration order of FormHelper's error enum, so this mapping
            // depends on that order. Ordinal 7 gives -1; ordinals 6 and 19 to 22 give -4; ordinal
            // 12 gives -3; any other gives -2. The enum name is passed as the message.
            int errorOrdinal = formException.getErrorCode().ordinal();
            String errorName = formException.getErrorCode().name();
            // map the error's ordinal to a result code
            switch (errorOrdinal) {
                case 7:
                    ((FormAcquireCallback) msgListener).onError(-1, errorName);
                    break;
                case 6:
                case 19:
                case 20:
                case 21:
                case 22:
                    ((FormAcquireCallback) msgListener).onError(-4, errorName);
                    break;
                case 12:
                    ((FormAcquireCallback) msgListener).onError(-3, errorName);
                    break;
                default:
                    ((FormAcquireCallback) msgListener).onError(-2, errorName);
                    break;
            }
        }
        // After an exception this is still false, so the caller sees false and onError has already
        // run.
        AbilityKitLog.info(TAG, "acquireForm isAcquiredSuccess " + isAcquiredSuccess);
        return isAcquiredSuccess;
    }

    /**
     * Returns false when FormHelper.removeForm returns false or throws FormException.
     */
    public boolean deleteForm(long formId) {
        AbilityKitLog.info(TAG, "deleteForm start");
        boolean isSuccess = false;
        try {
            isSuccess = FormHelper.removeForm(formId);
        } catch (FormException formException) {
            AbilityKitLog.error(TAG, "deleteForm: FormException");
        }
        return isSuccess;
    }
}
