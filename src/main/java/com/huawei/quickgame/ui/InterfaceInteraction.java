/*
 * Builds and removes the toast, loading, modal and action-sheet overlays inside the game's root
 * view and reports user choices back through the runtime handle. Toast and loading share a single
 * ToastView slot: showLoading reuses showToast with a loading icon and a very long duration, and
 * displayType records which kind currently fills the slot so that hideToast and dismissLoading
 * each remove only their own kind. Modals and action sheets are standalone views whose click
 * listeners remove the view and then push the result and call success or failure. The minimum
 * platform level 1078 chooses between JSON-object results with color strings parsed by the
 * framework, and raw values with hex colors parsed here.
 */
package com.huawei.quickgame.ui;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.huawei.fastapp.core.ActivityTracker;
import com.huawei.fastapp.core.AppInfo2;
import com.huawei.fastapp.utils.FastLogUtils;
import com.huawei.fastapp.utils.SystemUtils;
import com.huawei.quickapp.framework.utils.QAResourceUtils;
import com.cocos.game.CocosGameHandle;
import com.huawei.quickgame.quickmodule.utils.PackInfoUtils;
import com.tortetia.litegames.ColorRes3;
import com.tortetia.litegames.DialogColors;
import com.tortetia.litegames.GameInfo;
import com.tortetia.litegames.LayoutIds5;
import com.tortetia.litegames.StringIds4;
import com.tortetia.litegames.ViewIds2;

import java.math.BigInteger;
import java.util.WeakHashMap;

/**
 * js bridge 接口交互
 *
 */
class InterfaceInteraction {

    private static final String TAG = InterfaceInteraction.class.getSimpleName();

    /**
     * Kind of view held in toastView; showToast sets it to SHOW_TOAST, and showLoading then
     * overwrites it with SHOW_LOADING.
     */
    private DisplayType displayType = DisplayType.SHOW_TOAST;

    /**
     * At most one toast or loading view at a time. ToastView.dismiss also clears this field, and
     * showToast dismisses the previous view before storing a new one.
     */
    private ToastView toastView;

    private GameRootView gameRootView;

    private Context context;

    private String resourceBaseDir;

    InterfaceInteraction(Context context, GameRootView gameRootView, GameInfo gameInfo) {
        this.context = context;
        this.gameRootView = gameRootView;
        // Toast image paths from the game are resolved relative to its app directory, e.g. appPath
        // "/data/game" plus image "a.png" gives "/data/game/a.png".
        resourceBaseDir = gameInfo.getAppPath() + "/";
    }

    void dismissLoading() {
        // Requiring SHOW_LOADING keeps an "rt.hideLoading" command from removing a plain toast.
        if (toastView != null && displayType == DisplayType.SHOW_LOADING) {
            toastView.dismiss();
            toastView = null;
        }
    }

    void hideToast() {
        if (toastView != null && displayType == DisplayType.SHOW_TOAST) {
            toastView.dismiss();
            toastView = null;
        }
    }

    /**
     * Shows a list of one to six buttons, one per entry in "itemList". Input that does not parse
     * as a JSON object returns without a view or callback; the listener still treats the command
     * as pending.
     */
    void showActionSheet(final CocosGameHandle.GameCustomCommandHandle handler, String actionSheetJson) throws JSONException {
        final Object actionSheetObj = JSON.parse(actionSheetJson);
        if (!(actionSheetObj instanceof JSONObject)) {
            return;
        }
        JSONObject params = (JSONObject) actionSheetObj;

        JSONArray itemList = params.getJSONArray("itemList");
        String itemColor = params.getString("itemColor");
        // Below platform 1078, setButtonColor parses "FF" plus this string as hex, so a missing or
        // "#"-prefixed value is replaced by "000000", which gives opaque black.
        if (PackInfoUtils.getMinPlatform() < 1078 && (itemColor == null || itemColor.startsWith("#"))) {
            itemColor = "000000";
        }
        int itemNum = itemList.size();

        // An empty list and a list of more than six items are reported as failures here, before
        // any view is built.
        if (itemNum <= 0) {
            handler.failure("showActionSheet:fail parameter error: parameter.itemList should have at least 1 item;");
            return;
        } else if (itemList.size() > 6) {
            handler.failure("showActionSheet:fail parameter error: itemList should not be large than 6");
            return;
        }
        FastLogUtils.d("other case");
        final ActionSheetView actionSheetView = new ActionSheetView(context);
        // A tap on the sheet's own background counts as a cancel.
        actionSheetView.setOnClickListener(view -> onActionSheetOutsideClick(actionSheetView, handler, view));
        Button btnCancel = actionSheetView.findViewById(ViewIds2.cancel_button);
        btnCancel.setOnClickListener(v -> onActionSheetCancelClick(actionSheetView, handler, v));
        // Maps each button to its item index so that one click handler can tell which item was
        // tapped. Weak keys let entries go once the sheet's buttons are released.
        final WeakHashMap<View, Integer> viewIndexMap = new WeakHashMap<>();
        LinearLayout container = actionSheetView.findViewById(ViewIds2.action_sheet_container);
        // Walking the list backwards while inserting each button at position 0 leaves them in
        // itemList order: for ["A","B","C"], C is added first and then pushed down by B and A.
        for (int i = itemNum - 1; i >= 0; i--) {
            String itemName = itemList.getString(i);

            Button btnNew = new Button(context);
            setButtonColor(Color.BLACK, itemColor, btnNew);
            btnNew.setText(itemName);
            btnNew.setBackground(context.getResources().getDrawable(DialogColors.action_sheet_item_bg));
            container.addView(btnNew, 0);

            viewIndexMap.put(btnNew, i);

            btnNew.setOnClickListener(v -> onActionSheetItemClick(viewIndexMap, actionSheetView, handler, v));
        }
        gameRootView.addView(actionSheetView);
    }

    private void onActionSheetOutsideClick(ActionSheetView actionSheetView, CocosGameHandle.GameCustomCommandHandle handler, View v) {
        gameRootView.removeView(actionSheetView);
        // A cancel pushes the message as a result before calling failure, so the game receives it
        // both ways.
        handler.pushResult("showActionSheet:fail cancel");
        handler.failure("showActionSheet:fail cancel");
    }

    private void onActionSheetCancelClick(ActionSheetView actionSheetView, CocosGameHandle.GameCustomCommandHandle handler, View v) {
        gameRootView.removeView(actionSheetView);
        handler.pushResult("showActionSheet:fail cancel");
        handler.failure("showActionSheet:fail cancel");
    }

    private void onActionSheetItemClick(WeakHashMap<View, Integer> viewIndexMap, ActionSheetView actionSheetView, CocosGameHandle.GameCustomCommandHandle handler, View v) {
        // Example: tapping the third item yields index 2, pushed as {"tapIndex":2} at platform
        // 1078 or above and as the bare int 2 below it.
        int index = viewIndexMap.get(v);
        gameRootView.removeView(actionSheetView);
        if (PackInfoUtils.getMinPlatform() >= 1078) {
            JSONObject result = new JSONObject();
            result.put("tapIndex", index);
            handler.pushResult(result.toJSONString());
        } else {
            handler.pushResult(index);
        }

        handler.success();
    }

    /**
     * Renders loading as a toast; the title is required, and an empty or missing title fails the
     * command here.
     */
    void showLoading(String loadingJson, final CocosGameHandle.GameCustomCommandHandle handler) throws JSONException {
        final Object loadingObj = JSON.parse(loadingJson);
        if (!(loadingObj instanceof JSONObject)) {
            return;
        }
        JSONObject params = (JSONObject) loadingObj;
        try {
            String title = params.getString("title");
            if (TextUtils.isEmpty(title)) {
                handler.failure("showLoading title is empty");
                return;
            }
        } catch (JSONException e) {
            handler.failure("showLoading fail");
            return;
        }
        // Forcing icon "loading" and clearing "image" makes showToast pick the built-in loading
        // icon, and a duration of 1073741823 ms (about 12 days) keeps the view until
        // dismissLoading or a new toast replaces it.
        params.put("icon", "loading");
        params.put("image", null);
        params.put("duration", 1073741823);
        showToast(params.toString(), handler);
        // Must follow showToast, which sets SHOW_TOAST, so that the slot is marked as loading.
        displayType = DisplayType.SHOW_LOADING;
    }

    /**
     * Shows a title/content dialog with a confirm button and an optional cancel button. Both
     * buttons report through pushModalResult and then success.
     */
    void showModal(final CocosGameHandle.GameCustomCommandHandle handler, String modalJson) throws JSONException {
        Object modalObj = JSON.parse(modalJson);
        if (!(modalObj instanceof JSONObject)) {
            return;
        }

        JSONObject params = (JSONObject) modalObj;
        boolean isCancelShow;
        String cancelText;
        String title;
        String content;
        String confirmText;
        String cancelColor;

        String confirmColor;

        if (params.containsKey("showCancel")) {
            String cancelShow = params.getString("showCancel");
            // A present but empty "showCancel", or the string "false", hides the cancel button;
            // any other value shows it.
            isCancelShow = !(TextUtils.isEmpty(cancelShow) || "false".equals(cancelShow));
        } else {
            isCancelShow = true;
        }
        cancelText = params.getString("cancelText");
        if (TextUtils.isEmpty(cancelText)) {
            cancelText = context.getResources().getString(StringIds4.cancel);
        }

        cancelColor = params.getString("cancelColor");
        int defaultColor = ContextCompat.getColor(context, ColorRes3.modal_button_text);

        // Keeps the RGB part of the default color as six hex digits, e.g. 0xFF333333 becomes
        // "333333", the form setButtonColor parses below platform 1078.
        String defaultTextColor = String.format("%06X", (0xFFFFFF & defaultColor));
        // Below 1078, an empty or "#"-prefixed color cannot be parsed by setButtonColor, so the
        // theme default is used in its place.
        if (PackInfoUtils.getMinPlatform() < 1078 && (TextUtils.isEmpty(cancelColor) || cancelColor.startsWith("#"))) {
            cancelColor = defaultTextColor;
        }

        title = params.getString("title");
        content = params.getString("content");
        confirmText = params.getString("confirmText");
        if (TextUtils.isEmpty(confirmText)) {
            confirmText = context.getResources().getString(StringIds4.confirm);
        }

        final ModalView modalView = new ModalView(context);
        TextView modalTitle = modalView.findViewById(ViewIds2.modal_title);
        modalTitle.setText(title);
        TextView modalContent = modalView.findViewById(ViewIds2.modal_content);
        modalContent.setText(content);
        Button btnCancel = modalView.findViewById(ViewIds2.cancel_button);
        btnCancel.setText(cancelText);
        if (isCancelShow) {
            setButtonColor(defaultColor, cancelColor, btnCancel);
            btnCancel.setOnClickListener(view -> onModalCancelClick(modalView, handler, view));
        } else {
            // With no cancel option, the button is taken out of its row, and the confirm button
            // gets the single-button background further down.
            LinearLayout buttonContainer = SystemUtils.cast(btnCancel.getParent(), LinearLayout.class, false);
            buttonContainer.removeView(btnCancel);
        }
        confirmColor = params.getString("confirmColor");
        if (PackInfoUtils.getMinPlatform() < 1078 && (TextUtils.isEmpty(confirmColor) || confirmColor.startsWith("#"))) {
            confirmColor = defaultTextColor;
        }
        Button btnConfirm = modalView.findViewById(ViewIds2.confirm_button);
        btnConfirm.setText(confirmText);
        setButtonColor(defaultColor, confirmColor, btnConfirm);

        if (!isCancelShow) {
            btnConfirm.setBackgroundDrawable(context.getResources().getDrawable(DialogColors.confirm_only_bg));
        }
        btnConfirm.setOnClickListener(view -> onModalConfirmClick(modalView, handler, view));
        gameRootView.addView(modalView);
    }

    private void onModalCancelClick(ModalView modalView, CocosGameHandle.GameCustomCommandHandle handler, View view) {
        gameRootView.removeView(modalView);
        pushModalResult(handler, false);
        handler.success();
    }

    private void onModalConfirmClick(ModalView modalView, CocosGameHandle.GameCustomCommandHandle handler, View view) {
        gameRootView.removeView(modalView);
        pushModalResult(handler, true);
        handler.success();
    }

    private void pushModalResult(CocosGameHandle.GameCustomCommandHandle handler, boolean isClickConfirm) {
        AppInfo2 appInfo = ActivityTracker.INSTANCE.getCurrentAppInfo();
        // When no current app info is available, the boolean-only result is pushed; at 1078 or
        // above the game gets {"confirm":true,"cancel":false} or the reverse.
        if (appInfo == null || appInfo.getMinPlatformVersion() < 1078) {
            handler.pushResult(isClickConfirm);
        } else {
            JSONObject result = new JSONObject();
            result.put("confirm", isClickConfirm);
            result.put("cancel", !isClickConfirm);
            handler.pushResult(result.toJSONString());
        }
    }

    /**
     * From 1078 on, the framework parses the color string and falls back to defaultColor. Below
     * that, the string must be six hex digits: "FF" is prepended as full alpha, so "FF0000"
     * becomes 0xFFFF0000, and a non-hex string makes BigInteger throw NumberFormatException.
     */
    private void setButtonColor(int defaultColor, String cancelColor, Button btnCancel) {
        if (PackInfoUtils.getMinPlatform() >= 1078) {
            btnCancel.setTextColor(QAResourceUtils.getColor(cancelColor, defaultColor));
        } else {
            BigInteger bi = new BigInteger("FF" + cancelColor, 16);
            btnCancel.setTextColor(bi.intValue());
        }
    }

    /**
     * Shows a toast from JSON with title or message, icon, image, duration in ms and mask. A
     * payload that is not a JSON object or has unreadable fields fails with "params error".
     */
    void showToast(String toastJson, final CocosGameHandle.GameCustomCommandHandle handler) throws JSONException {
        Object toastObj = JSON.parse(toastJson);
        if (!(toastObj instanceof JSONObject)) {
            handler.failure("params error");
            return;
        }
        JSONObject params = (JSONObject) toastObj;
        String title;
        String icon;
        String image;
        int duration;
        boolean isMask;
        try {
            title = params.getString("title");
            icon = params.getString("icon");
            image = params.getString("image");
            duration = params.getIntValue("duration");
            isMask = params.getBooleanValue("mask");
        } catch (JSONException | NumberFormatException e) {
            handler.failure("params error");
            return;
        }

        // "message" stands in for a missing title, and only in that case are durations 0 and 1
        // turned into 2000 ms and 3500 ms.
        if (TextUtils.isEmpty(title)) {
            title = params.getString("message");
            if (TextUtils.isEmpty(title)) {
                //未传title，也未传message
                handler.failure("title is null");
                return;
            } else {
                if (0 == duration) {
                    duration = 2000;
                } else if (1 == duration) {
                    duration = 3500;
                } else {
                    FastLogUtils.d("keep duration.");
                }
            }
        }

        final ToastView toastView = new ToastView(context, isMask);
        GifImageView qgToastLoading = toastView.findViewById(ViewIds2.toast_icon);
        TextView qgToastTitle = toastView.findViewById(ViewIds2.toast_title);

        // Without an image, the icon name chooses a built-in drawable: "loading", "none" (icon
        // hidden) or a default icon for any other value.
        if (TextUtils.isEmpty(image) || resourceBaseDir == null) {
            if ("loading".equals(icon)) {
                qgToastLoading.setImageResource(DialogColors.loading_icon);
            } else if ("none".equals(icon)) {
                qgToastLoading.setVisibility(View.INVISIBLE);
                qgToastLoading.setVisibility(View.GONE);
            } else {
                qgToastLoading.setImageResource(DialogColors.toast_default_icon);
            }
        } else {
            try {
                qgToastLoading.setImagePath(resourceBaseDir + image);
            } catch (Exception e) {
                FastLogUtils.e(TAG, image + " is invalid!");
                qgToastLoading.setVisibility(View.INVISIBLE);
                qgToastLoading.setVisibility(View.GONE);
            }
        }
        // With no icon, two title lines are allowed. Titles under 7 characters get one line, and
        // longer ones are cut to their first 7 characters, e.g. "Saving game" becomes "Saving ".
        if ("none".equals(icon)) {
            qgToastTitle.setMaxLines(2);
        } else if ((null == title) || (title.length() < 7)) {
            qgToastTitle.setMaxLines(1);
        } else {
            title = title.substring(0, 7);
        }
        // Only one toast is on screen at a time: the old one is removed, and its pending timer
        // cancelled, before the new view takes the slot.
        if (this.toastView != null) {
            this.toastView.dismiss();
        }
        qgToastTitle.setText(title);
        this.toastView = toastView;
        this.toastView.showForDuration(duration);
        displayType = DisplayType.SHOW_TOAST;
    }

    private enum DisplayType {
        SHOW_TOAST,
        SHOW_LOADING;
    }

    static class ModalView extends RelativeLayout {

        public ModalView(@NonNull Context context) {
            super(context);
            inflate(getContext(), LayoutIds5.modal_view, this);
        }

        @Override
        protected void onDetachedFromWindow() {
            super.onDetachedFromWindow();
        }
    }

    /**
     * Inner, not static, because dismissing has to clear the outer toastView and remove the view
     * from gameRootView.
     */
    class ToastView extends RelativeLayout {

        private final String TAG = ToastView.class.getSimpleName();

        /**
         * Non-null exactly while the view is shown; it acts as the shown flag and as the timer's
         * callback.
         */
        private Runnable dismissTask;

        private Handler handler;

        private boolean isMask;

        public ToastView(Context context, boolean isMask) {
            super(context);
            this.isMask = isMask;
            // A Handler built with no Looper binds to the creating thread's Looper, so the timeout
            // runs on that thread.
            handler = new Handler();
            inflate(getContext(), LayoutIds5.toast_view, this);
        }

        private void onDelayExpired() {
            // Dismisses the view held in the outer slot. Any earlier view had its task removed
            // when it was replaced, so this timer belongs to the current view.
            toastView.dismiss();
        }

        public void dismiss() {
            // A second dismiss, e.g. a timeout racing a hide command, only logs a warning.
            if (dismissTask == null) {
                FastLogUtils.w(TAG, "TostView is canceled!");
                return;
            }
            handler.removeCallbacks(dismissTask);
            dismissTask = null;
            toastView = null;
            gameRootView.removeView(this);
        }

        public void showForDuration(int timeout) {
            if (dismissTask != null) {
                FastLogUtils.w(TAG, "TostView is showed!");
                return;
            }
            dismissTask = this::onDelayExpired;
            gameRootView.addView(this);
            if (this.isMask) {
                // A masked toast makes the root view intercept input while shown;
                // onDetachedFromWindow switches this off however the view leaves.
                gameRootView.interceptActive = true;
            }
            handler.postDelayed(dismissTask, timeout);
        }

        @Override
        protected void onDetachedFromWindow() {
            super.onDetachedFromWindow();
            if (this.isMask) {
                gameRootView.interceptActive = false;
            }
        }

    }

    static class ActionSheetView extends RelativeLayout {
        public ActionSheetView(Context context) {
            super(context);
            inflate(getContext(), LayoutIds5.action_sheet_view, this);
        }

        @Override
        protected void onDetachedFromWindow() {
            super.onDetachedFromWindow();
        }
    }
}
