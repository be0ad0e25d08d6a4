/*
 * Builds the upgrade-check request for a list of installed packages. newInstance picks one of
 * three API methods from the flag bits and fills in device memory, the request version and the
 * auto-update state. It then turns each PackageInfo into a Param carrying version data, a cached
 * APK hash, a signing-certificate hash, key sets and a metadata flag. Loading the class registers
 * UpgradeResponse for all three methods, and every constructor call reads the device spec through
 * the application context.
 */
package com.huawei.appgallery.updatemanager.impl.store.bean;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.os.Bundle;
import android.text.TextUtils;

import com.huawei.appgallery.foundation.store.bean.spilt.DeviceSpec;
import com.huawei.appgallery.jsonkit.api.JsonBean;
import com.huawei.appgallery.serverreqkit.api.ServerReqRegister;
import com.huawei.appgallery.serverreqkit.api.bean.BaseRequestBean;
import com.huawei.appgallery.updatemanager.api.IUpdateController;
import com.huawei.appgallery.updatemanager.api.UpgradeResponse;
import com.huawei.appgallery.updatemanager.impl.fileinfo.dao.AppFileInfo;
import com.huawei.appmarket.sdk.service.app.ApplicationWrapper;
import com.huawei.appmarket.support.storage.ThirdAppPkgChannelId;
import com.huawei.fastapp.utils.HashUtils;
import com.tortetia.litegames.AppFileInfoManager;
import com.huawei.appgallery.updatemanager.impl.keysets.AppKeySetsManager;
import com.tortetia.litegames.DeviceUtil;
import com.tortetia.litegames.HexUtils;
import com.tortetia.litegames.PackageTypeHelper;
import com.tortetia.litegames.UpdateModuleLoader;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * UpgradeRequest是应用升级检测请求的基类 .
 *
 */
public class UpgradeRequest extends BaseRequestBean {
    private static final String TAG = "UpgradeRequest";
    public static final int DEFAULT_UPGRADE_RESULT = 0;
    /**
     * Bit 0x1 of newInstance's flag selects APIMETHOD2 and wins over bit 0x2.
     */
    public static final int FULL_UPGRADE_RESULT = 0x00000001;
    public static final String APIMETHOD = "client.diffUpgrade2";
    public static final String APIMETHOD2 = "client.singleAppUpgrade";
    public static final String APIMETHOD3 = "client.oneAppNonServiceTypeUpgrade";

    /**
     * Values sent as isWlanIdle_: 2 when the update module reports auto update on, and 0 when it
     * is off.
     */
    private static final int PRE_DOWNLOAD_CLOSE = 0;
    private static final int PRE_AUTOUPDATE_OPEN = 2;

    private DeviceSpec deviceSpecParams_;

    /**
     * installCheck_ and isFullUpgrade_ stay 0 unless a caller sets them, because newInstance does
     * not touch them.
     */
    private int installCheck_ = 0;

    private int isWlanIdle_ = 0;

    private int isFullUpgrade_ = DEFAULT_UPGRADE_RESULT;

    /**
     * 设备内存。
     */
    private String maxMem_;

    /**
     * 这个字段详细参考 UpgradeRequest.Param中所包含的内容。
     */
    private Json json_;

    static {
        ServerReqRegister.registerResponse(APIMETHOD, UpgradeResponse.class);
        ServerReqRegister.registerResponse(APIMETHOD2, UpgradeResponse.class);
        ServerReqRegister.registerResponse(APIMETHOD3, UpgradeResponse.class);
    }

    public UpgradeRequest() {
        setDeviceSpec();
    }

    /**
     * newInstance always gives this a list, which is empty when pkgInfoList is empty.
     */
    public static class Json extends JsonBean {
        private List<Param> params_ = null;

        public List<Param> getParams_() {
            return params_;
        }

        public void setParams_(List<Param> params) {
            params_ = params;
        }
    }

    public static class Param extends JsonBean {
        private String package_;
        private int versionCode_;
        private String oldVersion_;
        private int targetSdkVersion_;
        /**
         * Lowercase hex SHA-256 of the first signing certificate, or null when there are no
         * signatures.
         */
        private String sSha2_;
        /**
         * APK hash reused from the AppFileInfo record, or null when the record does not match the
         * file.
         */
        private String fSha2_;

        private String pkgChannelId_;
        /**
         * 是否为预装应用
         */
        private int isPre_;

        private List<String> keySets_;

        private int maple_;

        public Param() {
        }

        public Param(PackageInfo packageInfo, boolean isPre) {
            this.package_ = packageInfo.packageName;
            this.versionCode_ = packageInfo.versionCode;
            // A null versionName is sent as the four-letter text "null" rather than as null.
            this.oldVersion_ = packageInfo.versionName == null ? "null" : packageInfo.versionName;
            this.targetSdkVersion_ = packageInfo.applicationInfo.targetSdkVersion;
            this.isPre_ = PackageTypeHelper.getPreinstallState(packageInfo);
            // addFileSha256 reads package_ and versionCode_, so both must be assigned before this
            // call.
            addFileSha256(packageInfo);
            addSignature(packageInfo);
            keySets_ = AppKeySetsManager.getAppKeySets(packageInfo);
            maple_ = getMapleStatus(packageInfo);
        }

        /**
         * Uses the hash stored for this package and version only when the APK's current
         * last-modified time equals the stored one. With no sourceDir, no record, a changed time
         * or an empty stored hash, fSha2_ stays null. For example, a stored time of 1000 and a
         * file time of 1000 send the stored hash, while a file time of 1001 sends none.
         */
        private void addFileSha256(PackageInfo packageInfo) {
            AppFileInfo fileInfo = AppFileInfoManager.getAppFileInfo(package_, versionCode_);
            if (packageInfo.applicationInfo.sourceDir != null) {
                File file = new File(packageInfo.applicationInfo.sourceDir);
                if (fileInfo != null && file.lastModified() == fileInfo.getLastModifyTime_()) {
                    if (!TextUtils.isEmpty(fileInfo.getFileSha256_())) {
                        fSha2_ = fileInfo.getFileSha256_();
                    }
                }
            }
        }

        /**
         * Hashes only the first signature: its hex char string is decoded to bytes, run through
         * SHA-256, encoded back to hex and lowercased with the default locale.
         */
        private void addSignature(PackageInfo packageInfo) {
            if (packageInfo.signatures != null) {
                String tmpSha2 = HexUtils.toHex(
                        HashUtils.sha256(HexUtils.fromHex(packageInfo.signatures[0].toCharsString())));
                if (!TextUtils.isEmpty(tmpSha2)) {
                    sSha2_ = tmpSha2.toLowerCase(Locale.getDefault());
                }
            }
        }

        public String getOldVersion_() {
            return oldVersion_;
        }

        public void setOldVersion_(String oldVersion) {
            oldVersion_ = oldVersion;
        }

        public String getPkgChannelId() {
            return pkgChannelId_;
        }

        public void setPkgChannelId(String pkgChannelId) {
            this.pkgChannelId_ = pkgChannelId;
        }

        public String getPackage_() {
            return package_;
        }

        public int getTargetSdkVersion_() {
            return targetSdkVersion_;
        }

        public void setTargetSdkVersion_(int targetSdkVersion) {
            targetSdkVersion_ = targetSdkVersion;
        }

        public String getsSha2_() {
            return sSha2_;
        }

        public void setsSha2_(String sSha2) {
            sSha2_ = sSha2;
        }

        public String getfSha2_() {
            return fSha2_;
        }

        public int getIsPre_() {
            return isPre_;
        }

        public void setIsPre_(int isPre) {
            this.isPre_ = isPre;
        }

        public List<String> getKeySets_() {
            return keySets_;
        }

        public void setKeySets_(List<String> signKeys) {
            this.keySets_ = signKeys;
        }

        public int getMaple_() {
            return maple_;
        }

        public void setMaple_(int maple) {
            this.maple_ = maple;
        }

        /**
         * Returns 1 when the application metadata contains the key checked below, whatever its
         * value. It returns 0 otherwise, including when the package, its ApplicationInfo or its
         * metadata is null.
         */
        private int getMapleStatus(final PackageInfo pkgInfo) {
            if (pkgInfo == null) {
                return 0;
            }
            ApplicationInfo appInfo = pkgInfo.applicationInfo;
            if (appInfo == null) {
                return 0;
            }
            final Bundle metaDatas = appInfo.metaData;
            if (metaDatas == null) {
                return 0;
            }
            final boolean containsKey = metaDatas.containsKey("com.huawei.maple.flag");
            return containsKey ? 1 : 0;
        }
    }

    public Json getJson_() {
        return json_;
    }

    public void setJson_(Json json) {
        json_ = json;
    }

    public String getMaxMem_() {
        return maxMem_;
    }

    public void setMaxMem_(String maxMem) {
        maxMem_ = maxMem;
    }

    public int getIsWlanIdle_() {
        return isWlanIdle_;
    }

    /**
     * 设置用户状态。
     */
    public void setIsWlanIdle_(int isWlanIdle) {
        isWlanIdle_ = isWlanIdle;
    }

    public int getInstallCheck_() {
        return installCheck_;
    }

    public void setInstallCheck_(int installCheck) {
        installCheck_ = installCheck;
    }

    public int getIsFullUpgrade_() {
        return isFullUpgrade_;
    }

    public void setIsFullUpgrade_(int isFullUpgrade) {
        isFullUpgrade_ = isFullUpgrade;
    }

    public DeviceSpec getDeviceSpecParams() {
        return deviceSpecParams_;
    }

    /**
     * Needs the context from ApplicationWrapper, so a request can only be built after that context
     * is set.
     */
    private void setDeviceSpec() {
        Context context = ApplicationWrapper.getInstance().getContext();
        deviceSpecParams_ = new DeviceSpec.Builder(context).setBaseRequired(true).build();
    }

    /**
     * Wraps one package name in a minimal PackageInfo with version 1.0, code 1 and target SDK 19,
     * but no sourceDir, signatures or metadata. Its Param therefore has no file or signature hash
     * and maple_ is 0. It is then built by the list overload with isPre false.
     */
    public static UpgradeRequest newInstance(Context context, String packageName, int flag) {
        PackageInfo packageInfo = new PackageInfo();
        packageInfo.packageName = packageName;
        packageInfo.versionName = "1.0";
        packageInfo.versionCode = 1;
        ApplicationInfo applicationInfo = new ApplicationInfo();
        applicationInfo.targetSdkVersion = 19;

        packageInfo.applicationInfo = applicationInfo;
        List<PackageInfo> packageInfoList = new ArrayList<>();
        packageInfoList.add(packageInfo);
        return newInstance(context, packageInfoList, false, flag);
    }


    public static UpgradeRequest newInstance(Context context, List<PackageInfo> pkgInfoList, boolean isPre, int flag) {
        UpgradeRequest req = new UpgradeRequest();
        req.setStoreApi("clientApi");
        // 缺省情况是差异升级接口
        if ((flag & FULL_UPGRADE_RESULT) != 0) {
            req.setMethod_(APIMETHOD2);
        } else if((flag & 2) != 0){
            req.setMethod_(APIMETHOD3);
        } else {
            req.setMethod_(APIMETHOD);
        }
        // 设备内存 /1024是因为maxMem单位换算
        req.setMaxMem_(String.valueOf(DeviceUtil.getTotalMem(context) / 1024));
        req.setVer_("1.2");

        // 设置用户状态
        req.setIsWlanIdle_(UpdateModuleLoader.createUpdateModule(
                    IUpdateController.class).isAutoUpdateTurnOn(context)
                ? PRE_AUTOUPDATE_OPEN : PRE_DOWNLOAD_CLOSE);
        // Json and its list are attached before the loop, so every Param added below is already
        // part of the request.
        Json json = new Json();
        req.setJson_(json);
        List<Param> paramList = new ArrayList<>();
        json.setParams_(paramList);
        // 根据升级接口的调用方式，判断是否需要填充 Param中的值。
        for (PackageInfo packageInfo : pkgInfoList) {
            // Each PackageInfo becomes one Param in input order, and duplicate packages are kept.
            Param param = new Param(packageInfo, isPre);

            // Channel ids are looked up only for APIMETHOD and APIMETHOD2, so APIMETHOD3 requests
            // leave pkgChannelId_ null. This check relies on the method being chosen above.
            if (!APIMETHOD3.equals(req.getMethod_())) {
                ThirdAppPkgChannelId appPkgChannelId = ThirdAppPkgChannelId.getInstance();
                String pkgChannelId = appPkgChannelId.getPkgChannelId(packageInfo.packageName);
                param.setPkgChannelId(pkgChannelId);
            }
            paramList.add(param);
        }
        return req;
    }
}
