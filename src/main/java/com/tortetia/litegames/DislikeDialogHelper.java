/*
 * Shows a dialog of checkable dislike reasons for one app and, on confirm, reports the checked
 * reasons, logging the user in first when no session exists. show creates the dialog, and its
 * custom-view callback stores rootView and calls bindDialogView. That sizes the scroll area, wires
 * cancel and confirm, and fills tagLayout with one CheckBox per reason from buildReasonList. Each
 * CheckBox carries its UnlikeReason as its view tag, which submitReasons reads back later. Confirm
 * runs loginThenSubmit and then submitReasons; cancel, dismissal and a successful submit all
 * finish the host activity reached through rootView.
 */
package com.tortetia.litegames;

import com.huawei.litegames.service.floatwindow.internalicp.impl.ProviderApiImplAnalyticsReport;
import com.huawei.appgallery.ui.dialog.api.IAlertDialog;
import com.huawei.appgallery.ui.dialog.api.OnCustomViewInitListener;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.core.content.res.ResourcesCompat;

import com.google.android.flexbox.FlexboxLayout;
import com.huawei.appgallery.accountkit.api.IAccountManager;
import com.huawei.appgallery.accountkit.api.LoginParam;
import com.huawei.appgallery.accountkit.api.LoginResultBean;
import com.huawei.appgallery.foundation.account.bean.UserSession;
import com.huawei.appmarket.sdk.service.app.ApplicationWrapper;
import com.huawei.hmf.repository.ComponentRepository;
import com.huawei.hmf.tasks.Task;
import com.huawei.litegames.service.floatwindow.bean.AppUnlikeReason;
import com.huawei.litegames.service.floatwindow.bean.UnlikeReason;
import com.huawei.litegames.service.floatwindow.view.MaxHeightScrollView;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;

/**
 * 小游戏不喜欢内容上报
 *
 */
public class DislikeDialogHelper {

    /**
     * Used both as the log tag and as the dialog tag passed to show and dismissDialog.
     */
    private static final String TAG = "UnLikeDialog";

    private static final int DRAWABLE_ID_DIALOG = R.drawable.ic_thumbs_down_cancel_button;

    /**
     * Extra tag texts, each turned into a type-3 reason; may be null or empty, in which case none
     * are added.
     */
    private final ArrayList<String> tagList;

    /**
     * When non-empty, becomes the single type-2 reason.
     */
    private final String thirdKindName;

    private final String appId;

    /**
     * Sent as "detailid" in the analytics event, but only when not null.
     */
    private final String detailId;

    /**
     * Set in onInited once the dialog's custom view exists; its context is the activity used for
     * login and finishing, so before that both paths do nothing.
     */
    private View rootView = null;

    /**
     * Display texts of the currently checked boxes; addReasonViews re-checks any box whose text is
     * in this set.
     */
    private HashSet<String> selectedReasons = new HashSet<>();

    /**
     * Holds the reason CheckBoxes; null until bindDialogView runs, and submitReasons returns early
     * while it is null.
     */
    private FlexboxLayout tagLayout;

    public DislikeDialogHelper(String appId, String thirdKindName, String detailId,
        ArrayList<String> tags) {
        this.appId = appId;
        this.thirdKindName = thirdKindName;
        this.detailId = detailId;
        this.tagList = tags;
    }

    /**
     * With a logged-in session it submits at once. Otherwise it needs rootView's context to be a
     * live Activity to start login; if it is not, it returns without submitting. Login finishes
     * asynchronously, and onLoginResult decides whether to submit.
     */
    private void loginThenSubmit(Button tvConfirm, IAlertDialog unlikeDialog, String appId,
        String detailId) {
        if (UserSession.getInstance().isLoginSuccessful()) {
            Logger4.info(TAG, "isLoginSuccessful:");
            submitReasons(tvConfirm, unlikeDialog, appId, detailId);
            return;
        }
        if (rootView == null || !(rootView.getContext() instanceof Activity)) {
            Logger4.warn(TAG, "rootView null or rootView.getContext not activity");
            return;
        }
        Activity activity = (Activity) rootView.getContext();
        if (ActivityUtil.isActivityUnavailable(activity)) {
            Logger4.warn(TAG, "activity is destroyed");
            return;
        }
        LoginParam param = new LoginParam();
        param.setCanShowUpgrade(true);
        // The account component is looked up by name; login returns a Task whose completion
        // listener runs later.
        Task<LoginResultBean> accountTask = ComponentLoader.create("Account", IAccountManager.class)
            .login(activity, param);
        accountTask.addOnCompleteListener(
            task -> onLoginResult(tvConfirm, unlikeDialog, appId, detailId, task));

    }

    /**
     * Gathers the tags of checked CheckBoxes in layout order, so the report lists reasons in the
     * order they are shown. When none are checked, confirm is made unclickable and nothing is
     * reported.
     */
    private void submitReasons(Button tvConfirm, IAlertDialog unlikeDialog, String appId,
        String detailId) {
        if (tagLayout == null) {
            return;
        }
        List<UnlikeReason> reasonList = new ArrayList<>();
        for (int i = 0; i < tagLayout.getChildCount(); i++) {
            View childView = tagLayout.getChildAt(i);
            if (childView instanceof CheckBox && ((CheckBox) childView).isChecked()) {
                Object holder = childView.getTag();
                if (holder instanceof UnlikeReason) {
                    reasonList.add((UnlikeReason) holder);
                }
            }
        }
        if (!reasonList.isEmpty()) {
            tvConfirm.setClickable(true);
            AppUnlikeReason appUnlikeReason = new AppUnlikeReason();
            appUnlikeReason.appId = appId;
            appUnlikeReason.reasons = reasonList;
            // Two reports per submit: the analytics event with the type codes, then the full
            // reason list with the appId through UnlikeReasonReporter.
            reportUnlike(reasonList, detailId);
            UnlikeReasonReporter.getInstance().report(appUnlikeReason);
            // The dialog is dismissed and the host finished only when a dialog object was given.
            if (unlikeDialog != null) {
                unlikeDialog.dismissDialog(TAG);
                selectedReasons = null;
                closeHostActivity();
            }
        } else {
            tvConfirm.setClickable(false);
        }
    }

    /**
     * Finishes the activity that owns rootView, but only while it is still available; does nothing
     * when rootView is null or its context is not an Activity.
     */
    private void closeHostActivity() {
        if (rootView != null && rootView.getContext() instanceof Activity) {
            Activity listActivity = (Activity) rootView.getContext();
            if (!ActivityUtil.isActivityUnavailable(listActivity)) {
                listActivity.finish();
            }
        }
    }

    private void bindDialogView(View view, IAlertDialog unlikeDialog, String appId,
        String thirdKindName, String detailId) {
        // 父view的padding改成0
        view.setPadding(0, 0, 0, 0);
        TextView quitButton = view.findViewById(R.id.quit_button);
        Drawable dialogDrawable = ResourcesCompat
            .getDrawable(view.getResources(), DRAWABLE_ID_DIALOG, null);
        if (dialogDrawable != null) {
            quitButton.setBackground(DrawableTintUtil.tint(dialogDrawable,
                ContextCompat.getColor(view.getContext(),
                    R.color.minigame_unlike_cancel_icon_color)));
        }
        final MaxHeightScrollView scrollView = view.findViewById(R.id.dislike_scroll_view);
        // Allows 80% of the usable screen height, e.g. screen 2400 px minus status bar 100 and
        // navigation bar 100 gives 2200 × 0.8 = 1760 px.
        int maxHeight = (int) ((UiHelper.getScreenHeight(view.getContext())
            - UiHelper.getStatusBarHeightByIdentifier() - UiHelper.getNavigationBarHeight(view.getResources()))
            * 0.8f);
        // The scroll area then gives up 164 dp for the rest of the dialog; at density 3 that is
        // 492 px, so 1760 leaves 1268 px.
        scrollView.setMaxHeight(maxHeight - UiHelper.dpToPx(view.getContext(), 164));
        LinearLayout cancel = view.findViewById(R.id.dialog_quit);
        cancel.setOnClickListener(v -> onCancelClicked(unlikeDialog, v));
        Button tvConfirm = view.findViewById(R.id.tv_confirm);
        tvConfirm.setOnClickListener(v -> onConfirmClicked(tvConfirm, unlikeDialog, appId, detailId, v));
        // 获取标签
        List<UnlikeReason> tagDataList = this.buildReasonList(thirdKindName);
        // tagLayout must be assigned before addReasonViews, which adds every reason view to it.
        tagLayout = view.findViewById(R.id.dislike_flex_box_layout);
        addReasonViews(view, tagDataList, tvConfirm);
    }

    /**
     * Login counts as done only when the task succeeded, has a non-null result and that result's
     * code equals 102; in any other case it only logs, and the dialog stays open.
     */
    private void onLoginResult(Button tvConfirm, IAlertDialog unlikeDialog, String appId, String detailId, Task<LoginResultBean> loginResultTask) {
        boolean loginOk = loginResultTask.isSuccessful()
                && loginResultTask.getResult() != null && loginResultTask.getResult()
                .getResultCode() == 102;
        if (loginOk) {
            Logger4.info(TAG, "accountResult success.");
            submitReasons(tvConfirm, unlikeDialog, appId, detailId);
        } else {
            Logger4.info(TAG, "accountResult failure.");
        }
    }

    private void onCancelClicked(IAlertDialog unlikeDialog, View v) {
        unlikeDialog.dismissDialog(TAG);
        closeHostActivity();
    }

    private void onConfirmClicked(Button tvConfirm, IAlertDialog unlikeDialog, String appId, String detailId, View v) {
        loginThenSubmit(tvConfirm, unlikeDialog, appId, detailId);
    }

    /**
     * A checked box gets the medium typeface and is added to checkedHolderSet and to
     * selectedReasons by its text; unchecking reverses both. Confirm is then enabled, with the
     * clickable color, exactly while checkedHolderSet is non-empty.
     */
    private void onReasonCheckChanged(final CheckBox tagView, final HashSet<UnlikeReason> checkedHolderSet,
                                      final View view, final Button tvConfirm, final CompoundButton buttonView,
                                      final boolean isChecked) {
        Object holder = buttonView.getTag();
        if (holder instanceof UnlikeReason) {
            if (isChecked) {
                String typefaceText = "HwChinese-medium";
                int typefaceInt = Typeface.NORMAL;
                tagView.setTypeface(Typeface.create(typefaceText, typefaceInt));

                UnlikeReason tag = (UnlikeReason) holder;
                checkedHolderSet.add(tag);
                selectedReasons.add((String) tagView.getText());
            } else {
                String typefaceText = "sans-serif";
                int typefaceInt = Typeface.NORMAL;
                tagView.setTypeface(Typeface.create(typefaceText, typefaceInt));
                checkedHolderSet.remove(holder);
                selectedReasons.remove((String) tagView.getText());
            }
        }
        // The enabled state and color are updated only when the view still has a context.
        if (view.getContext() != null) {
            if (checkedHolderSet.size() > 0) {
                tvConfirm.setEnabled(true);
                tvConfirm.setTextColor(view.getContext().getColor(R.color.minigame_unlike_button_clickable_text_color));
            } else {
                tvConfirm.setEnabled(false);
                tvConfirm.setTextColor(view.getContext().getColor(R.color.minigame_unlike_button_text_color));
            }
        }
    }

    /**
     * Any dismissal of the dialog also finishes the host activity.
     */
    private void onDialogDismissed(DialogInterface dialog) {
        closeHostActivity();
    }

    /**
     * Builds the reasons in fixed order: type 1 first, type 2 if thirdKindName is non-empty, one
     * type 3 per tag, then type 5 last. For example, a third kind name plus two tags gives types
     * 1, 2, 3, 3, 5.
     */
    @NonNull
    private List<UnlikeReason> buildReasonList(String thirdKindName) {
        List<UnlikeReason> tagDataList = new ArrayList<>();
        // 添加对此应用不感兴趣标签
        tagDataList.add(new UnlikeReason(1,
                ApplicationWrapper.getInstance().getContext().getString(R.string.minigame_thumbsdown_this_game)));
        // 添加XX相关内容
        if (!TextUtils.isEmpty(thirdKindName)) {
            tagDataList.add(new UnlikeReason(2, thirdKindName));
        }
        // 添加相似标签的文本
        if (!ListUtils.isEmpty(tagList)) {
            for (String tag : tagList) {
                tagDataList.add(new UnlikeReason(3, tag));
            }
        }
        // 广告太多
        tagDataList.add(new UnlikeReason(5,
                ApplicationWrapper.getInstance().getContext().getString(R.string.minigame_thumbsdown_too_many_ads)));
        return tagDataList;
    }

    /**
     * Inflates one label view per reason and skips any whose root is not a CheckBox. A single
     * checkedHolderSet is shared by every box's listener, so the confirm state reflects all boxes
     * together.
     */
    private void addReasonViews(View view, List<UnlikeReason> tagDataList, final Button tvConfirm) {
        final HashSet<UnlikeReason> checkedHolderSet = new HashSet<>();
        for (UnlikeReason tagHolder : tagDataList) {
            View child = LayoutInflater.from(view.getContext()).inflate(R.layout.thumbs_down_lab,
                    null);
            if (child instanceof CheckBox) {
                final CheckBox tagView = (CheckBox) child;
                tagView.setTag(tagHolder);
                String tagTextRes = tagHolder.unlikeTag;
                // Types 2 and 3 show their text wrapped in the format string; types 1 and 5 show
                // their resource text unchanged.
                if ((tagHolder.unlikeType == 3
                        || tagHolder.unlikeType == 2)) {
                    tagTextRes = view.getContext()
                            .getString(R.string.minigame_thumbsdown_format, tagHolder.unlikeTag);
                }
                tagView.setText(tagTextRes);
                // This restore runs before the listener is attached, so it does not call
                // onReasonCheckChanged.
                if (selectedReasons.contains((String) tagView.getText())) {
                    tagView.setChecked(true);
                }
                tagView.setOnCheckedChangeListener((buttonView, isChecked) ->
                        onReasonCheckChanged(tagView, checkedHolderSet, view, tvConfirm, buttonView, isChecked));
                tagLayout.addView(tagView);
            }

        }
    }

    /**
     * 上报不喜原因
     *
     * @param unLikeReasonList 不喜原因列表
     * @param detailId         上报id
     */
    public void reportUnlike(List<UnlikeReason> unLikeReasonList, String detailId) {
        if (unLikeReasonList != null) {
            LinkedHashMap<String, String> map = new LinkedHashMap<>();
            StringBuilder sb = new StringBuilder();
            for (UnlikeReason info : unLikeReasonList) {
                sb.append(info.unlikeType).append(",");
            }
            sb.deleteCharAt(sb.length() - 1);
            map.put("unliketypes", sb.toString());
            if (detailId != null) {
                map.put("detailid", detailId);
            }
            ProviderApiImplAnalyticsReport.getInstance()
                .reportBi("1330200105", map);
        }
    }

    public void show(Context context) {
        // If the context's activity is unavailable, it logs an error and shows nothing.
        if (ActivityUtil.isActivityUnavailable(context)) {
            Logger4.error(TAG, "show UnLikeDialog when activity is finish");
            return;
        }
        IAlertDialog dialog = ComponentRepository.getRepository().lookup("AGDialog").create(IAlertDialog.class);
        // Setting the layout id and init listener before show lets onInited bind the views once
        // they exist.
        dialog.setCustomViewLayoutId(R.layout.thumbs_down_dialog_layout);
        dialog.setOnCustomViewInitListener(new OnCustomViewInitListener() {
            @Override
            public void onInited(@NonNull View view) {
                rootView = view;
                bindDialogView(view, dialog, appId, thirdKindName, detailId);
            }
        });
        dialog.setButtonVisibility(-1, 8);
        dialog.setButtonVisibility(-2, 8);
        dialog.setOnDismissListener(dialog1 -> onDialogDismissed(dialog1));
        dialog.show(context, TAG);
    }
}
