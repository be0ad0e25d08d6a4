/*
 * Storage interface for upgrade records keyed by package name. It initialises, resets and clears
 * the data set. It adds, saves, removes and flags records, counts and lists them by grade or
 * install type, and tracks ignored packages. It also keeps timestamps for checks and upgrades.
 * Callers reach records either by package name or by filtering with grade, type and recommendation
 * flags.
 */
package com.huawei.appgallery.updatemanager.api;

import android.content.Context;
import android.database.Cursor;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.huawei.appgallery.foundation.application.pkgmanage.model.update.ApkUpgradeInfo;

import java.util.List;
import java.util.Map;

public interface UpgradeDataStore
{
	void initUpgradeData(Context context);
	void clearUpgradeData(Context context);
	void resetUpgradeData();
	int getUpgradeCount();
	Cursor queryUpgradeCursor();

	List<ApkUpgradeInfo> getUpgradeInfoList(boolean localApk, int installType);

	List<String> getPkgNamesByType(boolean excludeNotRCMFlag, int grade);

	/**
	 * extra is a boxed Integer, so callers can pass null where a primitive int would not allow it.
	 */
	String getPkgExtra(String pkgName, Integer extra);

	/**
	 * Annotated nullable, so callers must handle a null result when no record matches.
	 */
	@Nullable ApkUpgradeInfo findUpgradeInfo(String pkgName, boolean rcmAll, int grade);

	void updateUpgradeStatus(Context context, int grade, int state);

	void deleteUpgradeInfo(Context context, String pkgName);

	void clearPkgUpgrade(Context context, String pkgName);

	int countIgnoredUpgrades(boolean notRcm, int targetFlag);

	int countUpgradeApps(boolean autoRcmNa, int targetFlag);

	/**
	 * pkgName is annotated non-null here, as in getPkgUpdateTime, unlike most other package-name
	 * parameters in this interface.
	 */
	boolean hasUpgrade(@NonNull String pkgName);

	int getUpgradeCountByType(int grade);
	
	void addUpgradeInfo(Context context, ApkUpgradeInfo info, boolean isNeedJudge);

	void addUpgradeInfos(Context context, List<? extends ApkUpgradeInfo> infoList, boolean isNeedJudge);

	void removeUpgradeInfo(Context context, String pkgName);

	/**
	 * The list is annotated non-null; pass an empty list rather than null when there is nothing to
	 * save.
	 */
	void saveUpgradeInfos(@NonNull List<ApkUpgradeInfo> infoList);
	
	void setUpgradeInfoFlag(ApkUpgradeInfo apkUpgradeInfo, boolean flag);

	void setAllUpgradesFlag(boolean flag);

	void setUpgradeListFlag(List<? extends ApkUpgradeInfo> list, boolean flag);

	void setUpgradeIgnored(Context context, String pkgName, boolean flag);

	String getPkgUpdateTime(@NonNull String pkgName);

	void setPkgListFlag(List<String> pkgNamesList, boolean flag);

	List<ApkUpgradeInfo> getUpgradeInfos(boolean notRcm, int targetFlag);

	void setPkgFlag(String pkg, boolean update);

	void deletePkgRecord(String pkg);

	long getUpgradeTimestamp();

	long getUpdateCheckTime();

	long getLastUpgradeTime();

	/**
	 * Takes a map from String key to Long time, so one call can store several timestamps.
	 */
	void saveUpdateTimes(Map<String, Long> timestampMap);

	void clearPkgRecord(String pkg);

	boolean isPkgIgnored(String pkg);

	ApkUpgradeInfo findLocalUpgradeInfo(String pkgName, boolean rcmAll, int grade);

	List<ApkUpgradeInfo> getUpgradeInfosByType(int grade);

	List<String> getPkgNamesAll();

	void deleteUpgradeByPkg(String pkgName);

	long getLastQueryTime();

	ApkUpgradeInfo saveUpgradeInfo(ApkUpgradeInfo upgradeInfo);

	Map<String, String> getPkgTagMap();

	void markPkgNotified(String pkgName);

	List<String> getPkgNames(boolean localApk, int installType);

	void notifyUpgradeChanged();

	String getUpgradeSummary();
}
