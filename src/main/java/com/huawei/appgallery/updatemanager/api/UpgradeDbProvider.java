/*
 * Database-facing side of upgrade data. It loads, saves, deletes and updates that data for a given
 * Context, and exposes the stored rows as a non-null list of DbRecord subtypes.
 */
package com.huawei.appgallery.updatemanager.api;

import android.content.Context;

import androidx.annotation.NonNull;

import com.huawei.appgallery.foundation.storage.db.DbRecord;

import java.util.List;

public interface UpgradeDbProvider
{
	void loadUpgradeData(Context context);
	void saveUpgradeData(Context context);
	void deleteUpgradeData(Context context);
	void updateUpgradeData(Context context);
	@NonNull List<? extends DbRecord> getUpgradeDbItems();
}
