/*
 * Shows game-requested UI overlays (toasts, loading indicators, action sheets and modal dialogs)
 * on top of a GameRootView, parsing each request from a JSON string and reporting the outcome
 * through the supplied GameCustomCommandHandle. Each show method builds a view, wires its click
 * handlers to remove the view and push a result, then adds it to the root view. Loading is a toast
 * with forced settings, so both share the single toastView field, and the type field records which
 * kind is current so that hideLoading and hideToast dismiss only their own kind. Result formats
 * and color parsing switch on whether the minimum platform version is at least 1078.
 */
package com.huawei.fastapp.app.ui;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.cocos.game.CocosGameHandle;
import com.huawei.fastapp.R;
import com.huawei.fastapp.app.bean.AppInfo;
import com.huawei.fastapp.app.ui.widget.GifImageView;
import com.huawei.fastapp.app.utils.AppUtils;
import com.huawei.fastapp.core.PackageInfo;
import com.huawei.fastapp.core.QuickAppCommon;
import com.huawei.fastapp.utils.CommonUtils;
import com.huawei.fastapp.utils.FastLogUtils;
import com.taobao.weex.utils.WXResourceUtils;

import java.io.File;
import java.io.IOException;
import java.math.BigInteger;
import java.util.WeakHashMap;

class InterfaceInteraction {
    private final static String TAG = InterfaceInteraction.class.getSimpleName();
    /**
     * Max lines for the message: 2 when the icon is "none", 1 when a title shorter than 7
     * characters sits next to an icon.
     */
    private static final int MAX_LINES_NULL = 2;
    private static final int MAX_LINES_NOT_NULL = 1;
    /**
     * Container to which every overlay is added and from which it is removed; its needMask flag is
     * also set and cleared by ToastView.
     */
    private GameRootView gameRootView;
    private Context context;
    private String gameRootPath;
    /**
     * The toast currently on screen, or null; ToastView.cancel also clears it, so only one toast
     * or loading view is tracked at a time.
     */
    private ToastView toastView;
    /**
     * Set to SHOW_TOAST at the end of showToast and overwritten to SHOW_LOADING by showLoading
     * afterwards.
     */
    private TYPE type=TYPE.SHOW_TOAST;

    InterfaceInteraction(Context context, GameRootView gameRootView, AppInfo appInfo) {
        this.context = context;
        this.gameRootView = gameRootView;
        // The trailing slash lets relative image names be appended directly, e.g. "img/a.png"
        // becomes appPath + "/img/a.png".
        this.gameRootPath = appInfo.getAppPath() + "/";
    }

    /**
     * Canonicalizes both the app directory and the requested image, so ".." segments and symlinks
     * are resolved, and throws IOException when the image lands outside the directory, e.g.
     * "../other/x.png".
     */
    private String resolveImagePath(String image) throws IOException {
        File base = new File(gameRootPath).getCanonicalFile();
        File target = new File(base, image).getCanonicalFile();
        String basePath = base.getPath();
        // Comparing against base plus separator keeps a sibling such as "/data/game2/x.png" from
        // passing the check for base "/data/game".
        String prefix = basePath.endsWith(File.separator) ? basePath : basePath + File.separator;
        if (!target.getPath().startsWith(prefix)) {
            throw new IOException("image path is outside the app directory");
        }
        // Returns the joined path as given, not the canonical one; the canonical form is used only
        // for the check.
        return gameRootPath + image;
    }

    /**
     * Reports a modal result as a bare boolean when package info is missing or its minimum
     * platform version is below 1078; otherwise as JSON, e.g. true becomes
     * {"confirm":true,"cancel":false}.
     */
    private void pushModelResult(CocosGameHandle.GameCustomCommandHandle err, boolean result) {
        PackageInfo packageInfo = QuickAppCommon.INST.getPackageInfo();
        if (packageInfo == null || packageInfo.getMinPlatformVersion() < 1078) {
            err.pushResult(result);
        } else {
            JSONObject resultJson = new JSONObject();
            resultJson.put("confirm", result);
            resultJson.put("cancel", !result);
            err.pushResult(resultJson.toJSONString());
        }
    }

    void hideLoading() {
        if (toastView != null && type == TYPE.SHOW_LOADING) {
            toastView.cancel();
            toastView = null;
        }
    }

    void hideToast() {
        if (toastView != null && type == TYPE.SHOW_TOAST) {
            toastView.cancel();
            toastView = null;
        }
    }

    /**
     * Accepts 1 to 6 items; input that is not a JSON object returns without calling the handle at
     * all.
     */
    void showActionSheet(final CocosGameHandle.GameCustomCommandHandle err, String objStr) throws JSONException {
        Object parseObj = JSON.parse(objStr);
        if (!(parseObj instanceof JSONObject)) {
            return;
        }
        JSONObject jsonObject = (JSONObject) parseObj;
        JSONArray jsonArray = jsonObject.getJSONArray("itemList");
        String itemColor = jsonObject.getString("itemColor");
        // On older platforms the color must be bare hex digits, so a missing color or one starting
        // with "#" falls back to black "000000".
        if (AppUtils.getMinPlatform() < 1078) {
            if (null == itemColor || itemColor.startsWith("#")) {
                itemColor = "000000";
            }
        }
        if (jsonArray == null || jsonArray.size() <= 0) {
            err.failure("showActionSheet:fail parameter error: parameter.itemList should have at least 1 item;");
            return;
        }
        if (jsonArray.size() > 6) {
            err.failure("showActionSheet:fail parameter error: itemList should not be large than 6");
            return;
        }
        FastLogUtils.d("other case");
        final ActionSheetView actionSheetView = new ActionSheetView(context);
        final WeakHashMap<Button, Integer> itemButsMap = new WeakHashMap<>();
        // Tapping the sheet's background and the cancel button both remove the sheet and report
        // "showActionSheet:fail cancel".
        actionSheetView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gameRootView.removeView(actionSheetView);
                err.pushResult("showActionSheet:fail cancel");
                err.failure("showActionSheet:fail cancel");
            }
        });

        actionSheetView.findViewById(R.id.cancel_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gameRootView.removeView(actionSheetView);
                err.pushResult("showActionSheet:fail cancel");
                err.failure("showActionSheet:fail cancel");
            }
        });
        LinearLayout ll_item = (LinearLayout) actionSheetView.findViewById(R.id.item_layout);
        // Iterating backwards while inserting each button at index 0 keeps the original order: for
        // [A,B,C], C is added, then B before it, then A, giving A,B,C.
        for (int i = jsonArray.size() - 1; i >= 0; i--) {
            String text = jsonArray.getString(i);
            Button button = new Button(context);
            if (AppUtils.getMinPlatform() >= 1078) {
                button.setTextColor(WXResourceUtils.getColor(itemColor, Color.BLACK));
            } else {
                // Prefixing "FF" makes the color opaque: "000000" parses as 0xFF000000, and
                // intValue keeps the low 32 bits, giving the ARGB int for black.
                BigInteger bigInteger = new BigInteger(("FF") + itemColor, 16);
                button.setTextColor(bigInteger.intValue());
            }

            button.setText(text);
            Drawable drawable = context.getResources().getDrawable(R.drawable.show_action_sheet_button_background);
            button.setBackground(drawable);
            ll_item.addView(button, 0);
            // Maps each button to its item index so the shared click handler can find which item
            // was tapped.
            itemButsMap.put(button, i);
            button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int index = itemButsMap.get(v);
                    gameRootView.removeView(actionSheetView);
                    // Newer platforms receive {"tapIndex": n}; older ones receive the bare index.
                    if (AppUtils.getMinPlatform() >= 1078) {
                        JSONObject resultJson = new JSONObject();
                        resultJson.put("tapIndex", index);
                        err.pushResult(resultJson.toJSONString());
                    } else {
                        err.pushResult(index);
                    }
                    err.success();
                }
            });
        }
        gameRootView.addView(actionSheetView);
    }

    /**
     * Requires a non-empty title, then reuses showToast with the icon forced to "loading" and no
     * custom image, so the built-in loading drawable is shown.
     */
    void showLoading(String objStr, final CocosGameHandle.GameCustomCommandHandle err) throws JSONException {
        Object parseObj = JSON.parse(objStr);
        if (!(parseObj instanceof JSONObject)) {
            return;
        }
        JSONObject jsonObject = (JSONObject) parseObj;
        try {
            String title = jsonObject.getString("title");
            if (TextUtils.isEmpty(title)) {
                err.failure("showLoading title is empty");
                return;
            }
        } catch (JSONException e) {
            err.failure("showLoading fail");
            return;
        }
        jsonObject.put("icon", "loading");
        jsonObject.put("image", null);
        // A very large duration keeps the loading view up until hideLoading or another toast
        // cancels it.
        jsonObject.put("duration", 0x3FFFFFFF);
        showToast(jsonObject.toString(), err);
        // Must follow showToast, which sets type to SHOW_TOAST as its last step.
        type=TYPE.SHOW_LOADING;
    }

    /**
     * Builds a two-button or single-button modal; either button removes it, pushes the
     * confirm/cancel result through pushModelResult and calls success.
     */
    void showModal(final CocosGameHandle.GameCustomCommandHandle err, String objStr) throws JSONException {
        Object parseObj = JSON.parse(objStr);
        if (!(parseObj instanceof JSONObject)) {
            return;
        }
        JSONObject jsonObject = (JSONObject) parseObj;
        boolean showCancel = true;
        // The cancel button is hidden only when the key is present with an empty value or the
        // exact string "false"; any other value keeps it.
        if (jsonObject.containsKey("showCancel")) {
            String showCancelString = jsonObject.getString("showCancel");
            if (TextUtils.isEmpty(showCancelString) || "false".equals(showCancelString)) {
                showCancel = false;
            }
        }
        String cancelText = jsonObject.getString("cancelText");
        if (cancelText == null || TextUtils.isEmpty(cancelText)) {
            cancelText = context.getResources().getString(R.string.dialog_cancel);
        }
        String cancelColor = jsonObject.getString("cancelColor");
        if (AppUtils.getMinPlatform() < 1078) {
            if (null == cancelColor || cancelColor.startsWith("#")) {
                cancelColor = "000000";
            }
        }
        String titleText = jsonObject.getString("title");
        String confirmText = jsonObject.getString("confirmText");
        if (confirmText == null || TextUtils.isEmpty(confirmText)) {
            confirmText = context.getResources().getString(R.string.known_ok);
        }

        final ModalView modalView = new ModalView(context);
        TextView titleView = (TextView) modalView.findViewById(R.id.title);
        titleView.setText(titleText);
        String contentText = jsonObject.getString("content");
        TextView content = (TextView) modalView.findViewById(R.id.content);
        content.setText(contentText);
        Button cancel_button = (Button) modalView.findViewById(R.id.cancel_button);
        cancel_button.setText(cancelText);
        if (showCancel) {
            if (AppUtils.getMinPlatform() >= 1078) {
                cancel_button.setTextColor(WXResourceUtils.getColor(cancelColor, Color.BLACK));
            } else {
                BigInteger bigInteger = new BigInteger(("FF") + cancelColor, 16);
                cancel_button.setTextColor(bigInteger.intValue());
            }

            cancel_button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    gameRootView.removeView(modalView);
                    pushModelResult(err, false);
                    err.success();
                }
            });
        } else {
            // Without a cancel option the cancel button is removed from its LinearLayout parent,
            // leaving only confirm.
            LinearLayout parent = (LinearLayout) CommonUtils.cast(cancel_button.getParent(), LinearLayout.class, false);
            parent.removeView(cancel_button);
        }

        String confirmColor = jsonObject.getString("confirmColor");
        // Older platforms fall back to "576B95" for a missing or "#"-prefixed confirm color,
        // giving 0xFF576B95 below.
        if (AppUtils.getMinPlatform() < 1078) {
            if (null == confirmColor || confirmColor.startsWith("#")) {
                confirmColor = "576B95";
            }
        }
        Button confirm_button = (Button) modalView.findViewById(R.id.confirm_button);
        confirm_button.setText(confirmText);
        if (AppUtils.getMinPlatform() >= 1078) {
            // Newer platforms accept "#"-style colors and use #576B95 when the value cannot be
            // parsed.
            confirm_button.setTextColor(WXResourceUtils.getColor(confirmColor, WXResourceUtils.getColor("#576B95")));
        } else {
            BigInteger bigInteger = new BigInteger(("FF") + confirmColor, 16);
            confirm_button.setTextColor(bigInteger.intValue());
        }
        // A lone confirm button gets a background drawn for the single-button layout.
        if (!showCancel) {
            Drawable drawable = context.getResources().getDrawable(R.drawable.show_modal_single_confirm_background);
            confirm_button.setBackgroundDrawable(drawable);
        }
        confirm_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gameRootView.removeView(modalView);
                pushModelResult(err, true);
                err.success();
            }
        });
        gameRootView.addView(modalView);
    }

    /**
     * Parses title, icon, image, duration and mask, picks the image to show, then replaces any
     * current toast and schedules its dismissal after duration milliseconds.
     */
    void showToast(String objStr, CocosGameHandle.GameCustomCommandHandle err) throws JSONException {
        Object parseObj = JSON.parse(objStr);
        if (!(parseObj instanceof JSONObject)) {
            err.failure("params error");
            return;
        }
        JSONObject jsonObject = (JSONObject) parseObj;
        String title;
        String icon;
        String image;
        int duration;
        boolean needMask;
        try {
            title = jsonObject.getString("title");
            icon = jsonObject.getString("icon");
            image = jsonObject.getString("image");
            // With fastjson, a missing duration reads as 0 and a missing mask as false.
            duration = jsonObject.getIntValue("duration");
            needMask = jsonObject.getBooleanValue("mask");
        } catch (JSONException e) {
            err.failure("params error");
            return;
        }

        // An empty title falls back to "message"; only in that case are the durations 0 and 1
        // mapped to 2000 ms and 3500 ms, other values are kept as given.
        if (TextUtils.isEmpty(title)) {
            title = jsonObject.getString("message");
            if (TextUtils.isEmpty(title)){
                err.failure("title is null");
                return;
            }
            if (0 == duration) {
                duration = 2000;
            } else if (1 == duration) {
                duration = 3500;
            } else {
                FastLogUtils.d("keep duration.");
            }
        }
        ToastView toastView = new ToastView(context, needMask);

        GifImageView imageView = (GifImageView) toastView.findViewById(R.id.image);
        TextView message = (TextView) toastView.findViewById(R.id.message);
        // Without a custom image the icon picks the drawable: "loading", "none" (image hidden and
        // taking no space) or a success mark for anything else.
        if (TextUtils.isEmpty(image) || null == gameRootPath) {
            if ("loading".equals(icon)) {
                imageView.setImageResource(R.drawable.loading);
            } else if ("none".equals(icon)) {
                imageView.setVisibility(View.INVISIBLE);
                imageView.setVisibility(View.GONE);
            } else {
                imageView.setImageResource(R.drawable.success);
            }
        } else {
            // A custom image is resolved against the app directory; if resolution fails or is
            // rejected, the image is hidden and only the text remains.
            try {
                imageView.setImagePath(resolveImagePath(image));
            } catch (Exception e) {
                FastLogUtils.e(TAG,image+" is invalid!");
                imageView.setVisibility(View.INVISIBLE);
                imageView.setVisibility(View.GONE);
            }
        }

        // With an icon, titles of 7 or more characters are cut to their first 7 characters, e.g.
        // "Download done" becomes "Downloa".
        if ("none".equals(icon)) {
            message.setMaxLines(MAX_LINES_NULL);
        } else {
            if (null == title || title.length() < 7) {
                message.setMaxLines(MAX_LINES_NOT_NULL);
            } else {
                title = title.substring(0, 7);
            }
        }
        // Cancelling the old toast detaches it, which can clear gameRootView.needMask, so the flag
        // is set again when the new toast needs a mask.
        if (this.toastView != null) {
            this.toastView.cancel();
            if (needMask) {
                gameRootView.needMask = true;
            }
        }
        message.setText(title);
        this.toastView = toastView;
        this.toastView.show(duration);
        type=TYPE.SHOW_TOAST;
    }

    private enum TYPE{SHOW_TOAST,SHOW_LOADING}

    /**
     * Toast view that, when needMask is set, raises gameRootView.needMask on construction and
     * lowers it again on detach, and removes itself after a delay unless cancelled first.
     */
    class ToastView extends RelativeLayout {
        private final String TAG = ToastView.class.getSimpleName();
        private Runnable runnable;
        private Handler handler;
        private boolean needMask;

        public ToastView(Context context, boolean needMask) {
            super(context);
            this.needMask = needMask;
            // The Handler is bound to the looper of the thread that creates the view, so the
            // delayed dismissal runs on that thread.
            handler = new Handler();
            RelativeLayout.inflate(getContext(), R.layout.show_toast, this);
            if (this.needMask) {
                gameRootView.needMask = true;
            }
        }

        /**
         * Does nothing unless show has run and no cancel has happened since; otherwise stops the
         * pending timer, clears the outer toastView and removes this view.
         */
        public void cancel() {
            if (runnable == null) {
                FastLogUtils.w(TAG, "TostView is canceled!");
                return;
            }
            handler.removeCallbacks(runnable);
            runnable = null;
            toastView = null;
            gameRootView.removeView(this);
        }

        @Override
        protected void onDetachedFromWindow() {
            super.onDetachedFromWindow();
            if (needMask) {
                gameRootView.needMask = false;
            }
        }

        /**
         * Only the first call has effect; it adds the view to the root and posts the dismissal
         * after duration milliseconds.
         */
        public void show(int duration) {
            if (runnable != null) {
                FastLogUtils.w(TAG, "TostView is showed!");
                return;
            }
            runnable = new Runnable() {
                @Override
                public void run() {
                    // Dismisses through the outer toastView field, which showToast points at this
                    // view just before calling show.
                    toastView.cancel();
                }
            };
            gameRootView.addView(this);
            handler.postDelayed(runnable, duration);
        }
    }


    /**
     * Action sheet container inflated from show_action_sheet; showActionSheet fills its
     * item_layout and wires cancel_button.
     */
    static class ActionSheetView extends RelativeLayout {
        public ActionSheetView(Context context) {
            super(context);
            RelativeLayout.inflate(getContext(), R.layout.show_action_sheet, this);
        }

        @Override
        protected void onDetachedFromWindow() {
            super.onDetachedFromWindow();
        }
    }

    /**
     * Modal container inflated from show_modal; showModal fills its title, content and two
     * buttons.
     */
    static class ModalView extends RelativeLayout {
        public ModalView(@NonNull Context context) {
            super(context);
            RelativeLayout.inflate(getContext(), R.layout.show_modal, this);
        }

        @Override
        protected void onDetachedFromWindow() {
            super.onDetachedFromWindow();
        }
    }
}
