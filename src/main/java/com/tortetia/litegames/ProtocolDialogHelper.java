/*
 * Shows and dismisses the agreement dialog for an activity, choosing between two dialog kinds by
 * signing entity: entities 1 and 2 use ChinaProtocolDialog and entity 3 uses OverseaTermsDialog.
 * The process-wide singleton tracks at most one dialog of each kind, with a weak reference to its
 * owner activity. Showing a new dialog first dismisses the old one of that kind and answers it as
 * refused. Each dialog gets a ProtocolDialogClickListener that clears the matching references,
 * reports agree or disagree to the callback and records every user option. The remaining public
 * methods build clickable link text for a TextView.
 */
package com.tortetia.litegames;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.text.SpannableString;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.huawei.appgallery.agreement.api.ui.ITermsActivityProtocol;
import com.huawei.appgallery.aguikit.device.CutoutUtils;
import com.huawei.appgallery.aguikit.device.FontScaleUtils;
import com.huawei.appgallery.agreementimpl.impl.protocol.dialog.DialogActionListener;
import com.huawei.appgallery.foundation.ui.support.widget.ClickSpan;
import com.huawei.uikit.hwtextview.widget.HwTextView;

import java.lang.ref.WeakReference;
import java.util.List;

public class ProtocolDialogHelper {

    /**
     * Guards lazy creation of instance in getInstance.
     */
    private static final Object instanceLock = new Object();

    private static ProtocolDialogHelper instance;

    /**
     * Current dialog for entities 1 and 2; null when none is tracked.
     */
    private ChinaProtocolDialog protocolDialog;

    /**
     * The owner is held weakly so a tracked dialog does not keep a finished activity reachable;
     * get() returns null once the activity is collected.
     */
    private WeakReference<Activity> protocolDialogOwner;

    /**
     * Current dialog for entity 3, tracked the same way as protocolDialog.
     */
    private OverseaTermsDialog aspiegelDialog;

    private WeakReference<Activity> aspiegelDialogOwner;

    /**
     * True clears the aspiegelDialog pair and false clears the protocolDialog pair; both the
     * dismiss paths and the click listener use it.
     */
    private void clearDialogRefs(boolean isAspiegelDialog) {
        if (isAspiegelDialog) {
            aspiegelDialog = null;
            aspiegelDialogOwner = null;
        } else {
            protocolDialog = null;
            protocolDialogOwner = null;
        }
    }

    /**
     * Dismisses only when the tracked owner is the very same activity object. If the owner was
     * already collected, get() is null and a non-null activity never matches, so nothing is
     * dismissed. References are cleared only after an actual dismiss.
     */
    private void dismissProtocolDialog(Activity activity) {
        Activity protocolOwnerActivity = null;
        if (protocolDialogOwner != null) {
            protocolOwnerActivity = protocolDialogOwner.get();
        }
        AgreementType.INSTANCE.info(
                "ShowProtocolDialogHelper",
                "dismiss from:" + activity + " dialog owner Activity:" + protocolOwnerActivity);
        if (protocolDialog != null && protocolOwnerActivity == activity) {
            protocolDialog.dismiss();
            clearDialogRefs(false);
        }
    }

    /**
     * Receives the previous dialog and owner as arguments, read before the fields are overwritten.
     * Does nothing when there was no dialog or its owner is gone.
     */
    private void dismissOldProtocolDialog(ChinaProtocolDialog previousProtocolDialog,
            WeakReference<Activity> previousProtocolDialogOwner) {
        Activity protocolOwnerActivity = null;
        if (previousProtocolDialogOwner != null) {
            protocolOwnerActivity = previousProtocolDialogOwner.get();
        }

        if (previousProtocolDialog != null && protocolOwnerActivity != null) {
            AgreementType.INSTANCE.info(
                    "ShowProtocolDialogHelper", "dismissOldDialog from:" + protocolOwnerActivity);
            previousProtocolDialog.dismiss();
            DialogInterface.OnClickListener cancelOnClickListener = previousProtocolDialog.clickListener;
            if (cancelOnClickListener != null) {
                // Simulates a cancel press with a null dialog, so the previous
                // ProtocolDialogClickListener clears the references, calls onDisagree and records
                // every option as refused.
                cancelOnClickListener.onClick(null, DialogInterface.BUTTON_NEGATIVE);
            }
        }
    }

    /**
     * Same as dismissOldProtocolDialog, for the OverseaTermsDialog fields.
     */
    private void dismissOldAspiegelDialog(OverseaTermsDialog previousAspiegelDialog,
            WeakReference<Activity> previousAspiegelDialogOwner) {
        Activity protocolOwnerActivity = null;
        if (previousAspiegelDialogOwner != null) {
            protocolOwnerActivity = previousAspiegelDialogOwner.get();
        }

        if (previousAspiegelDialog != null && protocolOwnerActivity != null) {
            AgreementType.INSTANCE.info(
                    "ShowProtocolDialogHelper",
                    "dismissOldAspiegelProtocol from:" + protocolOwnerActivity);
            previousAspiegelDialog.dismiss();
            DialogInterface.OnClickListener cancelOnClickListener = previousAspiegelDialog.clickListener;
            if (cancelOnClickListener != null) {
                cancelOnClickListener.onClick(null, DialogInterface.BUTTON_NEGATIVE);
            }
        }
    }

    /**
     * Mirror of dismissProtocolDialog for the aspiegelDialog fields, with the same identity check
     * on the owner.
     */
    private void dismissAspiegelDialog(Activity activity) {
        Activity aspiegelDialogOwnerActivity = null;
        if (aspiegelDialogOwner != null) {
            aspiegelDialogOwnerActivity = aspiegelDialogOwner.get();
        }

        AgreementType.INSTANCE.info(
                "ShowProtocolDialogHelper",
                "dismissAspiegelProtocol from:" + activity + " dialog owner Activity:" + aspiegelDialogOwnerActivity);

        if (aspiegelDialog != null && aspiegelDialogOwnerActivity == activity) {
            aspiegelDialog.dismiss();
            clearDialogRefs(true);
        }
    }

    /**
     * Creates the single instance on the first call; the lock makes concurrent first calls share
     * one object.
     */
    public static ProtocolDialogHelper getInstance() {
        synchronized (instanceLock) {
            if (instance == null) {
                instance = new ProtocolDialogHelper();
            }
            return instance;
        }
    }

    /**
     * Used for signing entity 3.
     */
    private void showAspiegelProtocol(final Activity activity,
            final @Nullable ITermsActivityProtocol termsActivityProtocol,
            final AgreementConfig agreementConfig,
            final DialogActionListener actionListener,
            final ProtocolDialogCallback callback) {

        AgreementType.INSTANCE.info("ShowProtocolDialogHelper", "showAspiegelProtocol dialog from:" + activity);

        // Must run before the fields are reassigned. The old listener's cancel handling calls
        // clearDialogRefs(true), which would otherwise null the new dialog's references.
        dismissOldAspiegelDialog(aspiegelDialog, aspiegelDialogOwner);

        aspiegelDialog = new OverseaTermsDialog(activity, termsActivityProtocol, agreementConfig, actionListener);
        aspiegelDialogOwner = new WeakReference<>(activity);
        // Flag true ties clicks on this dialog to the aspiegelDialog references.
        DialogInterface.OnClickListener clickListener =
                new ProtocolDialogClickListener(this, agreementConfig, callback, true);
        aspiegelDialog.show(clickListener);
    }

    /**
     * Used for signing entities 1 and 2; fills the dialog body from ProtocolManager's AppInfo2
     * before showing it.
     */
    private void showChinaOrSecondCenterProtocol(final Activity activity,
            final @Nullable ITermsActivityProtocol termsActivityProtocol,
            final AgreementConfig agreementConfig,
            final DialogActionListener actionListener,
            final ProtocolDialogCallback callback) {

        TaggedLogger logger = AgreementType.INSTANCE;
        logger.info("ShowProtocolDialogHelper", "showProtocol dialog from: " + activity);
        // Applies the short-edges cutout mode to the activity before the dialog appears.
        CutoutUtils.applyCutoutMode(activity, "LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES");

        // Same ordering as in showAspiegelProtocol: the old dialog's cancel path calls
        // clearDialogRefs(false), so the new dialog is assigned afterwards.
        dismissOldProtocolDialog(protocolDialog, protocolDialogOwner);
        protocolDialog = new ChinaProtocolDialog(activity, termsActivityProtocol, agreementConfig, actionListener);
        protocolDialogOwner = new WeakReference<>(activity);

        AppInfo2 appInfo = ProtocolManager.getInstance().getAppInfo();
        String packageName = appInfo.getPackageName();
        String appName = appInfo.getAppName();
        String versionName = appInfo.getVersionName();
        String securityDetailUrl = appInfo.getDetailUrl();
        String securityDetailTitle = appInfo.getSummary();

        logger.debug("ShowProtocolDialogHelper", " userTitle ; " + packageName + "  privateTitle: " + appName + "  content: " + securityDetailUrl);
        // TaskInfo2 carries the package name, the app name, the summary as title and the version
        // name as label; these strings are passed as span targets when the text is filled.
        TaskInfo2 taskInfo = new TaskInfo2(packageName, appName);
        taskInfo.setTitle(securityDetailTitle);
        taskInfo.setLabel(versionName);
        HwTextView root = protocolDialog.getContentTextView();
        ViewStub topViewStub = protocolDialog.getTopViewStub();
        ViewStub middleViewStub = protocolDialog.getMiddleViewStub();
        ViewStub bottomViewStub = protocolDialog.getBottomViewStub();

        // The layout follows the current signing entity rather than homeCountry: 1 gives one text
        // item per tag and 2 gives one combined text. Any other value only logs, and the dialog is
        // still shown with its body unfilled.
        int signingEntity = AgreementUtils.getCurrentSigningEntity();
        switch (signingEntity) {
            case 1:
                fillProtocolItems(activity, root, middleViewStub, bottomViewStub,
                        topViewStub, taskInfo, appInfo);
                break;
            case 2:
                fillCombinedProtocolText(activity, root, taskInfo, appInfo);
                break;
            default:
                logger.error(
                        "ShowProtocolDialogHelper",
                        "showChinaOrSecondCenterProtocol invalid SigningEntity, homeCountry = "
                                + AgreementUtils.getHomeCountry());
        }

        // Flag false ties clicks to the protocolDialog references.
        DialogInterface.OnClickListener clickListener =
                new ProtocolDialogClickListener(this, agreementConfig, callback, false);
        protocolDialog.show(clickListener);
    }

    /**
     * Splits appInfo's tags across the middle and bottom stubs, and lists the getScreenshots
     * entries as permission items in the top stub. Returns before changing anything when the
     * middle stub is absent or there are no tags, which leaves root visible.
     */
    private void fillProtocolItems(Context context, TextView root, ViewStub middleViewStub,
            ViewStub bottomViewStub, ViewStub topViewStub, TaskInfo2 taskInfo,
            AppInfo2 appInfo) {
        List<String> tags = appInfo.getTags();
        if (middleViewStub == null || CollectionUtils.isEmpty(tags)) {
            return;
        }
        // the last tag goes to the bottom stub when there is one
        int endIndex = tags.size() - 1;
        // With a bottom stub, the middle takes tags 0 to size-2. Four tags give endIndex 2, so
        // tags 0 to 2 go in the middle and tag 3 goes below. A single tag gives endIndex -1, an
        // empty middle and tag 0 below. Without a bottom stub, all four land in the middle
        // (endIndex 3).
        if (bottomViewStub != null) {
            endIndex = endIndex - 1;
        }
        // The inflated items replace the plain content text.
        root.setVisibility(View.GONE);
        final ViewGroup middleViewGroup = (ViewGroup) middleViewStub.inflate();
        for (int i = 0; i <= endIndex; i++) {
            final HwTextView textView = (HwTextView) LayoutInflater.from(context).inflate(AgreementLayoutRes.protocolItem, middleViewGroup, false);
            final LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) textView.getLayoutParams();
            layoutParams.bottomMargin = context.getResources().getDimensionPixelOffset(AgreementDimenRes.itemMargin);
            // The last middle item drops its bottom margin so no gap is left beneath the list.
            if (i == endIndex) {
                layoutParams.bottomMargin = 0;
            }
            textView.setLayoutParams(layoutParams);
            final String preText = tags.get(i);
            final SpannableString spanText = new SpannableString(preText);
            AgreementSpanUtils.addTextSpan(context, spanText, preText, appInfo.getDeveloper());
            AgreementSpanUtils.addTextSpan(context, spanText, preText, appInfo.getMd5());
            AgreementSpanUtils.addClickableSpan(
                    context, spanText, textView, preText, taskInfo.getPackageName(), 1, 1, 0);
            AgreementSpanUtils.addClickableSpan(
                    context, spanText, textView, preText, taskInfo.getTitle(), 1, 3, -1);
            AgreementSpanUtils.addClickableSpan(
                    context, spanText, textView, preText, taskInfo.getHash(), 1, 2, 0);
            // The label span is added only when the tag text contains the version label.
            if (preText.contains(taskInfo.getLabel())) {
                AgreementSpanUtils.addClickableSpan(
                        context, spanText, textView, preText, taskInfo.getLabel(), 1, 5, 0);
            }
            FontScaleUtils.applyHugeTextSize(context, textView, context.getResources().getDimension(AgreementDimenRes.textSize));
            textView.setMovementMethod(new ClickSpan.ClickSpanMovementMethod());
            textView.setHighlightColor(context.getResources().getColor(ColorRes2.clickHighlight));
            textView.setText(spanText);
            middleViewGroup.addView(textView);
        }

        // Each entry's name gets its description as a text span; the section is built only when
        // there is a top stub and a non-empty list.
        List<PermissionDesc> permissionList = appInfo.getScreenshots();
        if (topViewStub != null && !CollectionUtils.isEmpty(permissionList)) {
            final ViewGroup topViewGroup = (ViewGroup) topViewStub.inflate();
            for (int i = 0; i < permissionList.size(); i++) {
                final HwTextView textView =
                        (HwTextView)
                                LayoutInflater.from(context)
                                        .inflate(AgreementLayoutRes.permissionItem, topViewGroup, false);
                final String permissionName = permissionList.get(i).getName();
                final SpannableString spanText = new SpannableString(permissionName);
                AgreementSpanUtils.addTextSpan(
                        context, spanText, permissionName, permissionList.get(i).getDescription());
                textView.setText(spanText);
                topViewGroup.addView(textView);
            }
        }

        // Without a bottom stub, every tag was already placed in the middle.
        if (bottomViewStub == null) {
            return;
        }
        final ViewGroup bottomViewGroup = (ViewGroup) bottomViewStub.inflate();
        final HwTextView textView = (HwTextView) LayoutInflater.from(context).inflate(AgreementLayoutRes.protocolItem, bottomViewGroup, false);
        final LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) textView.getLayoutParams();
        // A top margin separates this item from the middle list.
        layoutParams.topMargin = context.getResources().getDimensionPixelOffset(AgreementDimenRes.itemMargin);
        textView.setLayoutParams(layoutParams);
        // endIndex + 1 is the tag held back above, which is always the last tag.
        final String preText = tags.get(endIndex + 1);
        final SpannableString spanText = new SpannableString(preText);
        FontScaleUtils.applyHugeTextSize(context, textView, context.getResources().getDimension(AgreementDimenRes.textSize));
        AgreementSpanUtils.addClickableSpan(
                context, spanText, textView, preText, taskInfo.getPackageName(), 1, 1, 0);
        AgreementSpanUtils.addClickableSpan(
                context, spanText, textView, preText, taskInfo.getHash(), 1, 2, 0);
        if (preText.contains(taskInfo.getLabel())) {
            AgreementSpanUtils.addClickableSpan(context, spanText, textView, preText, taskInfo.getLabel(), 1, 5, 0);
        }
        textView.setMovementMethod(new ClickSpan.ClickSpanMovementMethod());
        textView.setHighlightColor(context.getResources().getColor(ColorRes2.clickHighlight));
        textView.setText(spanText);
        bottomViewGroup.addView(textView);
    }

    /**
     * Returns without touching root unless all three appInfo strings are non-empty according to
     * IconUtils.isEmpty.
     */
    private void fillCombinedProtocolText(Context context, TextView root, TaskInfo2 taskInfo,
            AppInfo2 appInfo) {
        String detailUrl = appInfo.getDetailUrl();
        String openTime = appInfo.getIconUrl();
        String countryCodes = appInfo.getShortDesc();
        if (IconUtils.isEmpty(detailUrl) || IconUtils.isEmpty(openTime) || IconUtils.isEmpty(countryCodes)) {
            return;
        }
        // Joined with the platform line separator. Values A, B and C give three lines A, B and C,
        // and the spans are then applied to that combined text.
        String originText = detailUrl + System.lineSeparator() + openTime
                + System.lineSeparator() + countryCodes;
        SpannableString spanText = new SpannableString(originText);
        AgreementSpanUtils.addTextSpan(context, spanText, originText, appInfo.getDeveloper());
        AgreementSpanUtils.addTextSpan(context, spanText, originText, appInfo.getUpdateTime());
        AgreementSpanUtils.addTextSpan(context, spanText, originText, appInfo.getSummary());
        AgreementSpanUtils.addClickableSpan(
                context, spanText, root, originText, taskInfo.getPackageName(), 1, 1, 0);
        AgreementSpanUtils.addClickableSpan(
                context, spanText, root, originText, taskInfo.getHash(), 1, 2, 0);
        AgreementSpanUtils.addClickableSpan(
                context, spanText, root, originText, taskInfo.getTitle(), 1, 3, -1);
        root.setMovementMethod(new ClickSpan.ClickSpanMovementMethod());
        root.setHighlightColor(context.getResources().getColor(ColorRes2.clickHighlight));
        root.setText(spanText);
    }

    /**
     * Uses the same homeCountry mapping as showProtocol, so the dialog kind shown for a country is
     * the one dismissed; the activity must be the tracked owner for anything to close.
     */
    public void dismissProtocol(Activity activity, String homeCountry) {
        int signingEntity = AgreementUtils.getSigningEntity(homeCountry);
        switch (signingEntity) {
            case 1:
            case 2:
                AgreementType.INSTANCE.info("ShowProtocolDialogHelper", "dismissProtocol");
                dismissProtocolDialog(activity);
                break;
            case 3:
                AgreementType.INSTANCE.info("ShowProtocolDialogHelper", "dismissAspiegelProtocol");
                dismissAspiegelDialog(activity);
                break;
            default:
                AgreementType.INSTANCE.info(
                        "ShowProtocolDialogHelper",
                        "dismiss invalid SigningEntity. homeCountry = " + homeCountry);
        }
    }

    /**
     * Makes one clickable span on taskInfo's URL within the text; preText passes through
     * IconUtils.safeText first.
     */
    public void setSingleLinkText(Context context, TextView root, String preText,
            TaskInfo2 taskInfo) {
        String originText = IconUtils.safeText(preText);
        SpannableString spanText = new SpannableString(originText);
        AgreementSpanUtils.addClickableSpan(
                context, spanText, root, originText, taskInfo.getUrl(), 1, 4, 2);
        root.setText(spanText);
        root.setMovementMethod(new ClickSpan.ClickSpanMovementMethod());
        root.setHighlightColor(context.getResources().getColor(ColorRes2.clickHighlight));
    }

    public void showProtocol(String homeCountry, final Activity activity,
            final @Nullable ITermsActivityProtocol termsActivityProtocol,
            final AgreementConfig agreementConfig,
            final DialogActionListener actionListener,
            final ProtocolDialogCallback callback) {

        // An unavailable activity returns before any state changes, including the preference write
        // below.
        if (ActivityUtil.isActivityUnavailable(activity)) {
            AgreementType.INSTANCE.error("ShowProtocolDialogHelper", "activity status is invalid");
            return;
        }
        // The reset happens before dispatch, so it also takes place when the signing entity is
        // invalid and no dialog is shown.
        SharedPrefsHelper.instance.putInt("trial_mode_state", 0);

        int signingEntity = AgreementUtils.getSigningEntity(homeCountry);
        switch (signingEntity) {
            case 1:
            case 2:
                AgreementType.INSTANCE.info(
                        "ShowProtocolDialogHelper", "showChinaOrSecondCenterProtocol");
                showChinaOrSecondCenterProtocol(activity, termsActivityProtocol, agreementConfig, actionListener, callback);
                break;
            case 3:
                AgreementType.INSTANCE.info("ShowProtocolDialogHelper", "showAspiegelProtocol");
                showAspiegelProtocol(activity, termsActivityProtocol, agreementConfig, actionListener, callback);
                break;
            default:
                AgreementType.INSTANCE.error(
                        "ShowProtocolDialogHelper",
                        "showProtocol invalid SigningEntity. homeCountry = " + homeCountry);
        }
    }

    /**
     * Adds two clickable spans, one on the package name and one on the hash.
     */
    public void setTwoLinkText(Context context, TextView root, String preText,
            TaskInfo2 taskInfo) {
        String originText = IconUtils.safeText(preText);
        SpannableString spanText = new SpannableString(originText);
        AgreementSpanUtils.addClickableSpan(
                context, spanText, root, originText, taskInfo.getPackageName(), 1, 1, 2);
        AgreementSpanUtils.addClickableSpan(
                context, spanText, root, originText, taskInfo.getHash(), 1, 2, 2);
        root.setText(spanText);
        root.setMovementMethod(new ClickSpan.ClickSpanMovementMethod());
        root.setHighlightColor(context.getResources().getColor(ColorRes2.clickHighlight));
    }

    /**
     * Adds a plain text span on the category plus clickable spans on the label, package name and
     * hash.
     */
    public void setThreeLinkText(Context context, TextView root, String preText,
            TaskInfo2 taskInfo) {
        String originText = IconUtils.safeText(preText);
        SpannableString spanText = new SpannableString(originText);
        AgreementSpanUtils.addTextSpan(context, spanText, originText, taskInfo.getCategory());
        AgreementSpanUtils.addClickableSpan(
                context, spanText, root, originText, taskInfo.getLabel(), 1, 5, 0);
        AgreementSpanUtils.addClickableSpan(
                context, spanText, root, originText, taskInfo.getPackageName(), 1, 1, 2);
        AgreementSpanUtils.addClickableSpan(
                context, spanText, root, originText, taskInfo.getHash(), 1, 2, 2);
        root.setText(spanText);
        root.setMovementMethod(new ClickSpan.ClickSpanMovementMethod());
        root.setHighlightColor(context.getResources().getColor(ColorRes2.clickHighlight));
    }

    /**
     * Reaches the helper through a WeakReference and skips clearing once it is gone.
     */
    private static class ProtocolDialogClickListener implements DialogInterface.OnClickListener {

        private WeakReference<ProtocolDialogHelper> helper;

        /**
         * Its getUserOptions list is what saveAgreements records on agree or disagree.
         */
        private AgreementConfig clearOnClick;

        private ProtocolDialogCallback callback;

        /**
         * Selects which pair clearDialogRefs clears: true for the aspiegelDialog pair, false for
         * the protocolDialog pair.
         */
        private boolean clearOnDismiss;

        ProtocolDialogClickListener(ProtocolDialogHelper helper, AgreementConfig clearOnClick,
                ProtocolDialogCallback callback, boolean clearOnDismiss) {
            this.clearOnClick = clearOnClick;
            this.callback = callback;
            this.clearOnDismiss = clearOnDismiss;
            this.helper = new WeakReference<>(helper);
        }

        /**
         * Positive and negative presses clear the tracked references, notify the callback and
         * record the options as accepted or refused. A neutral press clears the references only,
         * with no callback or recording. Any other value does nothing.
         */
        @Override
        public void onClick(DialogInterface dialog, int which) {
            boolean accept;
            switch (which) {
                case DialogInterface.BUTTON_POSITIVE:
                    if (helper.get() != null) {
                        helper.get().clearDialogRefs(clearOnDismiss);
                    }
                    callback.onAgree();
                    accept = true;
                    saveAgreements(accept);
                    break;
                case DialogInterface.BUTTON_NEUTRAL:
                    if (helper.get() != null) {
                        helper.get().clearDialogRefs(clearOnDismiss);
                    }
                    return;
                case DialogInterface.BUTTON_NEGATIVE:
                    if (helper.get() != null) {
                        helper.get().clearDialogRefs(clearOnDismiss);
                    }
                    callback.onDisagree();
                    accept = false;
                    saveAgreements(accept);
                    break;
                default:
            }
        }

        /**
         * For each option, records the choice together with the primary state's enabled flag as it
         * was before this click, then enables that state. The record therefore never sees the
         * enable made by this same click.
         */
        private void saveAgreements(boolean accept) {
            for (AgreementUserOption option : clearOnClick.getUserOptions()) {
                ProtocolStateHolder.State protocolState =
                        ProtocolStateHolder.instance.getPrimaryState(option.getId());
                ProtocolManager.getInstance().recordUserOption(option, accept, protocolState.isEnabled());
                protocolState.enable();
            }
        }
    }
}
