/*
 * Static helpers shared by the third-party share items: checking whether a package is installed,
 * laying a bitmap over a gray background, handling the server reply to a share report, showing a
 * download button for a target app, and logging a share analytics event. showDownloadButton first
 * hides every other view kept for the target package. When the button's state is APP_INVALIED, it
 * fills in the app data through the registered detail-query handler before the button can appear.
 */
package com.huawei.appgallery.share.items;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import com.huawei.appgallery.foundation.card.base.bean.BaseDistCardBean;
import com.huawei.appgallery.foundation.ui.framework.widget.button.DownloadButton;
import com.huawei.appgallery.foundation.ui.framework.widget.button.ButtonState;
import com.huawei.appgallery.serverreqkit.api.bean.RequestBean;
import com.huawei.appgallery.serverreqkit.api.bean.ResponseBean;
import com.huawei.appgallery.serverreqkit.api.listener.IServerCallBack;
import com.huawei.appgallery.share.QueryShareDetailHanlderRegister;
import com.huawei.appgallery.share.R;
import com.huawei.appgallery.share.ShareLog;
import com.huawei.appgallery.share.api.query.IShareQueryDetailResult;
import com.huawei.appgallery.share.api.query.ShareDetailBean;
import com.huawei.appgallery.share.utils.AppShareUtils;
import com.tortetia.litegames.AnalyticsUtils;
import com.huawei.appmarket.framework.analytic.TrackerEvent;
import com.huawei.appmarket.sdk.foundation.pm.PackageKit;
import com.huawei.appmarket.sdk.service.app.ApplicationWrapper;
import com.huawei.appmarket.support.util.Toast;

import java.util.List;

/**
 * 这个是为第三方App做提供帮助的
 */
public abstract class ShareCommonHelp {
    private static final String TAG = "ShareCommonHelp";

    public static boolean isInstallByPackage(Context context, String packageName) {
        // A package counts as installed only when PackageKit returns package info for it; a null
        // result means not installed.
        return PackageKit.getPackageInfo(packageName, context) != null;
    }

    /**
     * 复制Bitmap，并在其下面贴上灰色背景
     */
    public static Bitmap setShareBitmapBackground(Bitmap bitmap) {
        ShareLog.LOG.i(TAG, "click share to  zone!");
        // Stays null for a null input, so a null bitmap comes back as null.
        Bitmap compoundBitmap = null;
        if (null != bitmap) {
            // The copy is made mutable so the Canvas can draw on it, and the input bitmap itself
            // is not drawn on.
            compoundBitmap = bitmap.copy(Bitmap.Config.ARGB_8888, true);
            Canvas canvas = new Canvas(compoundBitmap);
            // setBackground
            canvas.drawColor(ApplicationWrapper.getInstance().getContext().getResources().getColor(R.color.share_gray));
            canvas.drawBitmap(bitmap, 0, 0, null);
        }
        return compoundBitmap;
    }

    /**
     * Server callback for share reports: only a full success sends the share result broadcast with
     * code 0, while the other outcomes show a toast or write a log line.
     */
    public static class ShareReportCallBack implements IServerCallBack {
        @Override

        public void notifyResult(RequestBean requestBean, ResponseBean result) {
            // A transport success with a non-zero return code is turned into code 1, which drops
            // to the last branch. Example: responseCode 0 and rtnCode 5 give 1, which matches
            // neither 3 nor 503, so the connect-failure toast is shown.
            int responseCode = result.getResponseCode();
            if (0 == responseCode && 0 != result.getRtnCode_()) {
                responseCode = 1;
            }
            // Success is tested on the raw result rather than the adjusted code, and it needs both
            // codes to be 0.
            if (0 == result.getResponseCode() && 0 == result.getRtnCode_()) {
                AppShareUtils.sendShareResultBroadcast(0);
            } else if (3 == responseCode) {
                Toast.makeText(ApplicationWrapper.getInstance().getContext(), R.string.no_available_network_prompt_toast,
                        0).show();
            } else if (503 == responseCode) {
                ShareLog.LOG.i(TAG, "store access control");
            } else {
                Toast.makeText(ApplicationWrapper.getInstance().getContext(), R.string.connect_server_fail_prompt_toast,
                        0).show();
            }
        }

        @Override
        public void prePostResult(RequestBean child, ResponseBean result) {
            // Do Nothing
        }
    }

    /**
     * 返回true表示除下载按钮外还有其他按钮可见
     */
    private static boolean getButtonsVisibility(DownloadButton mVisivilityBtn, IShareActivity mShareContainer, String mTargetPackage) {
        // Walks the package's views, skipping the download button itself, and returns true at the
        // first visible one; an empty list gives false.
        List<View> mButtoms = mShareContainer.getView(mTargetPackage);
        for (View view : mButtoms) {
            if (view != mVisivilityBtn) {
                if (view.getVisibility() == View.VISIBLE) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * 根据当前App的安装状态，显示下载按钮
     */
    public static void showDownloadButton(Context context, final DownloadButton mDownloadButton, final IShareActivity mShareContainer, final String mTarget) {
        // The returned state chooses the path: APP_INVALIED means app details must be fetched
        // before the button can show, while any other state shows the button at once.
        ButtonState status = mDownloadButton.refreshStatus();
        List<View> mButtoms = mShareContainer.getView(mTarget);
        // Hides every view kept for mTarget except the download button; the button's own
        // visibility is set only in the branches below.
        for (View view : mButtoms) {
            if (view != mDownloadButton) {
                view.setVisibility(View.GONE);
            }
        }
        if (status == ButtonState.APP_INVALIED) {
            // 查询应用详情，补全下载按钮所需的数据
            QueryShareDetailHanlderRegister.getHandler().queryDetail(mTarget, new IShareQueryDetailResult() {
                @Override
                public void onResult(ShareDetailBean bean) {
                    if (bean != null) {
                        // Copies the detail fields into a new card bean, which becomes the
                        // download button's parameter.
                        BaseDistCardBean mAppCardBean = new BaseDistCardBean();
                        mAppCardBean.setDownurl_(bean.getUrl_());
                        mAppCardBean.setSha256_(bean.getSha256_());
                        mAppCardBean.setPackage_(bean.getPackage_());
                        mAppCardBean.setName_(bean.getName_());
                        mAppCardBean.setIcon_(bean.getIcoUri_());
                        // A size that does not parse as a long is logged and left unset, while the
                        // rest of the card data is still applied; for example "12MB" throws and is
                        // only logged.
                        try {
                            mAppCardBean.setSize_(Long.parseLong(bean.getSize_()));
                        } catch (NumberFormatException e) {
                            ShareLog.LOG.e(TAG, "error size:" + bean.getSize_());
                        }
                        mAppCardBean.setBtnDisable_(bean.getBtnDisable());
                        mAppCardBean.setAppid_(bean.getId_());
                        mAppCardBean.setDetailId_(bean.getDetailId_());
                        mAppCardBean.setMaple_(bean.getMaple_());
                        mAppCardBean.setMinAge_(bean.getMinAge_());
                        mAppCardBean.setPackingType_(bean.getPackingType());
                        mAppCardBean.setSubmitType_(bean.getSubmitType());
                        mAppCardBean.setsSha2(bean.getsSha2());
                        mAppCardBean.showDisclaimer_ = bean.getShowDisclaimer();

                        mDownloadButton.setParam(mAppCardBean);
                        // This check runs when the result arrives, so it reads the visibility the
                        // other views have at that moment, and the button is shown only if none of
                        // them is visible.
                        if (!getButtonsVisibility(mDownloadButton, mShareContainer, mTarget)) {
                            // 其他按钮都不可见的情况下，才会做显示
                            mDownloadButton.setVisibility(View.VISIBLE);
                        }
                        // Refreshing after setParam lets the button's state follow the app data
                        // just filled in.
                        mDownloadButton.refreshStatus();
                    }
                }
            });
        } else {
            mDownloadButton.setVisibility(View.VISIBLE);
            mDownloadButton.refreshStatus();
        }
    }

    /**
     * Logs an analytics event keyed by the bikey_share_from_app string, with operType as its
     * value.
     */
    public static void shareReport(String operType) {
        AnalyticsUtils.onEvent(new TrackerEvent
                .Builder(ApplicationWrapper.getInstance().getContext(), R.string.bikey_share_from_app)
                .value(operType)
                .build()
        );
    }
}
