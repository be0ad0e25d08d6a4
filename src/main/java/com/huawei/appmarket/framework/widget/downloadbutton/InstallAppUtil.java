/*
 * Decides how to install an app shown on a download button. installApk runs a fixed chain of
 * checks. A stored package that fitTargetApk rejects is discarded and the button refreshed, and a
 * lack of space shows a dialog. Otherwise the app is installed directly or, depending on its
 * upgrade info, routed through a signature or confirmation dialog. installExistingApp handles a
 * package already on the device with a higher version code than the card, and asks the user before
 * submitting an install request to the package manager module.
 */
package com.huawei.appmarket.framework.widget.downloadbutton;

import android.content.Context;
import android.content.pm.PackageManager;

import com.huawei.appgallery.detail.detailbase.api.DetailHiddenBean;
import com.huawei.appgallery.foundation.apikit.InterfaceBusManager;
import com.huawei.appgallery.foundation.application.pkgmanage.IAppDataManage;
import com.huawei.appgallery.foundation.application.pkgmanage.model.update.ApkUpgradeInfo;
import com.huawei.appgallery.foundation.card.base.bean.BaseDistCardBean;
import com.huawei.appgallery.foundation.pm.IPackageManagerUtil;
import com.huawei.appgallery.foundation.ui.framework.cardframe.bean.BaseCardBean;
import com.huawei.appgallery.foundation.ui.framework.uikit.ProtocolRegistry;
import com.huawei.appgallery.foundation.ui.framework.widget.button.DownloadButton;
import com.huawei.appgallery.foundation.ui.framework.widget.button.ButtonState;
import com.huawei.appgallery.foundation.ui.support.widget.dialog.BaseAlertDialogClickListener;
import com.huawei.appgallery.foundation.ui.support.widget.dialog.BaseAlertDialogEx;
import com.huawei.appgallery.packagemanager.api.IPackageInstaller;
import com.huawei.appgallery.packagemanager.api.bean.PackageTaskRequest;
import com.huawei.appgallery.packagemanager.api.bean.TaskPriority;
import com.huawei.appgallery.updatemanager.api.IUpdateController;
import com.huawei.appgallery.updatemanager.api.UpdateButtonType;
import com.huawei.appgallery.updatemanager.utils.HMFUtils;
import com.huawei.appmarket.sdk.foundation.log.ecs.mtk.HiAppLog;
import com.huawei.appmarket.sdk.service.app.ApplicationWrapper;
import com.huawei.appmarket.service.appupdate.UnSameSignatureUtils;
import com.huawei.appmarket.support.bean.NoSpaceDialogParam;
import com.huawei.appmarket.support.widget.dialog.NoSpaceDialog;
import com.huawei.appmarket.wisedist.R;
import com.huawei.hmf.repository.ComponentRepository;
import com.huawei.hmf.services.Module;
import com.tortetia.litegames.ApkManager;
import com.tortetia.litegames.AppUpgradeUtil;
import com.tortetia.litegames.InstallUtils;
import com.tortetia.litegames.PackageStatusHandler;

class InstallAppUtil {
    private static final String TAG = "InstallAppUtil";

    InstallAppUtil() {
    }

    protected static void installApk(Context context, DownloadButton btn, BaseDistCardBean cardBean, ButtonState status) {
        // Stays 0 when the card's version code is not a number, and is passed to fitTargetApk as
        // is.
        int targetApkVersionCode = 0;
        try {
            targetApkVersionCode = Integer.parseInt(cardBean.getVersionCode_());
        } catch (NumberFormatException e) {
            HiAppLog.e(TAG, "versionCode error");
        }
        // Each later branch is reached only after fitTargetApk accepted the stored package and the
        // device had room for the card's size.
        if (!InterfaceBusManager.callMethod(IPackageManagerUtil.class).fitTargetApk(context, cardBean.getPackage_(), targetApkVersionCode)) {
            InterfaceBusManager.callMethod(IAppDataManage.class).removeAvailableApk(cardBean.getPackage_());
            btn.refreshStatus();
        } else if (!InterfaceBusManager.callMethod(IPackageManagerUtil.class).isEnoughToInstall(context, cardBean.getSize_())) {
            showNoSpaceDialog(btn, cardBean);
        } else if ((cardBean instanceof DetailHiddenBean) && ((DetailHiddenBean) cardBean).getIsExt_() == 1) {
            ApkManager.installApp(cardBean.getPackage_(), cardBean.getName_(), cardBean.getIcon_(), cardBean.getAppid_(), 1, TaskPriority.NORMAL);
        } else {
            ApkUpgradeInfo info = AppUpgradeUtil.getUpgradeInfo(cardBean.getPackage_());
            // getSameS_ is tested before getTargetSdkS_, so info with both equal to 1 takes the
            // signature path. For example, sameS_ 0 with targetSdkS_ 1 shows the install
            // confirmation dialog, and a null info goes to the plain install.
            if (info != null && 1 == info.getSameS_()) {
                UnSameSignatureUtils.isUnSameSignatureAppCanInstall(btn.getContext(), info.getPackage_(), info.getName_(), info.getIcon_(), info.getId_());
            } else if (info == null || 1 != info.getTargetSdkS_()) {
                installAppProgress(btn.getContext(), cardBean, status);
            } else {
                UnSameSignatureUtils.showInstallConformDialog(btn.getContext(), info.getPackage_(), info.getName_(), info.getIcon_(), info.getId_(), true);
            }
        }
    }

    /**
     * Submits the install first, then shows the auto-install prompt for the install button with
     * the button's state.
     */
    private static void installAppProgress(Context context, BaseCardBean cardBean, ButtonState status) {
        ApkManager.installApp(cardBean.getPackage_(), cardBean.getName_(), cardBean.getIcon_(), cardBean.getAppid_(), 0, TaskPriority.NORMAL);
        HMFUtils.createService(IUpdateController.class).showOpenAutoInstallDialog(context, UpdateButtonType.TYPE_INSTALL_BUTTON, status);
    }

    /**
     * Returns true once the installed copy's version code is found higher than the card's and the
     * prompt is started. Returns false when the package is absent, is not newer, or the lookup
     * throws.
     */
    protected static boolean installExistingApp(Context context, final BaseDistCardBean cardBean) {
        boolean isInstalled = false;
        String packageName = cardBean.getPackage_();
        // With an unparsable card version, -1 makes any installed version of 0 or more count as
        // newer.
        int versionCode = -1;
        try {
            versionCode = Integer.parseInt(cardBean.getVersionCode_());
        } catch (NumberFormatException e) {
            HiAppLog.d(TAG, "NumberFormatException on installExistingApp()!");
        }
        PackageManager pm = context.getPackageManager();
        try {
            // A missing package throws NameNotFoundException, caught below, which leaves the
            // result false.
            if (pm.getPackageInfo(packageName, 8192).versionCode > versionCode) {
                // Set before the dialog is built, so an exception while building or showing it
                // still returns true.
                isInstalled = true;
                BaseAlertDialogEx dialog = BaseAlertDialogEx.create2(null, context.getString(R.string.is_need_install_preload_apk));
                dialog.setOnclickListener(new BaseAlertDialogClickListener() {
                    // Runs on confirm only. It re-reads the version code, here falling back to 0
                    // rather than -1, and logs instead of installing if the module or the
                    // installer API cannot be found.
                    public void performConfirm() {
                        int localVersionCode;
                        int installFlag = InstallUtils.getInstallFlags(0);
                        // This pm is the looked-up module and shadows the PackageManager variable
                        // above.
                        Module pm = ComponentRepository.getRepository().lookup("PackageManager");
                        if (pm != null) {
                            IPackageInstaller packageInstaller = pm.create(IPackageInstaller.class);
                            if (packageInstaller != null) {
                                try {
                                    localVersionCode = Integer.parseInt(cardBean.getVersionCode_());
                                } catch (NumberFormatException ex) {
                                    localVersionCode = 0;
                                    HiAppLog.w(InstallAppUtil.TAG, "can not parse versioncode");
                                }

                                // The request names the shared PackageStatusHandler instance as
                                // its handler and carries flags from getInstallFlags(0).
                                PackageTaskRequest installParams = (new PackageTaskRequest.Builder2()).setPackageName(cardBean.getPackage_()).setVersionCode(localVersionCode).setAppId(cardBean.getAppid_()).setFlag(installFlag).setHandler(PackageStatusHandler.INSTANCE).build();
                                // Submitted with the application context rather than the dialog's
                                // context.
                                packageInstaller.submitRequest(ApplicationWrapper.getInstance().getContext(), installParams);
                            } else {
                                HiAppLog.e(InstallAppUtil.TAG, "can not found IPackageInstaller Api");
                            }
                        } else {
                            HiAppLog.e(InstallAppUtil.TAG, "can not found PackageManager module");
                        }

                    }

                    public void performCancel() {
                    }

                    public void performNeutral() {
                    }
                });
                dialog.showInActivity(context);
                dialog.setButtonText(-1, context.getString(R.string.download_preload_confirm));
            }
        } catch (PackageManager.NameNotFoundException e2) {
            HiAppLog.e(TAG, "do not find pkg: " + packageName + ", e:" + e2.toString());
        } catch (Exception e3) {
            HiAppLog.e(TAG, "Exception e: " + e3.toString());
        }
        return isInstalled;
    }

    /**
     * Title and content come from the application context, with the app name formatted into the
     * content; the button labels come from the button's own context.
     */
    private static void showNoSpaceDialog(DownloadButton btn, BaseDistCardBean cardBean) {
        NoSpaceDialogParam noSpaceDialogParam = new NoSpaceDialogParam();
        noSpaceDialogParam.setTitle(ApplicationWrapper.getInstance().getContext().getString(R.string.nospace_to_install_title_new));
        noSpaceDialogParam.setContent(ApplicationWrapper.getInstance().getContext().getString(R.string.nospace_to_install_content, new Object[]{cardBean.getName_()}));
        noSpaceDialogParam.setCancel(btn.getContext().getResources().getString(R.string.nospace_to_install_cancel_new));
        noSpaceDialogParam.setConfirm(btn.getContext().getResources().getString(R.string.nospace_to_install_concert));
        // The activity class registered under this key is passed to the dialog together with the
        // parameters.
        NoSpaceDialog.showNoSpaceDialog(btn.getContext(), noSpaceDialogParam, ProtocolRegistry.getActivityClass("installmgr.activity"), false, "InstallNoSpace");
    }
}
