/*
 * Base class for protocol dialogs, whose constructor runs a fixed sequence. It asks the subclass
 * for a content view, creates a mini or full alert from viewType and, only if the view is
 * non-null, fills the view in and shows it. Button clicks lead to dealConfirm or dealCancel, which
 * dismiss the dialog and then report BUTTON_POSITIVE or BUTTON_NEGATIVE, with a null
 * DialogInterface, to dialogOnClickListener. The dialog is already shown when the constructor
 * returns, so that listener can only be set afterwards, and any result reported before it is set
 * is dropped. Checkbox states for user options are read from and written to SharedState, keyed by
 * option id.
 */
package com.huawei.appgallery.agreementimpl.impl.protocol.protocoldialog;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Typeface;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewStub;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.huawei.appgallery.agreementimpl.AgreementLog;
import com.huawei.appgallery.agreement.api.bean.AgreementPageInfo;
import com.huawei.appgallery.agreement.api.bean.AgreementStringBean;
import com.huawei.appgallery.agreement.api.bean.AgreementUserOption;
import com.huawei.appgallery.agreement.api.bean.PermissionDescriptionType;
import com.huawei.appgallery.agreement.api.ui.ITermsActivityProtocol;
import com.huawei.appgallery.agreementimpl.R;
import com.huawei.appgallery.agreementimpl.impl.AgreementInfoManager;
import com.huawei.appgallery.agreementimpl.impl.SharedState;
import com.huawei.appgallery.agreementimpl.impl.protocol.FullAlertDialog;
import com.huawei.appgallery.agreementimpl.impl.protocol.ICancelCallBack;
import com.huawei.appgallery.agreementimpl.impl.protocol.IProtocolDialog;
import com.huawei.appgallery.agreementimpl.impl.protocol.MiniAlertDialog;
import com.huawei.appgallery.agreementimpl.impl.protocol.dialog.DialogActionListener;
import com.huawei.appgallery.agreementimpl.impl.protocol.dialog.impl.ProtocolTrialDialog;
import com.huawei.appgallery.agreementimpl.utils.AgreementHomeCountryUtil;
import com.huawei.appgallery.aguikit.widget.ScreenUiHelper;
import com.huawei.uikit.hwbutton.widget.HwButton;
import com.huawei.uikit.hwtextview.widget.HwTextView;

import java.lang.ref.WeakReference;

/**
 * Abstract class of protocol dialog box
 *
 */
public abstract class ProtocolDialog implements View.OnClickListener {
    private static final String TAG = "ProtocolDialog";
    private AgreementPageInfo agreementPageInfo;
    /**
     * Package-private so that subclasses can swap its image and visibility; it is set in
     * setButtonAndIcon.
     */
    ImageView privacyIcon;
    /**
     * A weak reference, so get() can return null once the activity has been collected; each user
     * reads it when needed.
     */
    protected WeakReference<Context> contextRef;
    /**
     * Set to null by dismiss, so later dismiss calls do nothing.
     */
    protected IProtocolDialog dialog;
    protected View view;
    // 0: not specified, 1: mini
    protected int viewType;
    public DialogInterface.OnClickListener dialogOnClickListener;
    /**
     * Assigned only when the page info's permission description type is CLEARTEXT; otherwise it
     * stays null.
     */
    private ViewStub permissionDescriptionView;
    private HwTextView privacyContentTextView;
    /**
     * positive
     */
    HwButton confirmBtn;

    /**
     * negative
     */
    HwButton cancelBtn;

    /**
     * viewType is set before getContentView so that the subclass can read it. The overridden
     * methods run before any subclass constructor body, so subclass fields hold only their default
     * values at that point.
     */
    ProtocolDialog(Activity activity, @Nullable ITermsActivityProtocol termsActivityProtocol,
        AgreementPageInfo agreementPageInfo, DialogActionListener listener) {
        contextRef = new WeakReference<>(activity);
        this.agreementPageInfo = agreementPageInfo;
        viewType =
            termsActivityProtocol == null ? 0 : termsActivityProtocol
                .getViewType();
        view = getContentView(activity, termsActivityProtocol);
        dialog = createAlert(activity, listener);
        if (view != null) {
            initView(activity, view);
            show(view);
        }
    }

    /**
     * Writes each toggle to SharedState under the option's id, so that any dialog later built for
     * the same option starts from that state.
     */
    private static class CheckChangeListener
        implements android.widget.CompoundButton.OnCheckedChangeListener {
        private AgreementUserOption userOption;

        CheckChangeListener(AgreementUserOption userOption) {
            this.userOption = userOption;
        }

        @Override
        public void onCheckedChanged(CompoundButton button, boolean check) {
            SharedState.INSTANCE.getCheckboxState(userOption.getId()).setChecked(check);
        }
    }

    /**
     * The trial dialog's answer goes back to this dialog's dealConfirm or dealCancel, so subclass
     * overrides such as paging decide what happens next. It casts the weak context's value to
     * Activity.
     */
    private void showTrialDialog() {
        ProtocolTrialDialog trialDialog = new ProtocolTrialDialog();
        trialDialog.show((Activity) contextRef.get());
        trialDialog.setOnclickListener(new ICancelCallBack() {
            @Override
            public void onClick(boolean isConfirm) {
                if (isConfirm) {
                    ProtocolDialog.this.dealConfirm();
                } else {
                    ProtocolDialog.this.dealCancel();
                }
            }
        });
    }

    /**
     * Getting an instance of the protocol dialog class
     *
     * @param activity context
     * @param listener DialogActionListener
     * @return IProtocolDialog
     */
    protected IProtocolDialog createAlert(Activity activity, DialogActionListener listener) {
        // In the base class the listener argument is not used, and the full dialog gets no key
        // listener.
        if (viewType == 1) {
            return createMiniDialog(activity);
        }
        return new FullAlertDialog(activity, null);
    }

    /**
     * Create the mini protocol dialog
     *
     * @param activity activity
     * @return IProtocolDialog
     */
    protected IProtocolDialog createMiniDialog(Activity activity) {
        // Touching outside does not cancel. Any other cancel reports BUTTON_NEGATIVE just as
        // dealCancel does, but without calling dismiss(), so the dialog field keeps its value.
        MiniAlertDialog alertDialog = new MiniAlertDialog(activity);
        alertDialog.setCanceledOnTouchOutside(false);
        alertDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                if (dialogOnClickListener != null) {
                    dialogOnClickListener.onClick(null, DialogInterface.BUTTON_NEGATIVE);
                }
            }
        });
        return alertDialog;
    }

    /**
     * Dismisses before notifying, so the listener sees the dialog already closed.
     */
    protected void dealCancel() {
        dismiss();
        if (dialogOnClickListener != null) {
            dialogOnClickListener.onClick(null, DialogInterface.BUTTON_NEGATIVE);
        }
    }

    protected void dealConfirm() {
        dismiss();
        if (dialogOnClickListener != null) {
            dialogOnClickListener.onClick(null, DialogInterface.BUTTON_POSITIVE);
        }
    }

    /**
     * An IllegalArgumentException from dismissing is logged at debug level and swallowed, and the
     * field is still cleared.
     */
    public void dismiss() {
        if (dialog != null) {
            try {
                dialog.dismiss();
            } catch (IllegalArgumentException ex) {
                AgreementLog.LOG.d(TAG, "dlProgressDialog dismiss IllegalArgumentException");
            }
            dialog = null;
        }
    }

    public ViewStub getPermissionDescriptionView() {
        return permissionDescriptionView;
    }

    public HwTextView getPrivacyContentTextView() {
        return privacyContentTextView;
    }

    /**
     * Subclasses that override this without calling super leave the content view and permission
     * stub unset.
     */
    protected void initView(Context context, View view) {
        ScreenUiHelper.addStartEndPadding(view);
        setButtonAndIcon(context, view);

        privacyContentTextView = view.findViewById(R.id.privacy_content);
        if (agreementPageInfo.getPermissionDescriptionType().equals(PermissionDescriptionType.CLEARTEXT)) {
            permissionDescriptionView = view.findViewById(R.id.permission_description);
        }
    }

    @Override
    public void onClick(View view) {
        // Negative clicks open the trial dialog instead of cancelling when the helper supports
        // trial mode. Clicks on any id other than the two buttons are ignored.
        if (view.getId() == R.id.privacy_negative_button) {
            AgreementLog.LOG.i(getTag(), "onClick cancel");
            if (AgreementInfoManager.getHelper().isSupportTrialMode()) {
                showTrialDialog();
            } else {
                dealCancel();
            }
        } else if (view.getId() == R.id.privacy_positive_button) {
            AgreementLog.LOG.i(getTag(), "onClick confirm");
            dealConfirm();
        }
    }

    protected void setButtonAndIcon(Context context, View view) {
        confirmBtn = view.findViewById(R.id.privacy_positive_button);
        confirmBtn.setText(R.string.c_protocol_agree_btn);
        confirmBtn.setOnClickListener(this);

        cancelBtn = view.findViewById(R.id.privacy_negative_button);
        // Entity 1 labels the button "cancel" and 2 labels it "disagree". Entity 3 keeps the
        // layout's own text, and any other value only logs an error and keeps that text too.
        int signingPAId = AgreementHomeCountryUtil.getSigningEntity();
        switch (signingPAId) {
            case 1:
                cancelBtn.setText(R.string.c_exit_cancel);
                break;
            case 2:
                cancelBtn.setText(R.string.c_protocol_disagree_btn);
                break;
            case 3:
                break;
            default:
                AgreementLog.LOG.e(TAG, "initView invalid SigningEntity, " + "homeCountry = "
                    + AgreementHomeCountryUtil.getHomeCountry());
                break;
        }
        cancelBtn.setOnClickListener(this);

        LinearLayout optionLayout = view.findViewById(R.id.protocol_linearlayout);
        if (optionLayout != null) {
            // The saved state is applied before the change listener is attached, so the first sync
            // does not write back. In the mini style, setChecked(false) runs after the listener is
            // attached, so a saved true is also set to false in SharedState.
            for (AgreementUserOption addedUserOption : agreementPageInfo.getUserOptions()) {
                CheckBox optionCheck = (CheckBox) LayoutInflater.from(context)
                    .inflate(R.layout.agreement_option_checkbox, null);
                optionLayout.addView(optionCheck);
                optionCheck.setTextColor(
                    context.getResources().getColor(R.color.appgallery_text_color_primary));
                Typeface typeface = Typeface.create(context.getString(
                    R.string.appgallery_text_font_family_regular), Typeface.NORMAL);
                optionCheck.setTypeface(typeface);
                optionCheck.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                    context.getResources().getDimension(R.dimen.appgallery_text_size_body2));

                optionCheck.setChecked(
                    SharedState.INSTANCE.getCheckboxState(addedUserOption.getId()).isChecked());

                optionCheck.setOnCheckedChangeListener(new CheckChangeListener(addedUserOption));
                optionCheck.setText(addedUserOption.getText());
                if (viewType == 1) {
                    optionCheck.setVisibility(View.GONE);
                    // In the mini style the option is hidden and left unchecked
                    optionCheck.setChecked(false);
                }
            }
            if (viewType == 1) {
                optionLayout.setVisibility(View.GONE);
            }
        }
        // Icon and texts come from the helper's string bean; the mini style uses the short
        // description and the full style uses the long one.
        AgreementStringBean stringBean =
            AgreementInfoManager.getHelper().getProtocolStringBean();
        ((ImageView) view.findViewById(R.id.privacy_app_icon))
            .setImageDrawable(stringBean.getIcon());
        ((TextView) view.findViewById(R.id.privacy_welcome)).setText(stringBean.getWelcome());
        ((TextView) view.findViewById(R.id.privacy_app_name)).setText(stringBean.getAppName());

        TextView appInfoView = view.findViewById(R.id.privacy_app_info);
        if (viewType == 1) {
            appInfoView.setText(stringBean.getMiniDescription());
        } else {
            appInfoView.setText(stringBean.getDescription());
        }
        privacyIcon = view.findViewById(R.id.privacy_security_icon);
        privacyIcon.setImageDrawable(stringBean.getPrivacyIcon());
    }

    public void setOnclickListener(DialogInterface.OnClickListener onclickListener) {
        this.dialogOnClickListener = onclickListener;
    }

    /**
     * Shows without checking the activity or the dialog; subclasses may override this with guarded
     * versions.
     */
    protected void show(View view) {
        dialog.show(view);
    }

    /**
     * Get the content view for a protocol dialog box
     *
     * @param context         context
     * @param termsActivityProtocol protocol
     * @return View
     */
    protected abstract View getContentView(Context context,
        @Nullable ITermsActivityProtocol termsActivityProtocol);

    protected String getTag() {
        return TAG;
    }
}
