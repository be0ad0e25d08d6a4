/*
 * Two-page terms dialog built on a base protocol dialog, with the current page kept in the shared
 * DialogState singleton. Confirm on page 0 moves the OverseaDialogView to page 1; confirm on page
 * 1 reports agreement and resets the page. Cancel on page 1 steps back; anywhere else it cancels.
 * After each page change refreshTexts relabels the two buttons and toggles the icon, unless
 * viewMode is 1, where both buttons are hidden and one sized continue button confirms at once. A
 * single KeyUpListener, shared by the dialog and the action listener, handles the back key.
 */
package com.tortetia.litegames;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.View;

import androidx.annotation.Nullable;

import com.huawei.appgallery.agreement.api.ui.ITermsActivityProtocol;
import com.huawei.appgallery.agreement.data.api.bean.AgreementType;
import com.huawei.appgallery.agreementimpl.impl.protocol.dialog.DialogActionListener;
import com.huawei.appgallery.agreementimpl.impl.protocol.dialog.DialogActionListener.KeyUpListener;
import com.huawei.appgallery.agreementimpl.impl.protocol.dialog.DialogState;
import com.huawei.appgallery.agreementimpl.impl.protocol.dialog.OverseaDialogView;
import com.huawei.appgallery.aguikit.device.ColumnUtils;
import com.huawei.appgallery.aguikit.device.CutoutUtils;
import com.huawei.appgallery.foundation.deviceinfo.DeviceInfoUtil2;
import com.huawei.uikit.hwbutton.widget.HwButton;

public class OverseaTermsDialog extends BaseProtocolDialog {

    private OverseaDialogView overseaView;
    /**
     * 0 for the two-button paged layout; 1 when computeDialogType finds that only a privacy
     * statement applies.
     */
    private int viewMode = 0;

    public OverseaTermsDialog(Activity context, @Nullable ITermsActivityProtocol protocol,
                              AgreementConfig agreementConfig, @Nullable DialogActionListener listener) {
        super(context, protocol, agreementConfig, listener);
    }

    @Override
    protected void onViewReady(Context context, View baseView) {
        // refreshTexts uses firstButton, secondButton and iconView, so it runs after initViews.
        initViews(context, baseView);
        refreshTexts(context);
    }

    @Override
    protected DialogHost createView(Activity context, DialogActionListener actionListener) {
        KeyUpListener backKeyListener = createKeyUpListener();
        DialogHost baseDialog;
        // viewType 1 uses a responsive dialog whose key events reach the back-key listener through
        // KeyListenerAdapter; any other value uses SimpleDialogHost, which receives the listener
        // directly.
        if (viewType == 1) {
            baseDialog = createResponsiveDialog(context);
            ((ResponsiveDialog) baseDialog).setOnKeyListener(new KeyListenerAdapter(backKeyListener));
        } else {
            baseDialog = new SimpleDialogHost(context, backKeyListener);
        }
        // The action listener gets the same instance, so both paths share one back-key handler.
        if (actionListener != null) {
            actionListener.setKeyUpListener(backKeyListener);
        }
        return baseDialog;
    }

    private KeyUpListener createKeyUpListener() {
        return new KeyUpListener() {
            @Override
            public boolean onKeyUp(int keyCode, KeyEvent event) {
                boolean ret = false;
                // Only the back key is handled; any other key returns false and is not consumed.
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    // The view decides whether the press is consumed; after that the icon gets the
                    // app banner again and the labels are refreshed for the new page.
                    ret = overseaView.handleKeyUp(keyCode, event);

                    AppInfo2 mAppInfo = ProtocolManager.getInstance().getAppInfo();
                    // When AppInfo is null, the icon is left as it was.
                    if (iconView != null && mAppInfo != null) {
                        iconView.setImageDrawable(mAppInfo.getBanner());
                        iconView.setVisibility(View.VISIBLE);
                    }
                    refreshTexts(contextRef.get());
                }
                return ret;
            }
        };
    }


    @Override
    protected void onConfirm() {
        // Page 1 is the last page, so confirming there finishes the flow, and the reset lets a
        // later dialog start at page 0. With no callback, confirm on page 1 does nothing.
        if (DialogState.getInstance().currentPage == 1) {
            if (callback != null) {
                super.onConfirm();
                DialogState.getInstance().resetPage();
            }
        } else if (overseaView != null) {
            overseaView.showNextPage();
            refreshTexts(contextRef.get());
        }
    }

    @Override
    protected void onCancel() {
        // Cancel on page 1 goes back to page 0 instead of declining; on page 0, or with no view,
        // the base cancel runs.
        if (overseaView != null && DialogState.getInstance().currentPage == 1) {
            overseaView.showPreviousPage();
            refreshTexts(contextRef.get());
        } else {
            super.onCancel();
        }
    }

    private void refreshTexts(Context context) {
        // In viewMode 1 every refresh replaces the paged buttons with the single continue button.
        if (viewMode == 1) {
            adjustContinueButton(context);
        } else {
            // The icon is shown only on page 0.
            if (DialogState.getInstance().currentPage == 0) {
                iconView.setVisibility(View.VISIBLE);
            } else {
                iconView.setVisibility(View.GONE);
            }
            if (DialogState.getInstance().currentPage == 1) {
                firstButton.setText(AgreementString.first_button_text_page1);
                secondButton.setText(AgreementString.second_button_text_page1);
            } else {
                firstButton.setText(AgreementString.first_button_text_default);
                secondButton.setText(AgreementString.second_button_text_default);
            }
        }
    }

    private static class KeyListenerAdapter implements DialogInterface.OnKeyListener {

        private KeyUpListener delegate;

        private KeyListenerAdapter(KeyUpListener delegate) {
            this.delegate = delegate;
        }

        @Override
        public boolean onKey(DialogInterface dialogInterface, int keyCode, KeyEvent keyEvent) {
            return delegate.onKeyUp(keyCode, keyEvent);
        }
    }

    private int computeDialogType() {
        int dialogType = 0;
        String country = AgreementUtils.getCountry();
        boolean hasUserProtocol = false;
        boolean hasPrivacyProtocol = false;
        // Scans the agreements for the current country: a user or associated user protocol sets
        // hasUserProtocol, and an app privacy entry sets hasPrivacyProtocol.
        for (AgreementType value : AgreementManager4.companion.getManager(country).getAgreements().keySet()) {
            switch (value.getType()) {
                case ASSOCIATE_USER_PROTOCOL:
                case USER_PROTOCOL:
                    hasUserProtocol = true;
                    break;
                case APP_PRIVACY:
                    hasPrivacyProtocol = true;
                    break;
                default:
                    break;
            }
        }
        // Only the privacy statement applies
        if (hasPrivacyProtocol && !hasUserProtocol) {
            dialogType = 1;
        }
        // Every other combination, including no agreements at all, keeps type 0.
        return dialogType;
    }

    @Override
    protected void showDialog(View view) {
        // The dialog is shown only for an activity that is found and not finishing; otherwise the
        // context and state are logged.
        Context context = contextRef == null ? null : contextRef.get();
        Activity actualActivity = ActivityUtil.findActivity(context);
        if (actualActivity != null && !actualActivity.isFinishing()) {
            // Any failure during show is caught and logged, so it does not reach the caller.
            try {
                dialog.show(view);
                CutoutUtils.addNotchFlag(dialog.getWindow());
                if (this.firstButton != null) {
                    this.firstButton.setAllCaps(true);
                }
                if (this.secondButton != null) {
                    this.secondButton.setAllCaps(true);
                }
            } catch (Exception e) {
                AgreementLog.LOG.e("AspiegelProtocolDialog", "show dlg error" + ", e: " + e);
            }
        } else {
            AgreementLog.LOG.e("AspiegelProtocolDialog", "show dlg error" +
                    ", mContext = " + context +
                    ", mContext.isFinishing is " + (actualActivity == null?
                            "activity == null" : actualActivity.isFinishing()));
        }
    }

    @Override
    protected OverseaDialogView createOverseaView(Context context, @Nullable ITermsActivityProtocol protocol) {
        // With no protocol, viewType keeps its inherited value and viewMode stays 0.
        if (protocol != null) {
            viewType = protocol.getViewType();
            viewMode = computeDialogType();
        }
        // The view is kept so that paging and the back-key handler can drive it.
        overseaView = new OverseaDialogView(context, viewType, viewMode);
        return overseaView;
    }

    private void adjustContinueButton(Context context) {
        // The continue button routes to this dialog's onClick, which confirms and resets the page.
        HwButton mContineButton = contentView.findViewById(AgreementId.btn_continue);
        mContineButton.setOnClickListener(this);
        mContineButton.setText(AgreementString.continue_text);
        mContineButton.setVisibility(View.VISIBLE);
        firstButton.setVisibility(View.GONE);
        secondButton.setVisibility(View.GONE);
        iconView.setVisibility(View.VISIBLE);
        // Width is set only when viewType is not 1 and comes from the column grid. Folded devices
        // use 3 columns and 2 gutters, so a 100 column with a 16 gutter gives 332. Other phones
        // use 2 columns and 1 gutter, giving 216.
        if (viewType != 1) {
            int continueWidth;
            if (DeviceSessionConfig.getInstance().isPad()) {
                TypedValue typedValue = new TypedValue();
                context.getResources().getValue(AgreementDimen.continue_button_columns, typedValue, true);
                float mFactor = typedValue.getFloat();
                float columnWidth = ColumnUtils.getSingleColumnWidth(context);
                float padding = ColumnUtils.getGutter(context);
                // n columns need n-1 gutters between them, so a factor of 2 with a 100 column and
                // a 16 gutter gives 216.
                continueWidth = (int)(columnWidth * mFactor + padding * (mFactor - 1.0F));
            } else if (DeviceInfoUtil2.isFolded()) {
                continueWidth = (int)(2.0F * ColumnUtils.getGutter(context)
                    + 3.0F * ColumnUtils.getSingleColumnWidth(context));
            } else {
                continueWidth = (int)(ColumnUtils.getGutter(context)
                    + 2.0F * ColumnUtils.getSingleColumnWidth(context));
            }
            mContineButton.setWidth(continueWidth);
        }
    }

    @Override
    public void onClick(View view) {
        // Continue skips paging and finishes at once; any other view goes to the base handler.
        if (view.getId() == AgreementId.btn_continue) {
            AgreementLog.LOG.i("AspiegelProtocolDialog", "onClick continue");
            confirmAndDismiss();
        } else {
            super.onClick(view);
        }
    }

    /**
     * Calls the base confirm directly, skipping this class's page check and callback test.
     */
    private void confirmAndDismiss() {
        super.onConfirm();
        DialogState.getInstance().resetPage();
    }
}
