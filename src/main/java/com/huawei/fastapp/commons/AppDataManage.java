/*
 * Implements the app-status and app-data interfaces with no behaviour and no state: every query
 * reports nothing installed, no updates and no games on shelf, and every action method returns at
 * once. List methods return a new empty ArrayList on each call, so a caller may add to the result
 * without affecting later calls. Nullable lookups return null. With nothing stored, the methods
 * may be called in any order, and init is not needed before a query.
 */
package com.huawei.fastapp.commons;

import android.app.Application;
import android.content.pm.PackageInfo;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.huawei.appgallery.foundation.application.pkgmanage.IAppDataManage;
import com.huawei.appgallery.foundation.application.pkgmanage.IAppStatusManage;
import com.huawei.appgallery.foundation.application.pkgmanage.model.update.ApkUpgradeInfo;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class AppDataManage implements IAppStatusManage, IAppDataManage {
    @Override
    public int getNotRecomUpdateSize(boolean filterPrivacy, int pageIndex) {
        return 0;
    }

    @Override
    public int getGameOnShelfSize() {
        return 0;
    }

    @Override
    @NonNull
    public List<String> getNotRecomUpdatePkgList(boolean filterPrivacy, int pageIndex) {
        return new ArrayList<>();
    }

    @NonNull
    @Override
    public List<String> getRecomUpdatePkgList(boolean filterPrivacy, int pageIndex) {
        return new ArrayList<>();
    }

    @NonNull
    @Override
    public List<PackageInfo> getInstalledInfos() {
        return new ArrayList<>();
    }

    @Override
    public void startMonitor() {

    }

    /**
     * False for every name, so callers treat each package as absent from the device list.
     */
    @Override
    public boolean isInstalled(@NonNull String packageName) {
        return false;
    }

    @Override
    public boolean hasNotRecomUpdate(@NonNull String packageName, boolean filterPrivacy, int pageIndex) {
        return false;
    }

    @Override
    @NonNull
    public List<ApkUpgradeInfo> getNotRecomUpdateList(boolean filterPrivacy, int pageIndex) {
        return new ArrayList<>();
    }

    @Override
    public void refreshInstallList() {

    }

    @Override
    public void clearAllAvailableApk() {

    }

    @Nullable
    @Override
    public ApkUpgradeInfo getNotRecomUpdate(@NonNull String packageName, boolean filterPrivacy, int pageIndex) {
        // Null means no update record exists, which matches hasNotRecomUpdate returning false for
        // the same package.
        return null;
    }

    @Override
    public int getRecomUpdateSize(boolean filterPrivacy, int pageIndex) {
        return 0;
    }

    @Override
    public void addInstalled(@NonNull String packageName) {

    }

    @NonNull
    @Override
    public List<ApkUpgradeInfo> getRecomUpdateList(boolean filterPrivacy, int pageIndex) {
        return new ArrayList<>();
    }

    @Override
    public void setGameReserved(@NonNull Collection<ApkUpgradeInfo> infos) {

    }

    public void reset() {

    }

    public void syncData() {

    }

    public void clearCache() {

    }

    @Override
    public void addInstalledSync(@NonNull String packageName) {

    }

    public void onDataChanged() {

    }

    public void notifyChange() {

    }

    @Override
    public void stopMonitor() {

    }

    @Override
    public List<ApkUpgradeInfo> getGameOnShelfList() {
        return new ArrayList<>();
    }

    public void flush() {

    }

    @Override
    public void removeInstalled(@NonNull String packageName) {

    }

    /**
     * The version code is ignored, so the answer matches the one-argument overload.
     */
    @Override
    public boolean isInstalled(@NonNull String packageName, int versionCode) {
        return false;
    }

    @Override
    public boolean hasRecomUpdate(@NonNull String packageName, boolean filterPrivacy, int pageIndex) {
        return false;
    }

    @Override
    public int getAppStatus(@NonNull String packageName) {
        // Every package gets the same status code; it is not derived from any state, since none is
        // kept.
        return -2;
    }

    @Override
    public boolean isIgnored(@NonNull String packageName) {
        return false;
    }

    @Nullable
    @Override
    public PackageInfo getInstalledInfo(@NonNull String packageName) {
        // No package is installed here, so null is returned whatever the package name.
        return null;
    }

    @Override
    public void removeAvailableApk(@NonNull String packageName) {

    }

    /**
     * Declared final, so subclasses cannot replace initialization. The Application argument is
     * neither stored nor used.
     */
    @Override
    public final void init(Application context) {

    }

    public void checkUpdate() {

    }

    public void release() {

    }

    @Override
    public boolean isStoped(@NonNull String packageName) {
        return false;
    }

    @Nullable
    @Override
    public ApkUpgradeInfo getRecomUpdate(@NonNull String packageName, boolean filterPrivacy, int pageIndex) {
        return null;
    }
}
