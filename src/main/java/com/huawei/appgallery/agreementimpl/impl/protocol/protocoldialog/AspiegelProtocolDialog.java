/*
 * Runs a two-page protocol dialog on top of OverseaDialogView, as a variant of ProtocolDialog. The
 * base constructor first calls getContentView here, which records the view type, the sign flag and
 * the page view, and then calls createAlert, initView and show. On page 0 the buttons read "next"
 * and "cancel". On SECOND_PAGE they read "agree" and "disagree", and cancel or the back key turns
 * back to page 0 rather than closing. The labels come from the DialogState singleton's
 * currentPage, read again after every page turn. When only the privacy agreement is due for
 * signing, one continue button replaces both buttons, and pressing it reports agreement at once.
 */
package com.huawei.appgallery.agreementimpl.impl.protocol.protocoldialog;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.View;

import androidx.annotation.Nullable;

import com.huawei.appgallery.agreementimpl.AgreementLog;
import com.huawei.appgallery.agreement.api.bean.AgreementPageInfo;
import com.huawei.appgallery.agreement.api.bean.AgreementStringBean;
import com.huawei.appgallery.agreement.api.ui.ITermsActivityProtocol;
import com.huawei.appgallery.agreement.data.api.bean.AgreementType;
import com.huawei.appgallery.agreementimpl.R;
import com.huawei.appgallery.agreementimpl.impl.AgreementInfoManager;
import com.huawei.appgallery.agreementimpl.impl.NewAgreementManager;
import com.huawei.appgallery.agreementimpl.impl.protocol.FullAlertDialog;
import com.huawei.appgallery.agreementimpl.impl.protocol.IProtocolDialog;
import com.huawei.appgallery.agreementimpl.impl.protocol.MiniAlertDialog;
import com.huawei.appgallery.agreementimpl.impl.protocol.dialog.DialogActionListener;
import com.huawei.appgallery.agreementimpl.impl.protocol.dialog.OverseaDialogView;
import com.huawei.appgallery.agreementimpl.impl.protocol.dialog.DialogState;
import com.huawei.appgallery.agreementimpl.utils.AgreementHomeCountryUtil;
import com.huawei.appgallery.aguikit.device.CutoutUtils;
import com.huawei.appgallery.aguikit.device.ColumnUtils;
import com.huawei.appgallery.foundation.deviceinfo.DeviceInfoUtil;
import com.tortetia.litegames.DeviceSession;
import com.tortetia.litegames.ActivityUtil;
import com.huawei.uikit.hwbutton.widget.HwButton;

/**
 * Two-page protocol dialog built on OverseaDialogView
 */
public class AspiegelProtocolDialog extends ProtocolDialog {
    private static final String TAG = "AspiegelProtocolDialog";
    /**
     * Compared with DialogState currentPage, where 0 is the first page.
     */
    private static final int SECOND_PAGE = 1;
    // No initializer: it is set during the super constructor via getContentView
    private int flagSigned;
    /**
     * Set in getContentView, so it exists before createAlert builds the key listener that uses it;
     * dealCancel and dealConfirm still check it for null.
     */
    private OverseaDialogView overseaDialogView;
    /**
     * All setup, including the overrides getContentView, createAlert, initView and show, runs
     * inside this super call, before this constructor's body.
     */
    public AspiegelProtocolDialog(Activity activity, @Nullable ITermsActivityProtocol termsActivity,
        AgreementPageInfo agreementPageInfo, @Nullable DialogActionListener listener) {
        super(activity, termsActivity, agreementPageInfo, listener);
    }

    /**
     * Adapts the shared KeyUpListener to DialogInterface.OnKeyListener so that the mini dialog
     * sends its keys through the same back-key handling as the full dialog.
     */
    private static class DialogOnKeyListener implements DialogInterface.OnKeyListener {
        private DialogActionListener.KeyUpListener onKeyUpListener;

        private DialogOnKeyListener(DialogActionListener.KeyUpListener onKeyUpListener) {
            this.onKeyUpListener = onKeyUpListener;
        }

        @Override
        public boolean onKey(DialogInterface dialogInterface, int keyCode, KeyEvent event) {
            return onKeyUpListener.onKeyUp(keyCode, event);
        }
    }

    /**
     * Shows the single continue button in place of confirm and cancel. In the full view its width
     * spans grid columns: on a pad it is columnNum × column width plus (columnNum − 1) gutters, so
     * 4 columns of 80 px with 16 px gutters give 368 px. A foldable in full-screen mode uses 3
     * columns plus 2 gutters, and other devices use 2 columns plus 1 gutter, so 2 × 100 + 24 gives
     * 224 px. The mini view keeps the layout's width.
     */
    private void configContinue(Context context) {
        HwButton continueButton = view.findViewById(R.id.privacy_continue_button);
        continueButton.setOnClickListener(this);
        continueButton.setText(R.string.c_protocol_continue_btn);
        continueButton.setVisibility(View.VISIBLE);
        confirmBtn.setVisibility(View.GONE);
        cancelBtn.setVisibility(View.GONE);
        privacyIcon.setVisibility(View.VISIBLE);
        // 1 is the mini view type
        if (viewType != 1) {
            if (DeviceSession.getInstance().isPad()) {
                TypedValue typedValue = new TypedValue();
                context.getResources()
                    .getValue(R.dimen.continue_button_column_count, typedValue, true);
                float columnNum = typedValue.getFloat();
                int width = (int) (columnNum * ColumnUtils.getSingleColumnWidth(context)
                    + ColumnUtils.getGutter(context) * (columnNum - 1));
                continueButton.setWidth(width);
            } else if (DeviceInfoUtil.isFoldableDeviceFullScreenDisplayMode()) {
                int width = (int) (ColumnUtils.getSingleColumnWidth(context) * 3.0F
                    + ColumnUtils.getGutter(context) * 2.0F);
                continueButton.setWidth(width);
            } else {
                int width = (int) (ColumnUtils.getSingleColumnWidth(context) * 2.0F
                    + ColumnUtils.getGutter(context));
                continueButton.setWidth(width);
            }
        }
    }

    /**
     * Calls the base dealConfirm directly, skipping this class's page check: it dismisses the
     * dialog and reports BUTTON_POSITIVE. It then resets the page state so the next dialog starts
     * fresh.
     */
    private void dealContinue() {
        super.dealConfirm();
        DialogState.getInstance().reset();
    }

    /**
     * Only the back key is handled; any other key returns false so the dialog treats it as usual.
     * The view's own result is returned, so a back press the view does not consume still reaches
     * the dialog. The privacy icon is restored and the buttons are relabelled either way.
     */
    private DialogActionListener.KeyUpListener getOnKeyUpListener() {
        return new DialogActionListener.KeyUpListener() {
            @Override
            public boolean onKeyUp(int keyCode, KeyEvent event) {
                // Give priority to the page fold back of the release protocol, and implement the
                // page fold back when the back key is pressed after the page is turned
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    boolean handled = overseaDialogView.handleKeyUp(keyCode, event);
                    AgreementStringBean stringBean =
                        AgreementInfoManager.getHelper().getProtocolStringBean();
                    if (privacyIcon != null && stringBean != null) {
                        privacyIcon.setImageDrawable(stringBean.getPrivacyIcon());
                        privacyIcon.setVisibility(View.VISIBLE);
                    }
                    updateButtonAndIcon(contextRef.get());
                    return handled;
                }
                return false;
            }
        };
    }

    /**
     * Returns 1 only when the agreements due for signing in the home country include APP_PRIVACY
     * and neither USER_PROTOCOL nor ASSOCIATE_USER_PROTOCOL. For example, {APP_PRIVACY} gives 1,
     * {APP_PRIVACY, USER_PROTOCOL} gives 0, and an empty set gives 0.
     */
    private int getSignFlag() {
        String country = AgreementHomeCountryUtil.getHomeCountry();
        boolean privacySigned = false;
        boolean serviceSigned = false;
        for (AgreementType type : NewAgreementManager.Companion.getVersionToSign(country)
            .getVersions().keySet()) {
            switch (type.getType()) {
                case APP_PRIVACY:
                    privacySigned = true;
                    break;
                case USER_PROTOCOL:
                case ASSOCIATE_USER_PROTOCOL:
                    serviceSigned = true;
                    break;
                default:
                    break;
            }
        }
        boolean onlyPrivacySigned = privacySigned && !serviceSigned;
        return onlyPrivacySigned ? 1 : 0;
    }

    /**
     * With flag 1 the continue layout is applied whatever the page. Otherwise the privacy icon
     * shows only on page 0; SECOND_PAGE gets "agree" and "disagree", and any other page gets
     * "next" and "cancel".
     */
    private void updateButtonAndIcon(Context context) {
        if (flagSigned == 1) {
            configContinue(context);
        } else {
            if (DialogState.getInstance().currentPage == 0) {
                privacyIcon.setVisibility(View.VISIBLE);
            } else {
                privacyIcon.setVisibility(View.GONE);
            }
            if (DialogState.getInstance().currentPage == SECOND_PAGE) {
                confirmBtn.setText(R.string.c_protocol_agree_btn);
                cancelBtn.setText(R.string.c_protocol_disagree_btn);
            } else {
                confirmBtn.setText(R.string.c_protocol_next_page_btn);
                cancelBtn.setText(R.string.c_exit_cancel);
            }
        }
    }

    /**
     * Builds one key listener and uses it in three places: the mini dialog through
     * DialogOnKeyListener, the full dialog's constructor, and the DialogActionListener. This gives
     * every route the same back-key paging.
     */
    @Override
    protected IProtocolDialog createAlert(Activity activity, DialogActionListener listener) {
        IProtocolDialog dialog = null;
        DialogActionListener.KeyUpListener onKeyUpListener = getOnKeyUpListener();
        if (viewType == 1) {
            dialog = createMiniDialog(activity);
            ((MiniAlertDialog) dialog).setOnKeyListener(new DialogOnKeyListener(onKeyUpListener));
        } else {
            dialog = new FullAlertDialog(activity, onKeyUpListener);
        }
        if (listener != null) {
            listener.setKeyUpListener(onKeyUpListener);
        }
        return dialog;
    }

    @Override
    protected void dealCancel() {
        // Click Cancel from page 2 of the release protocol page without canceling the operation of the page
        // and returning to the first page
        if (overseaDialogView != null && DialogState.getInstance()
            .currentPage == SECOND_PAGE) {
            overseaDialogView.showPreviousPage();
            updateButtonAndIcon(contextRef.get());
        } else {
            super.dealCancel();
        }
    }

    /**
     * On SECOND_PAGE with no dialogOnClickListener set, the click does nothing and the dialog
     * stays open on page 2. On page 0 with no page view, the click also does nothing.
     */
    @Override
    protected void dealConfirm() {
        // The second page indicates agreeing to the protocol
        if (DialogState.getInstance().currentPage == SECOND_PAGE) {
            if (dialogOnClickListener != null) {
                super.dealConfirm();
                DialogState.getInstance().reset();
            }
        } else {
            // Page 1 means going to page 2
            if (overseaDialogView != null) {
                overseaDialogView.showNextPage();
                updateButtonAndIcon(contextRef.get());
            }
        }
    }

    /**
     * Replaces the base initView, so no start and end padding is added and the privacy content and
     * permission stub are never looked up. For this dialog, getPrivacyContentTextView and
     * getPermissionDescriptionView return null.
     */
    @Override
    protected void initView(Context context, View view) {
        setButtonAndIcon(context, view);
        updateButtonAndIcon(context);
    }

    /**
     * The continue button exists only in this subclass's flow; every other id goes to the base,
     * which handles the positive and negative buttons.
     */
    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.privacy_continue_button) {
            AgreementLog.LOG.i(TAG, "onClick continue");
            dealContinue();
        } else {
            super.onClick(view);
        }
    }

    /**
     * Shows the dialog only when the weak context still resolves to an activity that is not
     * finishing. An exception while showing is logged and not rethrown, so the constructor
     * finishes with no visible dialog. Upper-case button text is set after show.
     */
    @Override
    protected void show(View view) {
        Context context = contextRef == null ? null : contextRef.get();
        Activity activity = ActivityUtil.findActivity(context);
        if (activity != null && !activity.isFinishing()) {
            try {
                dialog.show(view);
                CutoutUtils.addNotchFlag(dialog.getWindow());
                if (confirmBtn != null) {
                    confirmBtn.setAllCaps(true);
                }
                if (cancelBtn != null) {
                    cancelBtn.setAllCaps(true);
                }
            } catch (Exception e) {
                AgreementLog.LOG.e(TAG, "show dlg error, e: " + e);
            }
        } else {
            AgreementLog.LOG.e(TAG, "show dlg error, mContext = " + context
                + ", mContext.isFinishing is "
                + (activity == null ? "activity == null" : activity.isFinishing()));
        }
    }

    /**
     * Runs from the base constructor before createAlert and initView. When termsActivityProtocol
     * is null, flagSigned is never computed and keeps the int default 0, so the two-page flow is
     * used.
     */
    @Override
    protected OverseaDialogView getContentView(Context context,
        @Nullable ITermsActivityProtocol termsActivityProtocol) {
        if (termsActivityProtocol != null) {
            viewType = termsActivityProtocol.getViewType();
            flagSigned = getSignFlag();
        }
        OverseaDialogView view = new OverseaDialogView(context, viewType, flagSigned);
        overseaDialogView = view;
        return view;
    }
}
