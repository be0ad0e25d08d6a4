/*
 * Checks whether an installed package's signing certificate matches one the server lists for that
 * package, and reports the answer through a callback. verifySignature first looks in a static list
 * of packages that already passed. Otherwise it sends a QueryAppSignsReq through ServerAgent,
 * hashes the installed signature with SHA-256, hex-encodes it and compares it with the server's
 * list through matchSignature. Only passing packages are remembered, so a failed package is
 * queried again on its next check.
 */
package com.tortetia.litegames;

import com.huawei.secure.android.common.sign.HiPkgSignManager;
import com.huawei.fastapp.utils.CollectionUtils;
import com.huawei.appgallery.serverreqkit.api.bean.RequestBean;
import com.huawei.appgallery.serverreqkit.api.bean.ResponseBean;
import com.huawei.appgallery.serverreqkit.api.listener.IServerCallBack;
import com.huawei.appmarket.sdk.service.app.ApplicationWrapper;
import com.huawei.appmarket.service.settings.bean.appsigns.AppSign;
import com.huawei.appmarket.service.settings.bean.appsigns.QueryAppSignsReq;
import com.huawei.appmarket.service.settings.bean.appsigns.QueryAppSignsResp;

import java.util.ArrayList;
import java.util.List;
import com.huawei.appgallery.foundation.store.ServerAgent;

/**
 * 安装包签名工具类
 */
public class AppSignChecker {

    /**
     * Gains one entry per passing check and is never cleared, so a package stays accepted for the
     * life of the process.
     */
    private static final List<String> verifiedPackages = new ArrayList<>();

    /**
     * 安装包签名校验
     *
     * @param packageName 校验的应用包名
     * @param callback    校验结果回调
     */
    public static void verifySignature(String packageName, SignCheckCallback callback) {
        // A cached package gets true right away, before this method returns; every other path
        // answers later from the server callback.
        if (verifiedPackages.contains(packageName)) {
            if (callback != null) {
                callback.onResult(true);
            }
            return;
        }
        QueryAppSignsReq request = new QueryAppSignsReq(packageName);
        ServerAgent.invokeServer(request, new IServerCallBack() {
            @Override
            public void notifyResult(RequestBean requestBean, ResponseBean responseBean) {
                // A failed response skips the comparison and falls through to the false result
                // below.
                if (responseBean.isResponseSucc()) {
                    QueryAppSignsResp resp = (QueryAppSignsResp) responseBean;
                    List<AppSign> signs = resp.getList_();
                    if (!CollectionUtils.isEmpty(signs)) {
                        // Only the first AppSign entry is compared; any later entries are ignored.
                        AppSign appSign = signs.get(0);
                        try {
                            // The fingerprint is the hex form of a SHA-256 digest over the
                            // installed signature; an exception anywhere in this block is logged
                            // and ends in a false result.
                            String certificateSHA256FP = HexUtils.toHex(ResourceUtils.sha256Digest(
                                    HiPkgSignManager.getInstalledAPPSignature(ApplicationWrapper.getInstance().getContext(), packageName)));
                            boolean checkResult = matchSignature(certificateSHA256FP, appSign);
                            AppLogger2.logInfo("AppSignUtil", "check app sign name:" + packageName + ", result:" + checkResult);
                            if (checkResult) {
                                verifiedPackages.add(packageName);
                            }
                            if (callback != null) {
                                callback.onResult(checkResult);
                            }
                            // Returning here keeps the shared false result below from being sent a
                            // second time.
                            return;
                        } catch (Exception e) {
                            AppLogger2.logWarning("AppSignUtil", "check app Signature error:" + packageName);
                        }
                    }
                } else {
                    AppLogger2.logWarning("AppSignUtil", "check app sign name:" + packageName
                            + ", failed, respcode:" + responseBean.getResponseCode() + ", rtncode:"
                            + responseBean.getRtnCode_()
                    );
                }
                // Reached on a failed response, an empty sign list or a caught exception, so the
                // callback still gets exactly one result.
                if (callback != null) {
                    callback.onResult(false);
                }
            }

            @Override
            public void prePostResult(RequestBean requestBean, ResponseBean responseBean) {

            }
        });
    }

    /**
     * Returns true when the fingerprint equals any string in the AppSign's list, compared exactly,
     * so the server strings must use the same letter case that HexUtils produces; a null or empty
     * list gives false.
     */
    private static boolean matchSignature(String signFromAPK, AppSign appSign) {
        List<String> signList = appSign.getSigns_();
        if (!CollectionUtils.isEmpty(signList)) {
            for (String sign : signList) {
                if (signFromAPK.equals(sign)) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * 签名校验回调
     */
    public interface SignCheckCallback {

        /**
         * 校验结果
         *
         * @param result 校验结果，true表示校验成功，false表示校验失败
         */
        void onResult(boolean result);

    }

}
