/*
 * Shows a two-step agreement dialog on top of ProtocolDialog, with the step tracked in the shared
 * AgreementDialogStatus.currentPage. createContentView settles viewType and whether only the
 * privacy agreement is requested, then builds the OverseaDialogView. initViews and each step
 * change call refreshLayout, which shows either a single continue button or confirm and cancel
 * labels for the current step. Confirm on page 1 and cancel on other pages finish through the base
 * class, while the other cases go to the content view. The back key reaches the same listener
 * whether it arrives through the window or the agreement listener.
 */
package com.tortetia.litegames;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.Nullable;

import com.huawei.appgallery.agreement.api.ui.ITermsActivityProtocol;
import com.huawei.appgallery.agreement.data.api.bean.AgreementItem;
import com.huawei.appgallery.agreementimpl.impl.protocol.dialog.AgreementDialogListener;
import com.huawei.appgallery.agreementimpl.impl.protocol.dialog.AgreementDialogStatus;
import com.huawei.appgallery.agreementimpl.impl.protocol.dialog.OverseaDialogView;
import com.huawei.appgallery.aguikit.device.DeviceLayoutUtils;
import com.huawei.appgallery.aguikit.device.WindowUtils;
import com.huawei.appgallery.foundation.deviceinfo.DeviceInfoUtil2;
import com.huawei.uikit.hwbutton.widget.HwButton;

import java.util.Set;

public class OverseaProtocolDialog extends ProtocolDialog {
    /**
     * Set in createContentView. While it is null, confirm outside page 1 does nothing and cancel
     * always goes to the base class.
     */
    private OverseaDialogView overseaDialog;
    /**
     * 1 when only the app privacy agreement is requested, as computed by computePrivacyOnly; stays
     * 0 when there is no terms protocol.
     */
    private int privacyOnly = 0;

    public OverseaProtocolDialog(Activity activity, @Nullable ITermsActivityProtocol iTermsActivityProtocol,
              AgreementConfig agreementConfig, @Nullable AgreementDialogListener l) {
        super(activity, iTermsActivityProtocol, agreementConfig, l);
    }

    /**
     * Switches to the single-button layout: the continue button replaces confirm and cancel, the
     * logo is shown, and for any viewType but 1 the button width is sized from the layout grid. On
     * a pad the ratio resource R multiplies the column width and adds R - 1 gutters, so R = 3,
     * column 60 and gutter 12 give 180 + 24 = 204.
     */
    private void applyContinueButton(Context context) {
        HwButton continueButton = (HwButton) this.contentView.findViewById(
            ViewIds.continueButton);
        continueButton.setOnClickListener(this);
        continueButton.setText(
            BranchIdRes.continueText);
        continueButton.setVisibility(View.VISIBLE);
        this.confirmButton.setVisibility(View.GONE);
        this.cancelButton.setVisibility(View.GONE);
        this.logoView.setVisibility(View.VISIBLE);
        if (this.viewType != 1) {
            // Button width spans several layout columns plus the gaps between them
            int width;
            if (DeviceSession.getInstance().isPad()) {
                TypedValue typedValue = new TypedValue();
                context.getResources().getValue(DimenIds.buttonWidthRatio, typedValue, true);
                float diaRa = typedValue.getFloat();
                float sidePadding = DeviceLayoutUtils.getGutter(context);
                float buttonWidth = DeviceLayoutUtils.getColumnWidth(context);
                width = (int) (buttonWidth * diaRa + (diaRa - 1.0f) * sidePadding);
            } else if (DeviceInfoUtil2.isFolded()) {
                width = (int) (DeviceLayoutUtils.getGutter(context) * 2.0f
                    + 3.0f * DeviceLayoutUtils.getColumnWidth(context));
            } else {
                width = (int) (DeviceLayoutUtils.getGutter(context)
                    + 2.0f * DeviceLayoutUtils.getColumnWidth(context));
            }
            continueButton.setWidth(width);
        }
    }

    /**
     * Calls the base confirm directly, skipping this class's page check, so the continue button
     * accepts from whatever page is showing; the shared page status is then reset.
     */
    private void acceptAndDismiss() {
        super.handleConfirm();
        AgreementDialogStatus.getInstance().reset();
    }

    /**
     * Only key code 4 is handled. The content view decides whether it consumed the key, the logo
     * gets the brand banner back when both exist, and the layout is redrawn for the page the view
     * is now on. Other keys return false so they pass on.
     */
    private AgreementDialogListener.OnKeyUpListener createKeyListener() {
        return new AgreementDialogListener.OnKeyUpListener() {
            @Override
            public boolean onKeyUp(int keyCode, KeyEvent event) {
                if (keyCode == 4) {
                    boolean didDismiss = OverseaProtocolDialog.this.overseaDialog.handleKeyUp(
                        keyCode, event);
                    BrandResources appDetailInfo = ProtocolManager.getInstance().getBrandResources();
                    if (!(OverseaProtocolDialog.this.logoView == null || appDetailInfo == null)) {
                        OverseaProtocolDialog.this.logoView.setImageDrawable(appDetailInfo.getBanner());
                        OverseaProtocolDialog.this.logoView.setVisibility(View.VISIBLE);
                    }
                    OverseaProtocolDialog.this.refreshLayout(OverseaProtocolDialog.this.contextRef.get());
                    return didDismiss;
                }
                return false;
            }
        };
    }

    /**
     * Returns 1 only when the signed agreements for the device brand include APP_PRIVACY and
     * neither USER_PROTOCOL nor ASSOCIATE_USER_PROTOCOL; privacy plus user protocol, for example,
     * gives 0.
     */
    private int computePrivacyOnly() {
        int needAgreedAuthorized = 0;
        String brand = DeviceBrandUtil.getBrand();
        Set<AgreementItem> requestedAgreementInfoApis
            = AgreementManager2.INSTANCE.getSignInfo(brand).getAgreements().keySet();
        int needAgreedInstallReferrer = 0;

        for (AgreementItem agreementType : requestedAgreementInfoApis) {
            switch (agreementType.getType()) {
                case USER_PROTOCOL:
                case ASSOCIATE_USER_PROTOCOL:
                    needAgreedInstallReferrer = 1;
                    break;
                case APP_PRIVACY:
                    needAgreedAuthorized = 1;
                    break;
                default:
                    break;
            }
        }
        if (needAgreedAuthorized == 0 || needAgreedInstallReferrer != 0) {
            return 0;
        }
        return 1;
    }

    /**
     * Privacy-only dialogs always use the continue button. Otherwise the logo gets visibility 0 on
     * page 0 and 8 on any other page, page 1 gets the second-step labels and every other page gets
     * the first-step ones.
     */
    private void refreshLayout(Context context) {
        if (this.privacyOnly == 1) {
            applyContinueButton(context);
            return;
        }
        ImageView imageView;
        int i = 0;
        if (AgreementDialogStatus.getInstance().currentPage == 0) {
            imageView = this.logoView;
        } else {
            imageView = this.logoView;
            i = 8;
        }
        imageView.setVisibility(i);
        if (AgreementDialogStatus.getInstance().currentPage == 1) {
            this.confirmButton.setText(BranchIdRes.secondStepConfirmText);
            this.cancelButton.setText(BranchIdRes.secondStepCancelText);
            return;
        }
        this.confirmButton.setText(BranchIdRes.firstStepConfirmText);
        this.cancelButton.setText(BranchIdRes.firstStepCancelText);
    }

    @Override
    protected DialogWindow createDialogWindow(Activity activity, AgreementDialogListener agreementDialogListener) {
        // The same listener instance serves the window and, when one is given, the agreement
        // listener, so back presses act the same from either. viewType 1 gets a cancelable window
        // whose dialog key events are adapted to this listener.
        AgreementDialogListener.OnKeyUpListener keyListener = createKeyListener();
        DialogWindow dialogWindow;
        if (this.viewType == 1) {
            dialogWindow = createCancelableWindow(activity);
            ((CancelableDialogWindow) dialogWindow).setOnKeyListener(new KeyListenerAdapter(keyListener));
        } else {
            dialogWindow = new DefaultDialogWindow(activity, keyListener);
        }
        if (agreementDialogListener != null) {
            agreementDialogListener.setOnKeyUpListener(keyListener);
        }
        return dialogWindow;
    }

    @Override
    protected void handleCancel() {
        // Cancel on page 1 steps back within the content view and redraws the layout; otherwise,
        // or before the content view exists, the base cancel runs.
        if (this.overseaDialog == null) {
            super.handleCancel();
        } else if (AgreementDialogStatus.getInstance().currentPage == 1) {
            this.overseaDialog.onCancel();
            refreshLayout(this.contextRef.get());
        } else {
            super.handleCancel();
        }
    }

    @Override
    protected void handleConfirm() {
        // On page 1 the dialog finishes only when a result listener is set; on any other page the
        // content view handles the confirm and the layout is redrawn.
        if (AgreementDialogStatus.getInstance().currentPage == 1) {
            if (this.resultListener != null) {
                super.handleConfirm();
                AgreementDialogStatus.getInstance().reset();
            }
        } else if (this.overseaDialog != null) {
            this.overseaDialog.onConfirm();
            refreshLayout(this.contextRef.get());
        }
    }

    @Override
    protected void initViews(Context context, View contentLayout) {
        // refreshLayout runs after initContent and uses the logo and button fields.
        initContent(context, contentLayout);
        refreshLayout(context);
    }

    @Override
    public void onClick(View view) {
        // The continue button accepts at once; any other view goes to the base click handling.
        if (view.getId() == ViewIds.continueButton) {
            AppLogger.LOG.i("AspiegelProtocolDialog", "onClick continue");
            acceptAndDismiss();
            return;
        }
        super.onClick(view);
    }

    @Override
    protected void showWindow(View view) {
        Context context;
        // Showing is skipped and logged when the context is gone or its activity is finishing;
        // failures while showing are logged rather than thrown.
        if (this.contextRef == null) {
            context = null;
        } else {
            context = this.contextRef.get();
        }
        Activity activity = ActivityUtil.getActivityFromContext(context);
        if (activity == null || activity.isFinishing()) {
            AppLogger.LOG.e("AspiegelProtocolDialog", "show dlg error, mContext = " + context + ", mContext.isFinishing is " +
                (activity == null ? "activity == null" : Boolean.valueOf(activity.isFinishing())));
            return;
        }
        try {
            this.dialogWindow.show(view);
            WindowUtils.adjustWindow(this.dialogWindow.getWindow());
            if (this.confirmButton != null) {
                this.confirmButton.setAllCaps(true);//show window 之后设置全大写
            }
            if (this.cancelButton != null) {
                this.cancelButton.setAllCaps(true);
            }
        } catch (Exception e) {
            AppLogger.LOG.e("AspiegelProtocolDialog", "show dlg error, e: " + e);
        }
    }

    @Override
    protected OverseaDialogView createContentView(Context context,
                                                  @Nullable ITermsActivityProtocol iTermsActivityProtocol) {
        // viewType and privacyOnly must be set before OverseaDialogView is built, since both are
        // passed to it. Without a protocol, viewType keeps its prior value and privacyOnly stays
        // 0.
        if (iTermsActivityProtocol != null) {
            this.viewType = iTermsActivityProtocol.getViewType();
            this.privacyOnly = computePrivacyOnly();
        }
        this.overseaDialog = new OverseaDialogView(context,
                viewType, privacyOnly);
        return this.overseaDialog;
    }

    /**
     * Lets a DialogInterface key listener hand every key event to the agreement OnKeyUpListener,
     * which ignores all keys but key code 4.
     */
    private static class KeyListenerAdapter implements DialogInterface.OnKeyListener {
        private AgreementDialogListener.OnKeyUpListener delegate;

        private KeyListenerAdapter(AgreementDialogListener.OnKeyUpListener listener) {
            this.delegate = listener;
        }

        @Override
        public boolean onKey(DialogInterface dialogInterface, int keyCode, KeyEvent event) {
            return this.delegate.onKeyUp(keyCode, event);
        }
    }
}
