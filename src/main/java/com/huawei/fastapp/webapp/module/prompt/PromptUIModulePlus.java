/*
 * Implements the JS-facing toast, alert and prompt calls of a web-app module on top of the base
 * prompt module. showToast parses a JSON string and fails on a non-string message or a non-numeric
 * duration. It then trims the text with prepareMessage and decodes any image into mBitmap. Last,
 * createToast replaces the current ToastEntity with one built around a freshly inflated view. The
 * current toast is kept in toastEntity, so hideToast and onActivityPause can take it down early.
 * alert and prompt build non-cancelable AlertDialogs whose buttons report back through the JS
 * callback, and one shared errMsg object is overwritten by every toast call.
 */
package com.huawei.fastapp.webapp.module.prompt;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.huawei.fastapp.api.dialog.DialogParams;
import com.huawei.fastapp.api.dialog.DialogUtil;
import com.huawei.fastapp.api.module.prompt.PromptUIModule;
import com.huawei.fastapp.api.utils.FileUtil;
import com.huawei.fastapp.core.AppContext;
import com.huawei.fastapp.core.FastSDKInstance;
import com.huawei.fastapp.utils.FastLogUtils;
import com.huawei.webapp.R;
import com.huawei.quickapp.framework.QASDKInstance;
import com.huawei.quickapp.framework.annotation.JSMethod;
import com.huawei.quickapp.framework.bridge.JSCallback;
import com.huawei.quickapp.framework.common.Result;

import java.io.File;
import java.io.UnsupportedEncodingException;

public class PromptUIModulePlus extends PromptUIModule {
    private static final String TAG = PromptUIModulePlus.class.getSimpleName();
    /**
     * Key under which toast results are written into errMsg.
     */
    private static final String ERR_KEY = "errMsg";

    private static final String ICON = "icon";
    private static final String MASK = "mask";

    /**
     * Width and height in pixels of toasts that show an icon or image; icon "none" wraps its
     * content instead.
     */
    private static final int TOAST_VIEW_SIZE = 480;

    /**
     * Upper bound in pixels for both sides of a custom image; setAdjustViewBounds keeps its aspect
     * ratio within that box.
     */
    private static final int IMAGE_VIEW_MAX_SIZE = 200;

    // maximum message length in GBK bytes
    // 2*7 = 14 bytes
    private static final int TOAST_TEXT_LINE_LENGTH = 14;

    /**
     * Context of the SDK instance, set on each showToast before the toast is built; ToastEntity
     * casts it to Activity when it adds the view.
     */
    private Context mContext;

    /**
     * The toast currently tracked, or null; each new toast hides and replaces the old one, so at
     * most one is tracked.
     */
    private ToastEntity toastEntity;

    /**
     * Decoded image for the next toast; null when no image was given, the file is missing or
     * decoding failed.
     */
    private Bitmap mBitmap;

    /**
     * Shared result object: every toast call overwrites the same key and hands this one instance
     * to its callback.
     */
    private JSONObject errMsg = new JSONObject();

    /**
     * create custom view of toast
     */
    private View createCustomToastViewWithIcon(Context context, String message, String icon) {
        // Chooses the icon by name. "success" shows the check drawable in the square frame. "none"
        // removes the image and lets the frame wrap the text with side margins. Any other value,
        // which from showToast can only be "loading", keeps the square frame and spins the image
        // with the loading animation.
        LayoutInflater inflater = LayoutInflater.from(context);

        ViewGroup viewGroup = (ViewGroup) inflater.inflate(R.layout.webapp_toast, null);

        ImageView imageView = null;
        TextView textView = null;
        if (viewGroup != null) {
            imageView = viewGroup.findViewById(R.id.iv_content);
            textView = viewGroup.findViewById(R.id.tv_content);
        }

        if (imageView != null) {
            if ("success".equals(icon)) {
                imageView.setImageResource(R.drawable.success);
                resizeCustomViewSize(viewGroup);
            } else if ("none".equals(icon)) {
                imageView.setVisibility(View.GONE);
                resizeFitCustomView(viewGroup);
            } else {
                resizeCustomViewSize(viewGroup);
                imageView.startAnimation(AnimationUtils.loadAnimation(context, R.anim.loading_dialog));
            }
        }

        if (textView != null) {
            textView.setText(message);
        }

        return viewGroup;
    }

    private View createCustomToastViewWithImage(Bitmap bitmap, Context context, String message) {
        ImageView imageView = null;
        TextView textView = null;

        // The frame is always square here, even without a bitmap; a null bitmap makes the image
        // INVISIBLE rather than GONE, so its space stays reserved.
        LayoutInflater inflater = LayoutInflater.from(context);
        View viewGroup = inflater.inflate(R.layout.webapp_toast, null);
        if (viewGroup != null) {
            resizeCustomViewSize(viewGroup);
            imageView = viewGroup.findViewById(R.id.iv_content);
            textView = viewGroup.findViewById(R.id.tv_content);
        }

        if (bitmap != null) {
            // When the layout has no image view the bitmap cannot be shown, so it is recycled at
            // once.
            if (imageView != null) {
                imageView.setAdjustViewBounds(true);
                imageView.setImageBitmap(bitmap);
                imageView.setMaxHeight(IMAGE_VIEW_MAX_SIZE);
                imageView.setMaxWidth(IMAGE_VIEW_MAX_SIZE);
            } else {
                // donot use bitmap anymore
                bitmap.recycle();
            }
        } else {
            if (imageView != null) {
                imageView.setVisibility(View.INVISIBLE);
            }
        }

        if (textView != null) {
            textView.setText(message);
        }

        return viewGroup;
    }

    /**
     * create and show a toast, hiding the previous one
     *
     * @param image String
     * @param message String
     * @param icon String
     * @param duration int
     * @param mask boolean
     */
    private void createToast(String image, String message, String icon, int duration, boolean mask) {
        // The old toast must be hidden before being dropped: with a mask it set FLAG_NOT_TOUCHABLE
        // on the window, and only its hide() clears that flag.
        if (toastEntity != null) {
            toastEntity.hide();
            toastEntity = null;
        }

        toastEntity = ToastEntity.create(mContext, message);
        toastEntity.setDuration(duration);
        toastEntity.setMask(mask);
        View view;
        // The layout follows the image string, not the bitmap: an image that was given but could
        // not be read still gets the image layout, with the picture left invisible.
        if (!TextUtils.isEmpty(image)) {
            view = createCustomToastViewWithImage(mBitmap, mContext, message);
        } else {
            view = createCustomToastViewWithIcon(mContext, message, icon);
        }
        if (view != null) {
            toastEntity.setView(view);
        }
        // show() adds the view to the activity content and, when it is visible or masked,
        // schedules hide() after duration milliseconds.
        toastEntity.show();
    }

    private Bitmap prepareImage(AppContext context, String image) {
        // context is only checked for null; the path itself is resolved through mWXSDKInstance. A
        // missing file yields null, and an out-of-memory decode is logged and also yields null, so
        // the toast still appears.
        if (TextUtils.isEmpty(image) || context == null) {
            return null;
        }
        String imagePath = FileUtil.transformToPath(mWXSDKInstance, image);
        Bitmap bitmap = null;
        if (imagePath != null) {
            try {
                File imageFile = new File(imagePath);
                if (imageFile.exists()) {
                    bitmap = BitmapFactory.decodeFile(imagePath);
                }
            } catch (NullPointerException | OutOfMemoryError e) {
                FastLogUtils.e(TAG, "parse image failed. msg:" + e.getMessage());
            }
        }

        return bitmap;
    }

    private String prepareMessage(String message, String image, String icon) {
        // Two trimming rules. Text-only toasts (no image, icon "none") keep at most two lines.
        // Every other toast keeps a prefix of at most 14 GBK bytes, where ASCII counts one byte
        // and common Chinese characters two.
        if (TextUtils.isEmpty(message)) {
            return message;
        }

        // Example: "a\nb\nc" becomes "a", the platform line separator, then "b"; two or fewer
        // lines are returned untouched.
        if (TextUtils.isEmpty(image) && "none".equals(icon)) {
            // for case icon = none
            // only support 2 rows
            String[] lines = message.split("\n");
            if (lines.length > 2) {
                message = lines[0] + System.lineSeparator() + lines[1];
            }

            return message;
        }

        // for icon not none
        // truncate text to the byte limit
        StringBuilder msgBuilder = new StringBuilder();
        try {
            if (message.getBytes("GBK").length <= TOAST_TEXT_LINE_LENGTH) {
                msgBuilder.append(message);
                return msgBuilder.toString();
            }

            // Example: "a" followed by eight Chinese characters is 17 bytes. "a" brings count to 1
            // and six Chinese characters reach 13. The next makes 15 and is not appended, and the
            // loop stops because count is no longer below 14, leaving 7 characters and 13 bytes.
            // Pure ASCII keeps its first 14 characters.
            for (int i = 0, count = 0; i < TOAST_TEXT_LINE_LENGTH && count < TOAST_TEXT_LINE_LENGTH; i++) {
                String subMsg = String.valueOf(message.charAt(i));
                count += subMsg.getBytes("GBK").length;
                if (count <= TOAST_TEXT_LINE_LENGTH) {
                    msgBuilder.append(subMsg);
                }
            }
        } catch (UnsupportedEncodingException e) {
            // If GBK is unsupported, whatever was built so far is returned; that is an empty
            // string when the first length check throws.
            FastLogUtils.e(TAG, "fail to get message len in GBK");
        }

        return msgBuilder.toString();
    }

    private void resizeCustomViewSize(View view) {
        // Square 480 by 480 pixel frame, centred in its parent FrameLayout.
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(TOAST_VIEW_SIZE, TOAST_VIEW_SIZE);
        layoutParams.gravity = Gravity.CENTER;
        view.setLayoutParams(layoutParams);
    }

    private void resizeFitCustomView(View view) {
        // Wraps the text and keeps 48 pixels from the start and end edges, centred in the parent.
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
                FrameLayout.LayoutParams.WRAP_CONTENT);
        layoutParams.gravity = Gravity.CENTER;
        layoutParams.setMarginStart(48);
        layoutParams.setMarginEnd(48);
        view.setLayoutParams(layoutParams);
    }

    @JSMethod(uiThread = true)
    public void alert(JSONObject param, final JSCallback callback) {
        // Defaults are no title, empty content and the localized confirm label; each key absent
        // from param, or a null param, keeps its default.
        String title = "";
        String content = "";
        String okButtonText = mWXSDKInstance.getContext().getResources().getString(R.string.album_confirm);
        if (param != null) {
            if (param.containsKey("title")) {
                title = param.getString("title");
            }
            if (param.containsKey("content")) {
                content = param.getString("content");
            }
            if (param.containsKey("buttonText")) {
                okButtonText = param.getString("buttonText");
            }
        }
        AlertDialog.Builder dialog = DialogUtil.get(mWXSDKInstance.getContext());
        // With no content, the title is shown as the message body and the dialog gets no title.
        if (TextUtils.isEmpty(content)) {
            dialog.setMessage(title);
        } else {
            dialog.setTitle(title);
            dialog.setMessage(content);
        }
        dialog.setPositiveButton(okButtonText, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (callback != null) {
                    callback.invoke(Result.builder().success());
                }
            }
        });
        AlertDialog alertDialog = dialog.create();
        // The dialog can be closed only by its button, so success is reported only through that
        // click.
        alertDialog.setCanceledOnTouchOutside(false);
        alertDialog.setCancelable(false);
        try {
            alertDialog.show();
            alertDialog.getButton(AlertDialog.BUTTON_POSITIVE).setTextColor(
                    mWXSDKInstance.getContext().getResources().getColor(R.color.webapp_dialog_confirm_color));
        } catch (RuntimeException e) {
            if (callback != null) {
                callback.invoke(Result.builder().fail());
            }
        }
    }

    @Override
    protected DialogParams getDialogEntityInstance() {
        // Without an SDK instance a default DialogEntityPlus is returned; otherwise it receives
        // the platform's localized OK and Cancel labels.
        return (mWXSDKInstance == null) ? new DialogEntityPlus()
                : new DialogEntityPlus(mWXSDKInstance.getContext().getResources()
                .getString(android.R.string.ok), mWXSDKInstance.getContext().getResources()
                .getString(android.R.string.cancel));
    }

    /**
     * Does nothing when either argument is null. inputValue is the EditText's text as a string.
     */
    public void handlePromptCallBack(EditText promptInput, boolean ok, JSCallback callback) {
        // Reports {"ok": true for confirm or false for cancel, "inputValue": field text} as a
        // success in both cases.
        if (callback == null || promptInput == null) {
            return;
        }

        JSONObject result = new JSONObject();
        result.put("ok", ok);
        result.put("inputValue", promptInput.getText().toString());
        callback.invoke(Result.builder().success(result));
    }

    /**
     * hide toast
     *
     * @param param String
     * @param callback JSCallback
     */
    @JSMethod(promise = false, uiThread = true)
    public void hideToast(String param, JSCallback callback) {
        // Only a toast whose view is still shown counts. After its timed hide, or when nothing was
        // shown, the call reports that the toast cannot be found.
        if (toastEntity != null && toastEntity.isShowing()) {
            toastEntity.hide();
            toastEntity = null;
            errMsg.put(ERR_KEY, "hideToast: ok");
            callback.invoke(Result.builder().success(errMsg));
        } else {
            errMsg.put(ERR_KEY, "hideToast: fail, toast cannot be found.");
            callback.invoke(Result.builder().fail(errMsg));
        }
    }

    @Override
    public void onActivityPause() {
        // Taking the toast down on pause also clears a mask's untouchable window flag, and it
        // drops the reference, so a later hideToast reports failure.
        super.onActivityPause();
        if (toastEntity != null && toastEntity.isShowing()) {
            toastEntity.hide();
            toastEntity = null;
        }
    }

    @JSMethod(uiThread = true)
    public void prompt(JSONObject param, final JSCallback callback) {
        String title = "";
        // Defaults are the localized prompt message, confirm and cancel labels, and text aligned
        // to the view start.
        String message = mWXSDKInstance.getContext().getResources().getString(R.string.web_dialog_prompt);
        String placeholder = "";
        String okButtonText = mWXSDKInstance.getContext().getResources().getString(R.string.album_confirm);
        String cancelButtonText = mWXSDKInstance.getContext().getResources().getString(R.string.album_cancel);
        int gravity = Gravity.START;
        int align = View.TEXT_ALIGNMENT_VIEW_START;

        if (param != null) {
            if (param.containsKey("title")) {
                title = param.getString("title");
            }
            if (param.containsKey("message")) {
                message = param.getString("message");
            }
            // Read without containsKey: a missing key gives null, which setPromptPlaceHolder
            // treats like an empty string.
            placeholder = param.getString("placeholder");
            if (param.containsKey("align")) {
                String alignStr = param.getString("align");
                // Only "center" and "right" change the layout; any other string, "left" included,
                // keeps start alignment.
                switch (alignStr) {
                    case "center":
                        gravity = Gravity.CENTER;
                        align = View.TEXT_ALIGNMENT_CENTER;
                        break;

                    case "right":
                        gravity = Gravity.END;
                        align = View.TEXT_ALIGNMENT_VIEW_END;
                        break;

                    default:
                        // use default gravity and align value
                        break;
                }

            }
            if (param.containsKey("okButtonText")) {
                okButtonText = param.getString("okButtonText");
            }

            if (param.containsKey("cancelButtonText")) {
                cancelButtonText = param.getString("cancelButtonText");
            }
        }

        AlertDialog.Builder builder = DialogUtil.get(mWXSDKInstance.getContext());
        builder.setTitle(title);
        builder.setMessage(message);
        LayoutInflater inflater = LayoutInflater.from(mWXSDKInstance.getContext());
        View promptView = inflater.inflate(R.layout.webapp_prompt_layout, null);
        // Both button listeners capture this same EditText and read its text at click time.
        final EditText text = promptView.findViewById(R.id.id_input);
        builder.setPositiveButton(okButtonText, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                handlePromptCallBack(text, true, callback);
            }
        });
        builder.setNegativeButton(cancelButtonText, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                handlePromptCallBack(text, false, callback);
            }
        });
        setPromptPlaceHolder(text, placeholder);
        builder.setView(promptView);

        AlertDialog dialog = builder.create();
        dialog.setCanceledOnTouchOutside(false);
        // Not cancelable, so the dialog closes only through one of its buttons, and each of them
        // reports back.
        dialog.setCancelable(false);

        // align the message text
        try {
            dialog.show();
            // The message view is looked up after show(), when the dialog content exists.
            TextView messageView = dialog.findViewById(android.R.id.message);
            if (messageView != null) {
                messageView.setTextAlignment(align);
                // Layout gravity is changed only when there is no title; with a title, only the
                // text alignment inside the view applies.
                if (TextUtils.isEmpty(title)) {
                    LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) messageView.getLayoutParams();
                    params.gravity = gravity;
                }
            }
        } catch (RuntimeException e) {
            // A runtime failure while showing or aligning is reported to the JS side as a failed
            // call.
            if (callback != null) {
                callback.invoke(Result.builder().fail());
            }
        }
    }

    public void setPromptPlaceHolder(final EditText text, String placeholder) {
        // A null or empty placeholder leaves the layout's own hint in place.
        if (TextUtils.isEmpty(placeholder)) {
            return;
        }
        text.setHint(placeholder);
    }

    /**
     * show toast
     *
     * @param param String
     * @param callback JSCallback
     */
    @JSMethod(promise = false, uiThread = true)
    public void showToast(String param, final JSCallback callback) {
        // Defaults are no image, empty message, "success" icon, no mask and 1500 ms. A null or
        // empty param skips parsing and prepareMessage, which shows an empty success toast.
        String image = null;
        String message = "";
        String icon = "success";
        boolean mask = false;
        int duration = 1500;

        if (!TextUtils.isEmpty(param)) {
            JSONObject paramObj = JSON.parseObject(param);
            if (paramObj.containsKey("message")) {
                Object messageObj = paramObj.get("message");
                if (messageObj instanceof String) {
                    message = paramObj.getString("message");
                } else {
                    errMsg.put(ERR_KEY, "showToast: fail, parameter title should be String.");
                    callback.invoke(Result.builder().fail(errMsg));
                    return;
                }
            }
            if (paramObj.containsKey(ICON)) {
                String iconStr = paramObj.getString(ICON);
                // Only "loading" and "none" are accepted; any other icon value falls back to
                // "success".
                if ("loading".equals(iconStr) || "none".equals(iconStr)) {
                    icon = iconStr;
                }
            }
            if (paramObj.containsKey("image")) {
                image = paramObj.getString("image");
            }
            if (paramObj.containsKey(MASK)) {
                // A mask that is not a Boolean is ignored, unlike message and duration, which fail
                // the call.
                Object maskObj = paramObj.get(MASK);
                if (maskObj instanceof Boolean) {
                    mask = paramObj.getBoolean(MASK);
                }
            }
            if (paramObj.containsKey("duration")) {
                Object durationObj = paramObj.get("duration");
                if (durationObj instanceof Number) {
                    // Any Number is accepted and converted to an int by getInteger.
                    duration = paramObj.getInteger("duration");
                } else {
                    errMsg.put(ERR_KEY, "showToast: fail, parameter duration should be Number.");
                    callback.invoke(Result.builder().fail(errMsg));
                    return;
                }
            }

            // Trimming uses the final icon and image, so the two-line rule applies only to
            // text-only toasts with icon "none".
            message = prepareMessage(message, image, icon);
        }

        AppContext context = null;
        // An AppContext exists only for a FastSDKInstance. Otherwise context stays null and
        // prepareImage returns null, so an image toast shows no picture.
        if (mWXSDKInstance instanceof FastSDKInstance) {
            context = ((FastSDKInstance) mWXSDKInstance).getAppContext();
        }
        // createToast reads mContext and mBitmap from these fields, so both must be set before it
        // runs.
        mContext = mWXSDKInstance.getContext();
        mBitmap = prepareImage(context, image);
        createToast(image, message, icon, duration, mask);

        // Success is reported as soon as the toast is requested, not when it hides.
        errMsg.put(ERR_KEY, "showToast: ok.");
        callback.invoke(Result.builder().success(errMsg));
    }
}
