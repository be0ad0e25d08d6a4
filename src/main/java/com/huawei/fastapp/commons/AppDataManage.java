package com.huawei.fastapp.commons;

import android.app.Application;
import android.content.pm.PackageInfo;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.huawei.appgallery.foundation.application.pkgmanage.model.update.ApkUpgradeInfo;
import com.tortetia.litegames.IAppDataStore;
import com.tortetia.litegames.IAppDataQuery;
import com.tortetia.litegames.IAppDataUpdate;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * Every query answers as if no app is installed, preloaded or upgradable: counts are 0, lookups
 * give false or null, and each list is a new empty ArrayList that callers may modify. All update,
 * store and lifecycle calls do nothing.
 */
public class AppDataManage implements IAppDataQuery, IAppDataUpdate, IAppDataStore {
    @Override
    public int getInstalledCount(boolean filterPrivacy, int pageIndex) {
        return 0;
    }

    @Override
    public int getDataCount() {
        return 0;
    }

    @Override
    @NonNull
    public List<String> getPackageNames(boolean filterPrivacy, int pageIndex) {
        return new ArrayList<>();
    }

    @NonNull
    @Override
    public List<String> getInstalledNames(boolean filterPrivacy, int pageIndex) {
        return new ArrayList<>();
    }

    @NonNull
    @Override
    public List<PackageInfo> getInstalledInfos() {
        return new ArrayList<>();
    }

    @Override
    public void loadData() {

    }

    @Override
    public boolean isInstalled(@NonNull String packageName) {
        return false;
    }

    @Override
    public boolean isUpdateAvailable(@NonNull String packageName, boolean filterPrivacy, int pageIndex) {
        return false;
    }

    @Override
    @NonNull
    public List<ApkUpgradeInfo> getUpgradableList(boolean filterPrivacy, int pageIndex) {
        return new ArrayList<>();
    }

    @Override
    public void refreshData() {

    }

    @Override
    public void clear() {

    }

    @Nullable
    @Override
    public ApkUpgradeInfo findUpgradeInfo(@NonNull String packageName, boolean filterPrivacy, int pageIndex) {
        return null;
    }

    @Override
    public int getUpgradeCount(boolean filterPrivacy, int pageIndex) {
        return 0;
    }

    @Override
    public void markUpdated(@NonNull String packageName) {

    }

    @NonNull
    @Override
    public List<ApkUpgradeInfo> getUpgradeInfos(boolean filterPrivacy, int pageIndex) {
        return new ArrayList<>();
    }

    @Override
    public void saveUpgradeInfos(@NonNull Collection<ApkUpgradeInfo> infos) {

    }

    @Override
    public void reset() {

    }

    @Override
    public void syncData() {

    }

    @Override
    public void clearCache() {

    }

    @Override
    public void removeCache(@NonNull String packageName) {

    }

    @Override
    public void onDataChanged() {

    }

    @Override
    public void notifyChange() {

    }

    @Override
    public void stop() {

    }

    @Override
    public List<ApkUpgradeInfo> getAllUpgradeInfos() {
        return new ArrayList<>();
    }

    @Override
    public void flush() {

    }

    @Override
    public void removePackage(@NonNull String packageName) {

    }

    @Override
    public boolean isVersionAllowed(@NonNull String packageName, int versionCode) {
        return false;
    }

    @Override
    public boolean isUpgradable(@NonNull String packageName, boolean filterPrivacy, int pageIndex) {
        return false;
    }

    @Override
    public int getAppStatus(@NonNull String packageName) {
        // The same status value is returned for every package name.
        return -2;
    }

    @Override
    public boolean isSpecialApp(@NonNull String packageName) {
        return false;
    }

    @Nullable
    @Override
    public PackageInfo getPackageInfo(@NonNull String packageName) {
        // Never null here. Each call returns a new PackageInfo with default field values, whatever
        // the package name.
        return new PackageInfo();
    }

    @Override
    public void removeApp(@NonNull String packageName) {

    }

    /**
     * Final, so a subclass cannot replace initialisation. The context is not kept.
     */
    @Override
    public final void init(Application context) {

    }

    @Override
    public void checkUpdate() {

    }

    @Override
    public void release() {

    }

    @Override
    public boolean isPreloaded(@NonNull String packageName) {
        return false;
    }

    @Nullable
    @Override
    public ApkUpgradeInfo getUpgradeInfo(@NonNull String packageName, boolean filterPrivacy, int pageIndex) {
        return null;
    }
}
