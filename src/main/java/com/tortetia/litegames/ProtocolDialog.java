/*
 * Base for the agreement dialogs: the constructor builds the subclass's content view, picks a
 * window by view type, wires buttons, consent switches and app details into it, then shows it.
 * Confirm and cancel dismiss the window and report BUTTON_POSITIVE or BUTTON_NEGATIVE to
 * resultListener, while cancel may first divert to a trial dialog. Each consent switch writes its
 * state straight into ConsentStore.instance. viewType 1 selects a cancelable window, hides the
 * switches and shows the app label instead of its tag.
 */
package com.tortetia.litegames;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Typeface;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewStub;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.huawei.appgallery.agreement.api.ui.ITermsActivityProtocol;
import com.huawei.appgallery.agreementimpl.impl.protocol.dialog.impl.ProtocolTrialDialog;
import com.huawei.uikit.hwbutton.widget.HwButton;
import com.huawei.uikit.hwtextview.widget.HwTextView;

import java.lang.ref.WeakReference;

public abstract class ProtocolDialog implements View.OnClickListener {

    /**
     * Supplies the cleartext and trial modes and the consent items; initViews and initContent
     * dereference it, so it must be non-null whenever content is built.
     */
    private AgreementConfig config;

    /**
     * 0 when no protocol was given, otherwise the protocol's own type.
     */
    protected int viewType;

    /**
     * The view to display.
     */
    protected View contentView;

    /**
     * The Window displaying the dialog.
     */
    protected DialogWindow dialogWindow;

    /**
     * Held weakly so the dialog does not keep the activity alive; get() may return null once it is
     * gone.
     */
    protected WeakReference<Context> contextRef;

    HwButton confirmButton;

    HwButton cancelButton;

    /**
     * Receives only BUTTON_POSITIVE or BUTTON_NEGATIVE, always with a null DialogInterface; while
     * null, results are dropped.
     */
    public DialogInterface.OnClickListener resultListener;

    ImageView logoView;

    private HwTextView titleView;

    /**
     * Looked up only when the trial mode is 1; otherwise getNoticeStub returns null.
     */
    private ViewStub noticeStub;

    /**
     * Looked up only in CLEARTEXT mode; otherwise getCleartextStub returns null.
     */
    private ViewStub cleartextStub;

    /**
     * viewType must be set before createDialogWindow reads it. createContentView is an override
     * called from this constructor, so it runs before the subclass's field initializers and
     * constructor body.
     */
    ProtocolDialog(final Activity activity, @Nullable ITermsActivityProtocol protocol, AgreementConfig config,
    com.huawei.appgallery.agreementimpl.impl.protocol.dialog.a_2 dialogFactory) {
        contextRef = new WeakReference<>(activity);
        this.config = config;
        viewType = protocol == null ? 0 : protocol.getViewType();
        this.contentView = createContentView(activity, protocol);

        // The window is created even when the content view is null, but then nothing is wired or
        // shown.
        this.dialogWindow = createDialogWindow(activity, dialogFactory);
        if (null != this.contentView) {
            initViews(activity, this.contentView);
            showWindow(contentView);
        }
    }

    /**
     * viewType 1 gives a cancelable window; every other value gives a DefaultDialogWindow.
     */
    protected DialogWindow createDialogWindow(Activity activity,
    com.huawei.appgallery.agreementimpl.impl.protocol.dialog.a_2 dialogFactory) {
        if (viewType == 1) {
            return createCancelableWindow(activity);
        }
        return new DefaultDialogWindow(activity, null);
    }

    /**
     * Touches outside do not cancel, but any other cancel of this window reaches notifyCancel.
     */
    protected DialogWindow createCancelableWindow(Activity activity) {
        CancelableDialogWindow dialog = new CancelableDialogWindow(activity);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setOnCancelListener(dialog1 -> notifyCancel(dialog1));
        return dialog;
    }

    /**
     * Reports a negative result without calling dismissWindow, since the window is already
     * cancelling; dialogWindow stays set.
     */
    private void notifyCancel(DialogInterface dialog) {
        if (resultListener != null) {
            resultListener.onClick(null, DialogInterface.BUTTON_NEGATIVE);
        }
    }

    /**
     * Dismisses before notifying, so dialogWindow is already null when the listener runs;
     * handleConfirm keeps the same order with BUTTON_POSITIVE.
     */
    protected void handleCancel() {
        this.dismissWindow();
        if (resultListener != null) {
            resultListener.onClick(null, DialogInterface.BUTTON_NEGATIVE);
        }
    }

    protected void handleConfirm() {
        this.dismissWindow();
        if (resultListener != null) {
            resultListener.onClick(null, DialogInterface.BUTTON_POSITIVE);
        }
    }

    /**
     * Dismiss the dialog.
     */
    public void dismissWindow() {
        // An IllegalArgumentException from dismiss is only logged; the field is cleared either
        // way, so later calls do nothing.
        if (null != this.dialogWindow) {
            try {
                this.dialogWindow.dismiss();
            } catch (IllegalArgumentException e) {
                AgreementLog.INSTANCE.d("ProtocolDialog", "dlProgressDialog dismiss IllegalArgumentException");
            }
            this.dialogWindow = null;
        }
    }

    /**
     * Returning null skips all view setup and showing.
     */
    protected abstract View createContentView(Context context, @Nullable ITermsActivityProtocol userProtocol);

    public ViewStub getCleartextStub() {
        return cleartextStub;
    }

    public HwTextView getTitleView() {
        return titleView;
    }

    public ViewStub getNoticeStub() {
        return noticeStub;
    }

    protected String getLogTag() {
        return "ProtocolDialog";
    }

    protected void initViews(Context context, View view) {
        com.huawei.appgallery.aguikit.widget.a_2.z(view);
        this.initContent(context, view);
        titleView = (HwTextView) view.findViewById(ViewIds2.titleId);
        // equals is called on the config's mode, so getCleartextMode must not return null.
        if (config.getCleartextMode().equals(CleartextPromptMode.CLEARTEXT)) {
            cleartextStub = (ViewStub) view.findViewById(ViewIds2.cleartextStubId);
        }
        if (config.getTrialMode() == 1) {
            noticeStub = (ViewStub) view.findViewById(ViewIds2.trialStubId);
        }
    }

    /**
     * Views are looked up by fixed ids and cast with no null check except the switch container, so
     * a layout lacking the buttons, icon, text views or logo fails here.
     */
    protected void initContent(Context context, View view) {
        confirmButton = (HwButton) view.findViewById(ViewIds2.confirmButtonId);
        confirmButton.setText(BranchIdRes.confirmLabel);
        confirmButton.setOnClickListener(this);
        cancelButton = (HwButton) view.findViewById(ViewIds2.cancelButtonId);
        // Signing entity 1 or 2 picks a region-specific cancel label; 3 and any unknown value keep
        // the layout's text, and unknown values are also logged.
        switch (DeviceBrandUtil.getSigningEntity()) {
            case 1:
                cancelButton.setText(BranchIdRes.cancelLabelCn);
                break;
            case 2:
                cancelButton.setText(BranchIdRes.cancelLabelGlobal);
                break;
            case 3:
                break;
            default:
                AgreementLog.INSTANCE.e("ProtocolDialog", "initView invalid SigningEntity, homeCountry = " + DeviceBrandUtil
                .getHomeCountry());
                break;
        }
        cancelButton.setOnClickListener(this);
        final LinearLayout switchContainer = (LinearLayout) view.findViewById(ViewIds2.switchContainerId);
        Switch switchView;
        // Without a switch container no consent switches are built and stored consents are left as
        // they are.
        if (null != switchContainer) {
            for (ConsentItem item : config.getConsentItems()) {
                // When d.f(context) is true each item gets a row with a separate label and a top
                // margin chosen by d.g or d.h; otherwise the switch shows its own text.
                if (com.huawei.appgallery.aguikit.device.d.f(context)) {
                    View viewUnion = LayoutInflater.from(context).inflate(LayoutIds2.switchItemLayoutId, null);
                    switchContainer.addView(viewUnion);
                    switchView = (Switch) viewUnion.findViewById(ViewIds2.switchId);
                    TextView switchTextView = (TextView) viewUnion.findViewById(ViewIds2.switchTextId);
                    RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) switchView.getLayoutParams();
                    if (com.huawei.appgallery.aguikit.device.d.g(context)
                            || com.huawei.appgallery.aguikit.device.d.h(context)) {
                        layoutParams.topMargin = context.getResources().getDimensionPixelOffset(DimenIds.itemMarginTopWide);
                    } else {
                        layoutParams.topMargin = context.getResources().getDimensionPixelOffset(DimenIds.itemMarginTop);
                    }
                    switchView.setLayoutParams(layoutParams);
                    switchTextView.setTextColor(context.getResources().getColor(ColorIds.itemTextColor));
                    switchTextView.setTypeface(Typeface.create(context.getString(BranchIdRes.fontFamilyName), Typeface.NORMAL));
                    switchTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, context.getResources().getDimension(DimenIds.itemTextSize));
                    switchTextView.setText(item.getName());
                    // clicking the label toggles the switch
                    final Switch clickTarget = switchView;
                    switchTextView.setOnClickListener(view13 -> clickTarget.performClick());
                    com.huawei.appgallery.aguikit.device.d.j(context, switchTextView,
                            context.getResources().getDimension(DimenIds.itemTextSize));
                } else {
                    switchView = (Switch) LayoutInflater.from(context).inflate(LayoutIds2.switchLayoutId, null);
                    switchContainer.addView(switchView);
                    switchView.setTextColor(context.getResources().getColor(ColorIds.itemTextColor));
                    switchView.setTypeface(Typeface.create(context.getString(BranchIdRes.fontFamilyName), Typeface.NORMAL));
                    switchView.setTextSize(TypedValue.COMPLEX_UNIT_PX, context.getResources().getDimension(DimenIds.itemTextSize));
                    switchView.setText(item.getName());
                }

                // The stored state is applied before the listener is attached, so this initial
                // setChecked writes nothing back.
                switchView.setChecked(ConsentStore.instance.getConsent(item.getId()).isAgreed());
                switchView.setOnCheckedChangeListener(new ConsentSwitchListener(item));
                // The listener is attached by now, so unchecking an agreed item here also records
                // it as not agreed in ConsentStore.
                if (viewType == 1) {
                    switchView.setVisibility(View.GONE);
                    switchView.setChecked(false);
                }
            }
            if (viewType == 1) {
                switchContainer.setVisibility(View.GONE);
            }
        }
        // Icon, texts and banner come from ProtocolManager's shared app details; for viewType 1
        // the tag field shows the app label instead of the tag.
        final AppDetailInfo appDetailInfo = ProtocolManager.getInstance().getAppDetailInfo();

        ImageView iconView = (ImageView) view.findViewById(ViewIds2.iconId);
        iconView.setImageDrawable(appDetailInfo.getIcon());
        ((TextView) view.findViewById(ViewIds2.developerId)).setText(appDetailInfo.getDeveloper());
        ((TextView) view.findViewById(ViewIds2.shortDescId)).setText(appDetailInfo.getShortDesc());
        ((TextView) view.findViewById(ViewIds2.tagId)).setText(viewType == 1 ?
        appDetailInfo.getLabel() : appDetailInfo.getTag());

        logoView = (ImageView) view.findViewById(ViewIds2.logoId);
        logoView.setImageDrawable(appDetailInfo.getBanner());
    }

    @Override
    public void onClick(View view) {
        // Cancel diverts to the trial dialog when ProtocolManager asks for it, leaving this window
        // open until the trial result arrives.
        if (view.getId() == ViewIds2.cancelButtonId) {
            AgreementLog.INSTANCE.i(this.getLogTag(), "onClick cancel");
            if (ProtocolManager.getInstance().shouldShowTrial()) {
                showTrialDialog();
            } else {
                this.handleCancel();
            }
        } else if (view.getId() == ViewIds2.confirmButtonId) {
            AgreementLog.INSTANCE.i(this.getLogTag(), "onClick confirm");
            handleConfirm();
        }
    }

    protected void showWindow(View view) {
        dialogWindow.show(view);
    }

    /**
     * The activity comes from the weak reference and may be null. A true trial result counts as
     * confirm and false as cancel, both through the usual dismiss-then-notify path.
     */
    private void showTrialDialog() {
        ProtocolTrialDialog trialDialog = new ProtocolTrialDialog();

        trialDialog.c((Activity) this.contextRef.get());
        trialDialog.b(new TrialResultListener() {
            @Override
            public void onResult(boolean showTrial) {
                if (showTrial) {
                    handleConfirm();
                } else {
                    handleCancel();
                }
            }
        });
    }

    /**
     * Replaces any earlier listener; same effect as assigning resultListener directly.
     */
    public void setOnclickListener(DialogInterface.OnClickListener listener) {
        this.resultListener = listener;
    }

    /**
     * Toggles are stored at once, not on confirm, and a cancel does not revert them.
     */
    private static class ConsentSwitchListener implements CompoundButton.OnCheckedChangeListener {

        private ConsentItem consentItem;

        ConsentSwitchListener(ConsentItem consentItem) {
            this.consentItem = consentItem;
        }

        @Override
        public void onCheckedChanged(CompoundButton view, boolean isChecked) {
            ConsentStore.instance.getConsent(consentItem.getId()).setAgreed(isChecked);
        }
    }
}
