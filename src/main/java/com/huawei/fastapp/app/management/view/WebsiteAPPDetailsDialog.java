/*
 * Builds and shows the details dialog for a website-type app. Each public entry point inflates the
 * same layout and fills in the name, the shown URL and an icon, then builds an AlertDialog.
 * showDetailsWithConfirm shows that dialog at once. showDetailsWithProgress and
 * showDetailsWithNetworkCheck first show a spinner dialog and fetch pop configuration on a
 * ThreadPoolManager task. They then chain into requestShareInfo, which fills the one-sentence
 * area, picks the final detail text and shows the dialog. These paths share state through static
 * fields: the sentence views of the last dialog built, and the pop text parsed from the last
 * config response.
 */
package com.huawei.fastapp.app.management.view;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.bumptech.glide.Glide;
import com.huawei.fastapp.R;
import com.huawei.fastapp.api.dialog.DialogUtil;
import com.huawei.fastapp.app.http.base.BaseHttpRequest;
import com.huawei.fastapp.app.management.bean.RpkInfo;
import com.huawei.fastapp.app.management.server.IntegrateDataRequest;
import com.huawei.fastapp.app.share.bean.ShareInfoResponseBean;
import com.huawei.fastapp.app.share.http.ShareInfoHttpRequest;
import com.huawei.fastapp.app.thirdparty.glide.FastAppCircleCrop;
import com.huawei.fastapp.app.utils.BitmapUtils;
import com.huawei.fastapp.utils.CommonUtils;
import com.huawei.fastapp.utils.FastLogUtils;
import com.huawei.quickgame.quickmodule.utils.NetworkStatusUtils;
import com.huawei.fastapp.app.management.ThreadPoolManager;

/**
 * 网站应用详情弹窗
 */
public class WebsiteAPPDetailsDialog {
    /**
     * Set by showDetailsWithProgress and showDetailsWithNetworkCheck to the sentence views of the
     * dialog they just inflated. requestShareInfo writes to them from its callbacks, so one of
     * those methods must run first. The writes always reach the most recently built dialog,
     * whichever dialog the request belongs to.
     */
    private static TextView sentenceView;
    private static LinearLayout sentenceContainer;
    /**
     * Holds the pop text parsed from the last config response and is read by requestShareInfo. It
     * stays set across calls. A later request that fails, or whose response has no
     * appPopConfig.data, leaves the earlier value in place.
     */
    private static String detailPopText = "";
    private static final String TAG = "WebsiteAPPDetailsDialog";

    public static final int TYPE_DEFAULT = 0;
    public static final int TYPE_NORMAL = 1;

    public static final int TYPE_NONE = 0;
    public static final int TYPE_SHARED = 1;
    public static final int TYPE_PAID = 2;


    /**
     * 跳转详情页弹窗显示事件
     *
     * @param activity 　上下文环境
     * @param item     打开的对象
     */
    public static void showDetailsWithProgress(Activity activity, final RpkInfo item,
            final OpenOnClickListener onClickListener) {
        // Returns without building anything when the activity is null, finishing or destroyed,
        // because a dialog cannot be attached to such an activity.
        if (activity == null || activity.isDestroyed() || activity.isFinishing()) {
            FastLogUtils.w(TAG, "params is null");
            return;
        }

        LayoutInflater layoutInflater = LayoutInflater.from(activity);
        // checkedCast is called with false as its last argument, and the result is dereferenced
        // right away. The layout's root view must therefore be a LinearLayout.
        final LinearLayout mDetailView = CommonUtils.checkedCast(
                layoutInflater.inflate(R.layout.website_app_details_dialog, null), LinearLayout.class, false);

        ImageView logoImage = mDetailView.findViewById(R.id.app_icon);
        TextView titleText = mDetailView.findViewById(R.id.app_name);
        titleText.setText(item.getAppName());
        // Publishes this dialog's sentence views through the static fields, so that
        // requestShareInfo's callbacks can update them later.
        sentenceView = mDetailView.findViewById(R.id.one_sentence_text);
        sentenceContainer = mDetailView.findViewById(R.id.one_sentence_layout);
        TextView url = mDetailView.findViewById(R.id.detail_url);
        url.setText(item.getShowDetailUrl());
        final TextView detailText = mDetailView.findViewById(R.id.detail_text);
        // The icon source is chosen in order. A non-empty icon URL is loaded by Glide. Otherwise a
        // non-empty icon string is decoded into a round bitmap. An empty string, or a decode that
        // returns null, falls back to the bundled default icon. Each Glide load is circle-cropped
        // and shows a placeholder until it is ready.
        if (TextUtils.isEmpty(item.getIconUrl())) {
            String iconStr = item.getIconStr();
            if (TextUtils.isEmpty(iconStr)) {
                Glide.with(activity)
                        .load(R.drawable.default_app_icon)
                        .placeholder(R.drawable.app_icon_placeholder)
                        .transform(new FastAppCircleCrop())
                        .into(logoImage);
            } else {
                Bitmap icon = BitmapUtils.decodeRoundAppIconLargeSize(activity, iconStr);
                if (icon != null) {
                    logoImage.setImageDrawable(new RoundedImageDrawable(activity, icon));
                } else {
                    Glide.with(activity)
                            .load(R.drawable.default_app_icon)
                            .placeholder(R.drawable.app_icon_placeholder)
                            .transform(new FastAppCircleCrop())
                            .into(logoImage);
                }
            }
        } else {
            Glide.with(activity)
                    .load(item.getIconUrl())
                    .placeholder(R.drawable.app_icon_placeholder)
                    .transform(new FastAppCircleCrop())
                    .into(logoImage);
        }

        AlertDialog.Builder builder = DialogUtil.createAlertBuilder(activity);
        builder.setView(mDetailView);
        // Exemption type 2 uses the item's own pop string when it is non-null and non-empty, and
        // website_detail_text otherwise.
        if (2 == item.getExemptionType()) {
            if (item.getDetailPopStr() != null && !item.getDetailPopStr().equals("")) {
                detailText.setText(item.getDetailPopStr());
            } else {
                detailText.setText(activity.getApplicationContext().getResources().getString(R.string.website_detail_text));
            }
        } else {
            // For any other type, the text chosen here for type 0 versus the rest is replaced by
            // the block just below. That block again picks the pop string or website_detail_text.
            // For example, type 0 with pop string "abc" ends as "abc", and type 0 with an empty
            // pop string ends as website_detail_text.
            if (item.getExemptionType() == 0) {
                detailText.setText(activity.getApplicationContext().getResources().getString(R.string.website_detail_type_default_text));
            } else {
                detailText.setText(activity.getApplicationContext().getResources().getString(R.string.website_detail_text));
            }

            if (item.getDetailPopStr() != null && !item.getDetailPopStr().isEmpty()) {
                detailText.setText(item.getDetailPopStr());
            } else {
                detailText.setText(activity.getApplicationContext().getResources().getString(R.string.website_detail_text));
            }

        }

        // The detail text stays hidden in this variant, even though requestShareInfo sets its text
        // again before the dialog is shown.
        detailText.setVisibility(View.GONE);

        // Only a close button is added, with no listener, so tapping it just dismisses the dialog.
        builder.setNegativeButton(R.string.detail_dialog_close, null);

        // The details dialog is created now but shown only later, by requestShareInfo, once the
        // share request succeeds.
        final AlertDialog dialog = builder.create();
        if (dialog == null) {
            FastLogUtils.e(TAG, "alertDialog is null");
            return;
        }

        // Touches outside the dialog do not dismiss it. The dialog stays cancelable by the back
        // key.
        dialog.setCanceledOnTouchOutside(false);

        // A separate title-less dialog with a transparent background and a bare ProgressBar serves
        // as the loading indicator. It is shown before the background task starts and is dismissed
        // by each requestShareInfo callback.
        final Dialog mProgressDialog = new Dialog(activity);
        mProgressDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        mProgressDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        View progressView = new ProgressBar(activity);
        TypedValue typedValue = new TypedValue();
        progressView.getContext().getTheme()
                .resolveAttribute(android.R.attr.progressBarStyleLarge, typedValue, true);
        mProgressDialog.setContentView(progressView);
        mProgressDialog.show();
        // The pop-config request is started from a ThreadPoolManager task instead of directly on the
        // calling thread.
        ThreadPoolManager.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                // Requests data of type 1. All three outcomes (fail, HTTP error, success) continue
                // into requestShareInfo, so the share request runs whatever happens here.
                IntegrateDataRequest request = new IntegrateDataRequest(activity);
                request.requestData(1, new IntegrateDataRequest.IntegrateDataCallback<String>() {

                    @Override
                    public void onFail2(long requestId, int errCode, String message) {
                        FastLogUtils.d(TAG, "-----result------onFail---->" + message);
                        requestShareInfo(activity, item, mProgressDialog, detailText, dialog);
                    }

                    @Override
                    public void onHttpError2(long requestId, int errCode, @Nullable Throwable throwable) {
                        FastLogUtils.d(TAG, "-----result----onHttpError------>" + errCode);
                        requestShareInfo(activity, item, mProgressDialog, detailText, dialog);
                    }

                    @Override
                    public void onSuccess3(long requestId, String content) {
                        FastLogUtils.d(TAG, "-----result-----onSuccess----->" + content);
                        try {
                            // Expects an object like
                            // {"appPopConfig":{"data":{"detailPopStr":"x"}}}, which stores "x". If
                            // data exists but the key does not, null is stored, and
                            // requestShareInfo treats null as empty. If appPopConfig or data is
                            // missing, the stored value is left unchanged.
                            JSONObject contentObj = JSON.parseObject(content);
                            if (contentObj != null && contentObj.getJSONObject("appPopConfig") != null
                                && contentObj.getJSONObject("appPopConfig").getJSONObject("data") != null) {
                                setDetailPopText(contentObj.getJSONObject("appPopConfig")
                                    .getJSONObject("data")
                                    .getString("detailPopStr"));
                            }
                            requestShareInfo(activity, item, mProgressDialog, detailText, dialog);
                        } catch (JSONException | com.alibaba.fastjson2.JSONException | ClassCastException exception) {
                            // Malformed content, or a field of the wrong type, is only logged, and
                            // the flow continues to the share request just as on failure.
                            FastLogUtils.d(TAG,"JSONObject error");
                            requestShareInfo(activity, item, mProgressDialog, detailText, dialog);
                        }
                    }
                });
            }
        });
    }

    /**
     * 跳转详情页弹窗显示事件（没进度）
     *
     * @param activity 　上下文环境
     * @param item     打开的对象
     */
    public static void showDetailsWithConfirm(Activity activity, final RpkInfo item,
        final OpenOnClickListener onClickListener) {
        // Builds and shows the dialog at once, with no network request and no spinner. It leaves
        // the static sentence views and the stored pop text untouched.
        if (activity != null && !activity.isDestroyed() && !activity.isFinishing()) {
            LayoutInflater layoutInflater = LayoutInflater.from(activity);
            LinearLayout mDetailView = CommonUtils.checkedCast(
                layoutInflater.inflate(R.layout.website_app_details_dialog, null),
                LinearLayout.class,
                false);

            ImageView logoImage = mDetailView.findViewById(R.id.app_icon);
            TextView titleText = mDetailView.findViewById(R.id.app_name);
            TextView url = mDetailView.findViewById(R.id.detail_url);
            url.setText(item.getShowDetailUrl());

            titleText.setText(item.getAppName());
            // Same icon order as the other variants: icon URL first, then the decoded icon string,
            // then the bundled default icon.
            if (TextUtils.isEmpty(item.getIconUrl())) {
                String iconStr = item.getIconStr();
                if (TextUtils.isEmpty(iconStr)) {
                    Glide.with(activity)
                        .load(R.drawable.default_app_icon)
                        .placeholder(R.drawable.app_icon_placeholder)
                        .transform(new FastAppCircleCrop())
                        .into(logoImage);
                } else {
                    Bitmap icon = BitmapUtils.decodeRoundAppIconLargeSize(activity, iconStr);
                    if (icon != null) {
                        logoImage.setImageDrawable(new RoundedImageDrawable(activity, icon));
                    } else {
                        Glide.with(activity)
                            .load(R.drawable.default_app_icon)
                            .placeholder(R.drawable.app_icon_placeholder)
                            .transform(new FastAppCircleCrop())
                            .into(logoImage);
                    }
                }
            } else {
                Glide.with(activity)
                    .load(item.getIconUrl())
                    .placeholder(R.drawable.app_icon_placeholder)
                    .transform(new FastAppCircleCrop())
                    .into(logoImage);
            }

            // 隐藏动态文案展示区域
            TextView sentencePopView = mDetailView.findViewById(R.id.detail_text);
            sentencePopView.setVisibility(View.GONE);

            AlertDialog.Builder builder = DialogUtil.createAlertBuilder(activity);
            builder.setView(mDetailView);
            // Cancel just dismisses the dialog. Open forwards to onClickListener when one was
            // given, and the dialog is then dismissed as usual for AlertDialog buttons.
            builder.setNegativeButton(R.string.detail_dialog_cancel, null);
            builder.setPositiveButton(activity.getString(R.string.detail_dialog_open), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    if (onClickListener != null) {
                        onClickListener.onClick();
                    }
                }
            });
            Dialog dialog = builder.create();
            if (dialog == null) {
                FastLogUtils.e(TAG, "alertDialog is null");
                return;
            }
            // Outside touches do not close this dialog either. Unlike the progress variants, it is
            // shown immediately after creation.
            dialog.setCanceledOnTouchOutside(false);
            dialog.show();
        } else {
            FastLogUtils.w(TAG, "params is null");
        }
    }

    /**
     * Stores the text in the shared static field and returns the same value.
     */
    static String setDetailPopText(String text) {
        detailPopText = text;
        return text;
    }

    static String getDetailPopText() {
        return detailPopText;
    }

    /**
     * Callback run when the user taps the open button in the confirm and network-check dialogs.
     * Callers may pass null, and the button then only dismisses the dialog.
     */
    public interface OpenOnClickListener {
        void onClick();
    }


    // 请求分享信息，完成后关闭进度框并显示详情弹窗
    static void requestShareInfo(Activity activity, final RpkInfo item, final Dialog mProgressDialog, final TextView detailText, final AlertDialog dialog) {
        // Looks up share info by the item's package name. Its callbacks finish the flow started by
        // the two progress variants: they update the sentence area, remove the spinner and, on
        // success only, show the details dialog.
        ShareInfoHttpRequest request = new ShareInfoHttpRequest(activity);
        request.requestShareInfo(item.getPackageName(),new BaseHttpRequest.RequestCallback<ShareInfoResponseBean>() {
            @Override
            public void onSuccess(ShareInfoResponseBean result) {
                // A null result leaves the sentence area as laid out. A result with data shows its
                // one-sentence text and makes the area visible. A result flagged as having no data
                // hides the area.
                if (result != null) {
                    if (!result.isNoData()) {
                        sentenceView.setText(result.getOneSentence());
                        sentenceContainer.setVisibility(View.VISIBLE);
                    } else {
                        sentenceContainer.setVisibility(View.GONE);
                    }
                }
                // The spinner is dismissed in every callback. The isShowing check skips the
                // dismiss when the spinner is no longer showing.
                if (mProgressDialog.isShowing()) {
                    mProgressDialog.dismiss();
                }
                // Final detail text: the stored pop text when it is non-empty (null counts as
                // empty), otherwise website_detail_default_text. This overwrites whatever text the
                // caller set before the request.
                if (!TextUtils.isEmpty(getDetailPopText())) {
                    detailText.setText(getDetailPopText());
                } else {
                    detailText.setText(activity.getApplicationContext().getResources().getString(R.string.website_detail_default_text));
                }

                // The response can arrive after the activity has closed, so the dialog is shown
                // only while the activity is still alive.
                if (!activity.isFinishing() && !activity.isDestroyed()) {
                    dialog.show();
                }
            }

            @Override
            public void onFail(int errCode, String message) {
                FastLogUtils.e(TAG, "requestShareInfo onFail------------>" + message);
                // On failure the sentence area is hidden and the spinner is removed, but the
                // details dialog is never shown.
                sentenceContainer.setVisibility(View.GONE);
                if (mProgressDialog.isShowing()) {
                    mProgressDialog.dismiss();
                }
            }

            @Override
            public void onHttpError(int errCode, @Nullable Throwable throwable) {
                FastLogUtils.e(TAG, "requestShareInfo onHttpError------------>" + String.valueOf(errCode));
                // Handled the same as onFail: the sentence area is hidden, the spinner is removed,
                // and no details dialog appears.
                sentenceContainer.setVisibility(View.GONE);
                if (mProgressDialog.isShowing()) {
                    mProgressDialog.dismiss();
                }
            }
        });
    }

    /**
     * 跳转详情页弹窗显示事件
     *
     * @param activity 　上下文环境
     * @param item     打开的对象
     */
    public static void showDetailsWithNetworkCheck(Activity activity, final RpkInfo item,
        final OpenOnClickListener onClickListener) {
        // Same liveness guard as the other variants: nothing is built for a null, finishing or
        // destroyed activity.
        if (activity == null || activity.isDestroyed() || activity.isFinishing()) {
            FastLogUtils.w(TAG, "params is null");
            return;
        }
        // With no active network, the user gets a short toast, and neither the spinner nor any
        // request is started.
        boolean networkConnected = NetworkStatusUtils.isActiveNetworkAvailable(activity);
        if (!networkConnected) {
            Toast.makeText(activity, R.string.network_unavailable, Toast.LENGTH_SHORT).show();
            return;
        }

        LayoutInflater layoutInflater = LayoutInflater.from(activity);
        final LinearLayout mDetailView = CommonUtils.checkedCast(
                layoutInflater.inflate(R.layout.website_app_details_dialog, null), LinearLayout.class, false);

        ImageView logoImage = mDetailView.findViewById(R.id.app_icon);
        TextView titleText = mDetailView.findViewById(R.id.app_name);
        titleText.setText(item.getAppName());
        // Overwrites the static sentence views with this dialog's views, so requestShareInfo
        // updates this dialog rather than an earlier one.
        sentenceView = mDetailView.findViewById(R.id.one_sentence_text);
        sentenceContainer = mDetailView.findViewById(R.id.one_sentence_layout);
        TextView url = mDetailView.findViewById(R.id.detail_url);
        url.setText(item.getShowDetailUrl());
        final TextView detailText = mDetailView.findViewById(R.id.detail_text);
        // The default text is set first. The exemption branches below replace it, and
        // requestShareInfo replaces it again before showing the dialog.
        detailText.setText(activity.getApplicationContext().getResources().getString(R.string.website_detail_default_text));
        if (TextUtils.isEmpty(item.getIconUrl())) {
            String iconStr = item.getIconStr();
            if (TextUtils.isEmpty(iconStr)) {
                Glide.with(activity)
                        .load(R.drawable.default_app_icon)
                        .placeholder(R.drawable.app_icon_placeholder)
                        .transform(new FastAppCircleCrop())
                        .into(logoImage);
            } else {
                Bitmap icon = BitmapUtils.decodeRoundAppIconLargeSize(activity, iconStr);
                if (icon != null) {
                    logoImage.setImageDrawable(new RoundedImageDrawable(activity, icon));
                } else {
                    Glide.with(activity)
                            .load(R.drawable.default_app_icon)
                            .placeholder(R.drawable.app_icon_placeholder)
                            .transform(new FastAppCircleCrop())
                            .into(logoImage);
                }
            }
        } else {
            Glide.with(activity)
                    .load(item.getIconUrl())
                    .placeholder(R.drawable.app_icon_placeholder)
                    .transform(new FastAppCircleCrop())
                    .into(logoImage);
        }

        AlertDialog.Builder builder = DialogUtil.createAlertBuilder(activity);
        builder.setView(mDetailView);
        // Same selection as in showDetailsWithProgress, except that every fallback here is
        // website_detail_default_text instead of website_detail_text. For example, type 1 with a
        // null pop string ends as website_detail_default_text.
        if (2 == item.getExemptionType()) {
            if (item.getDetailPopStr() != null && !item.getDetailPopStr().equals("")) {
                detailText.setText(item.getDetailPopStr());
            } else {
                detailText.setText(activity.getApplicationContext().getResources().getString(R.string.website_detail_default_text));
            }
        } else {
            if (item.getExemptionType() == 0) {
                detailText.setText(activity.getApplicationContext().getResources().getString(R.string.website_detail_type_default_text));
            } else {
                detailText.setText(activity.getApplicationContext().getResources().getString(R.string.website_detail_default_text));
            }

            if (item.getDetailPopStr() != null && !item.getDetailPopStr().isEmpty()) {
                detailText.setText(item.getDetailPopStr());
            } else {
                detailText.setText(activity.getApplicationContext().getResources().getString(R.string.website_detail_default_text));
            }

        }
        // Unlike showDetailsWithProgress, the detail text is visible in this variant, so the text
        // requestShareInfo sets is what the user sees.
        detailText.setVisibility(View.VISIBLE);
        // Cancel dismisses the dialog. Open calls onClickListener when it is non-null.
        builder.setNegativeButton(R.string.detail_dialog_cancel, null);
        builder.setPositiveButton(activity.getString(R.string.detail_dialog_open), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (onClickListener != null) {
                    onClickListener.onClick();
                }
            }
        });

        // Created now and shown only by requestShareInfo on a successful share request. If the
        // share request fails, the user sees only the spinner disappear.
        final AlertDialog dialog = builder.create();
        if (dialog == null) {
            FastLogUtils.e(TAG, "alertDialog is null");
            return;
        }

        dialog.setCanceledOnTouchOutside(false);

        // Same transparent, title-less spinner dialog as in showDetailsWithProgress. It is shown
        // before the background task starts.
        final Dialog mProgressDialog = new Dialog(activity);
        mProgressDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        mProgressDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        View progressView = new ProgressBar(activity);
        TypedValue typedValue = new TypedValue();
        progressView.getContext().getTheme()
                .resolveAttribute(android.R.attr.progressBarStyleLarge, typedValue, true);
        mProgressDialog.setContentView(progressView);
        mProgressDialog.show();
        ThreadPoolManager.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                IntegrateDataRequest request = new IntegrateDataRequest(activity);
                // Every outcome of this type 1 request ends in requestShareInfo, so a failed
                // config fetch still leads to the share request.
                request.requestData(1, new IntegrateDataRequest.IntegrateDataCallback<String>() {

                    @Override
                    public void onFail2(long requestId, int errCode, String message) {
                        FastLogUtils.d(TAG, "-----result------onFail---->" + message);
                        requestShareInfo(activity, item, mProgressDialog, detailText, dialog);
                    }

                    @Override
                    public void onHttpError2(long requestId, int errCode, @Nullable Throwable throwable) {
                        FastLogUtils.d(TAG, "-----result----onHttpError------>" + errCode);
                        requestShareInfo(activity, item, mProgressDialog, detailText, dialog);
                    }

                    @Override
                    public void onSuccess3(long requestId, String content) {
                        FastLogUtils.d(TAG, "-----result-----onSuccess----->" + content);
                        try {
                            // Reads appPopConfig.data.detailPopStr when both objects exist. A
                            // missing key stores null, and a missing appPopConfig or data keeps
                            // the earlier stored text.
                            JSONObject contentObj = JSON.parseObject(content);
                            if (contentObj != null && contentObj.getJSONObject("appPopConfig") != null
                                    && contentObj.getJSONObject("appPopConfig").getJSONObject("data") != null) {
                                setDetailPopText(contentObj.getJSONObject("appPopConfig").getJSONObject("data").getString("detailPopStr"));
                            }
                            requestShareInfo(activity, item, mProgressDialog, detailText, dialog);
                        } catch (JSONException | com.alibaba.fastjson2.JSONException | ClassCastException exception) {
                            // Parse or type errors are logged, and the flow continues to the share
                            // request as on failure.
                            FastLogUtils.d(TAG, "JSONObject error");
                            requestShareInfo(activity, item, mProgressDialog, detailText, dialog);
                        }
                    }
                });
            }
        });
    }

}
