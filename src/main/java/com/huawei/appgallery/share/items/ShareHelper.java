/*
 * Static helpers for share channels: checking installation, adding an opaque background to share
 * images, showing prompts and driving a channel's download button. updateButtonState relies on the
 * host's tag lookup: it hides every other view registered under the channel tag, then either shows
 * the button at once or, for an invalid app state, fetches share details, fills a card bean for
 * the button and shows it. ShareResultCallback turns a server reply into a result broadcast, a
 * toast or a log line.
 */
package com.huawei.appgallery.share.items;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.widget.Toast;

import com.huawei.appgallery.foundation.card.base.bean.BaseDistCardBean;
import com.huawei.appgallery.foundation.ui.framework.widget.button.ButtonState;
import com.huawei.appgallery.foundation.ui.framework.widget.button.DownloadButton;
import com.huawei.appgallery.serverreqkit.api.bean.RequestBean;
import com.huawei.appgallery.serverreqkit.api.bean.ResponseBean;
import com.huawei.appgallery.serverreqkit.api.listener.IServerCallBack;
import com.huawei.appgallery.share.QueryShareDetailHanlderRegister;
import com.huawei.appgallery.share.ShareColorIds;
import com.huawei.appgallery.share.ShareConstants;
import com.huawei.appgallery.share.ShareLogger;
import com.huawei.appgallery.share.api.query.IShareQueryDetailResult;
import com.huawei.appgallery.share.api.query.ShareDetailBean;
import com.huawei.appmarket.sdk.service.app.ApplicationWrapper;
import com.tortetia.litegames.AnalyticsUtils;
import com.tortetia.litegames.PackageInfoUtil;
import com.tortetia.litegames.PromptInfo;
import com.tortetia.litegames.ShareBroadcastManager;
import com.tortetia.litegames.ToastManager;

import java.util.List;

/**
 * 公共工具类，分享渠道可以直接使用它的静态方法
 */
public abstract class ShareHelper {

    /**
     * True when any view under the tag other than the excluded button is visible; an empty list
     * gives false.
     */
    private static boolean hasOtherVisibleView(DownloadButton excludeView, ShareHost host, String tag) {
        List<View> viewList = host.findViewsByTag(tag);
        for (View view : viewList) {
            if (view == excludeView) {
                continue;
            }
            if (view.getVisibility() == View.VISIBLE) {
                return true;
            }
        }
        return false;
    }

    /**
     * Installed means the package lookup returned non-null info.
     */
    public static boolean isAppInstalled(Context context, String packageName) {
        return PackageInfoUtil.getPackageInfo(packageName, context) != null;
    }

    /**
     * ShareBitmap添加背景，防止图片透明
     */
    public static Bitmap withBackground(Bitmap originBitmap) {
        // Null input gives null. Otherwise a mutable ARGB_8888 copy is filled with the background
        // color and the original is drawn over it at the origin, so transparent pixels show that
        // color instead.
        ShareLogger.LOGGER.i("ShareCommonHelp", "click share to  zone!");
        Bitmap outBitmap = null;
        if (null != originBitmap) {
            outBitmap = originBitmap.copy(Bitmap.Config.ARGB_8888, true);
            Canvas bdCavas = new Canvas(outBitmap);
            bdCavas.drawColor(ApplicationWrapper.getInstance().getContext().getResources()
                                                        .getColor(ShareColorIds.secondColorId));
            bdCavas.drawBitmap(originBitmap, 0, 0, null);
        }
        return outBitmap;
    }


    /**
     * Builds a prompt with the shared title and msg as subtitle and passes it to
     * AnalyticsUtils.onEventInfo; no Android Toast is shown here.
     */
    public static void showToast(String msg) {
        AnalyticsUtils.onEventInfo(new PromptInfo.PromptBuilder(ApplicationWrapper.getInstance().getContext(),
                ShareConstants.promptTitle).setSubtitle(msg).build());
    }

    /**
     * 隐藏本渠道下除目标按钮外的其他控件，并根据目标应用的状态刷新按钮
     */
    public static void updateButtonState(Context mContext, DownloadButton button, ShareHost host, String chnl) {
        // Status is refreshed first so the branch below works on the app's current state.
        ButtonState buttonState = button.refreshStatus();
        List<View> views = host.findViewsByTag(chnl);
        // Every other view tagged with this channel is hidden, leaving this button as the only one
        // that can show.
        for (View viewButton : views) {
            if (viewButton == button) {
                continue;
            }
            viewButton.setVisibility(View.GONE);
        }
        if (buttonState == ButtonState.APP_INVALIED) {
            // For an invalid app state the button keeps its visibility until details arrive; a
            // null result leaves it unchanged.
            QueryShareDetailHanlderRegister.getHandler().queryDetail(chnl, new IShareQueryDetailResult() {
                @Override
                public void onResult(ShareDetailBean appKeyInfo) {
                    if (appKeyInfo != null) {
                        BaseDistCardBean bean = new BaseDistCardBean();
                        bean.setDownurl_(appKeyInfo.getUrl_());
                        bean.setSha256_(appKeyInfo.getSha256_());
                        bean.setPackage_(appKeyInfo.getPackage_());
                        bean.setName_(appKeyInfo.getName_());
                        bean.setIcon_(appKeyInfo.getIcoUri_());
                        // A size that is not a number is only logged, and the bean keeps its
                        // default size.
                        try {
                            bean.setSize_(Long.parseLong(appKeyInfo.getSize_()));
                        } catch (NumberFormatException e) {
                            ShareLogger.LOGGER.e("ShareCommonHelp", "error size:" + appKeyInfo.getSize_());
                        }
                        bean.setBtnDisable_(appKeyInfo.getBtnDisable());

                        // 补充downloadButton必要字段
                        bean.setAppid_(appKeyInfo.getId_());
                        bean.setDetailId_(appKeyInfo.getDetailId_());
                        bean.setMaple_(appKeyInfo.getMaple_());
                        bean.setMinAge_(appKeyInfo.getMinAge_());
                        bean.setPackingType_(appKeyInfo.getPackingType());
                        bean.setSubmitType_(appKeyInfo.getSubmitType());
                        bean.setsSha2(appKeyInfo.getsSha2());
                        bean.showDisclaimer_ = appKeyInfo.getShowDisclaimer();
                        button.setParam(bean);
                        // Checked again inside the callback, since other views under the tag may
                        // have been shown after they were hidden above; the button shows only if
                        // none is visible.
                        if (!hasOtherVisibleView(button, host, chnl)) {
                            button.setVisibility(View.VISIBLE);
                        }
                        button.refreshStatus();
                    }
                }
            });
        } else {
            // Any other state shows the button right away and refreshes it once more to draw that
            // state.
            button.setVisibility(View.VISIBLE);
            button.refreshStatus();
        }
    }

    /**
     * Server callback that reports the outcome of a share request.
     */
    public static class ShareResultCallback implements IServerCallBack {
        /**
         * @param requestBean    请求bean
         * @param responseBean    应答bean
         */
        @Override
        public void notifyResult(RequestBean requestBean, ResponseBean responseBean) {
            int responseCode = responseBean.getResponseCode();
            // A transport success with a nonzero return code is treated as code 1, which reaches
            // the generic failure toast. Example: responseCode 0 and rtnCode_ 5 give 1 and the
            // share-failed tip.
            if (responseCode == 0 && responseBean.getRtnCode_() != 0) {
                responseCode = 1;
            }
            // Only both codes zero counts as success and broadcasts result 0.
            if (responseBean.getResponseCode() == 0 && responseBean.getRtnCode_() == 0) {
                ShareBroadcastManager.sendShareResult(0);
            } else if (3 == responseCode) {
                ToastManager.makeText(ApplicationWrapper.getInstance().getContext(), ShareConstants.requestErrorTip,
                        Toast.LENGTH_SHORT).show();
            } else if (503 == responseCode) {
                ShareLogger.LOGGER.i("ShareCommonHelp", "store access control");
            } else {
                ToastManager.makeText(ApplicationWrapper.getInstance().getContext(), ShareConstants.shareFailedTip,
                        Toast.LENGTH_SHORT).show();
            }
        }

        /**
         * Nothing is done before the result is posted.
         */
        @Override
        public void prePostResult(RequestBean requestBean, ResponseBean responseBean) {

        }
    }

}
