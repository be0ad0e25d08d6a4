/*
 * Base activity for the protocol sign screens. Subclasses fill in dialogId, serviceType, viewType
 * and homeCountry and show signDialog. Most exits go through doSignResult: the dialog's
 * setCancelable callback, the back key and the subclasses' rejection path. doSignResult stores the
 * sign state, notifies ProtocolTrigger under the subclass's getSignType ordinal, and finishes. A
 * static set of task ids is filled in onCreate and emptied in onDestroy, so isTaskShowingProtocol
 * can say whether a task already hosts one of these screens. resultReceived marks that an answer
 * was delivered, so onPause knows whether it must report a rejection itself.
 */
package com.huawei.appgallery.agreementimpl.ui;

import android.app.Activity;
import android.os.Bundle;
import android.view.KeyEvent;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.huawei.appgallery.agreementimpl.impl.protocol.dialog.BaseDialogProtocol;
import com.huawei.appgallery.agreementimpl.impl.protocol.dialog.DialogActionListener;
import com.huawei.appgallery.agreementimpl.view.activity.AbstractBaseActivity;
import com.huawei.hmf.services.ui.ActivityModuleDelegate;
import com.huawei.appgallery.agreement.cloud.api.IAgreementCheckCallback;
import com.huawei.appgallery.agreement.cloud.internalapi.InternalApi;
import com.huawei.appgallery.agreementimpl.impl.NewAgreementManager;
import com.huawei.appgallery.agreementimpl.AgreementLog;
import com.huawei.appgallery.agreementimpl.impl.protocol.observer.ProtocolTrigger;

import java.util.HashSet;
import java.util.Set;

public abstract class AbsBaseProtocolActivity extends AbstractBaseActivity
        implements DialogActionListener {

    // Ids of the tasks that currently show a protocol activity
    private static final Set<Integer> shownTaskIds = new HashSet<>();

    protected ActivityModuleDelegate moduleDelegate;
    protected BaseDialogProtocol signDialog;
    protected String dialogId;

    protected int viewType;
    protected int serviceType;
    /**
     * Set to true before doSignResult runs from the dialog callback or the back key. onPause reads
     * it so that a serviceType 99 screen left without an answer still reports a result.
     */
    protected boolean resultReceived;
    protected String homeCountry;

    protected KeyUpListener keyListener;

    public AbsBaseProtocolActivity() {
        moduleDelegate = ActivityModuleDelegate.create(this);
        resultReceived = false;
    }

    /**
     * Looks the task id up in the static set, so any activity in the same task, not only the
     * protocol activity itself, gets true while a protocol screen is alive there.
     */
    public static boolean isTaskShowingProtocol(@NonNull Activity activity) {
        int taskId = activity.getTaskId();
        boolean isTaskShowing = shownTaskIds.contains(taskId);
        AgreementLog.LOG.i("AbsBaseProtocolActivity", "isTaskShowingProtocol = " + isTaskShowing
                + ", taskId = " + taskId + ", activity = " + activity);
        return isTaskShowing;
    }

    @Override
    public void setKeyUpListener(KeyUpListener keyUpListener) {
        keyListener = keyUpListener;
    }

    protected abstract String getTagName();

    protected abstract BaseDialogProtocol.DialogType getSignType();

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        int taskId = getTaskId();
        // Registered after super.onCreate under the id of the task this instance runs in.
        // onDestroy removes the same id.
        shownTaskIds.add(taskId);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // signDialog stays null if interception rejected before a dialog was built, hence the
        // check.
        if (signDialog != null) {
            signDialog.dismissDialog(this);
        }

        int taskId = getTaskId();
        shownTaskIds.remove(taskId);
    }

    @Override
    public void setCancelable(boolean cancelable) {
        // The boolean is passed straight on as the sign result. True means signed, false means
        // rejected, whatever the method name suggests.
        resultReceived = true;
        doSignResult(cancelable);
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        // A registered key listener gets first refusal. If it consumes the key, the back key is
        // not treated as a rejection.
        if (keyListener != null && keyListener.onKeyUp(keyCode, event)) {
            return true;
        }
        // The back key counts as a refusal. doSignResult also finishes the activity.
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            resultReceived = true;
            doSignResult(false);
        }
        return super.onKeyUp(keyCode, event);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Only for serviceType 99: leaving the screen without an answer, such as another activity
        // covering it, reports a rejection and finishes. This path always reports the TERMS
        // ordinal, whatever getSignType returns.
        if (serviceType == 99 && !resultReceived) {
            ProtocolTrigger.getInstance()
                    .notifyResult(dialogId, BaseDialogProtocol.DialogType.TERMS.ordinal(), false);
            finish();
        }
    }

    protected void doSignResult(boolean isResultOk) {
        AgreementLog.LOG.i(getTagName(), "doSignResult, isSigned: " + isResultOk);
        // The sign state is stored for homeCountry even when the result is false.
        NewAgreementManager.Companion.setSigned(homeCountry, isResultOk);
        if (isResultOk) {
            // Only on acceptance: a cloud sync with the silent callback, and a new entry in the
            // sign history.
            InternalApi.Companion.getCloud().sync(IAgreementCheckCallback.Companion.getSilentCallback());
            InternalApi.Companion.getData().addAgreeSignHistory();
        }
        // getSignType lets the TERMS and UPGRADE subclasses report under different ordinals.
        // finish follows, so each result closes the screen.
        ProtocolTrigger.getInstance().notifyResult(dialogId, getSignType().ordinal(), isResultOk);
        finish();
    }

}
