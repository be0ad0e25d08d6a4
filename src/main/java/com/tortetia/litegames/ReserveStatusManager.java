/*
 * Passes reservation-status broadcasts to registered observers through a lazily created singleton.
 * The first addObserver call registers one receiver for the reserveappstatus action on the
 * application context. removeObserver unregisters that receiver once the observer set is empty.
 * Each matching broadcast is logged, passed to AnalyticsPackageSetter.reportEvent with code
 * 0301003, and delivered to every observer as a package name and status code.
 */
package com.tortetia.litegames;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.huawei.gamecenter.gepsdk.gamecomponentlite.api.GEPLog;
import com.huawei.gamecenter.gepsdk.gamecomponentlite.api.reserve.IImReserveClient;
import com.huawei.secure.android.common.intent.SafeBroadcastReceiver;
import com.huawei.secure.android.common.intent.SafeIntent;

import java.util.HashSet;
import java.util.Set;

public class ReserveStatusManager
{
	private final Set<IImReserveClient.IImReserveStatusObserver> observers = new HashSet<>();

	private ReserveStatusReceiver receiver;

	public static ReserveStatusManager getInstance() {
		return InstanceHolder.INSTANCE;
	}

	public void addObserver(IImReserveClient.IImReserveStatusObserver observer) {
		// A null observer is skipped, yet the receiver is still registered; the Set ignores
		// duplicate observers.
		if (observer != null) {
			this.observers.add(observer);
		}
		if (this.receiver == null) {
			this.receiver = new ReserveStatusReceiver();
			Context context = AppContextHolder3.getInstance().getContext();
			IntentFilter filter = new IntentFilter();
			filter.addAction("com.huawei.appgallery.reserveappstatus");
			context.registerReceiver(this.receiver, filter);
		}
	}

	public void removeObserver(IImReserveClient.IImReserveStatusObserver observer) {
		if (this.observers.contains(observer)) {
			this.observers.remove(observer);
		}
		// Unregistering happens only when the set is empty, which includes after a null-only add.
		// Clearing the field lets a later addObserver register again.
		if (this.receiver != null && this.observers.isEmpty()) {
			Context context = AppContextHolder3.getInstance().getContext();
			context.unregisterReceiver(this.receiver);
			this.receiver = null;
		}
	}

	private class ReserveStatusReceiver
			extends SafeBroadcastReceiver
	{
		@Override
		public void onReceiveMsg(Context context, Intent intent)
		{
			if (intent == null) {
				GEPLog.w("ReserveBroadcast", "intent is null");
				return;
			}
			String action = intent.getAction();
			if ("com.huawei.appgallery.reserveappstatus".equals(action)) {
				SafeIntent safeIntent = new SafeIntent(intent);
				String packageName = safeIntent.getStringExtra("reserveapp");
				// A broadcast without the status extra reports -1.
				int statusCode = safeIntent.getIntExtra("reserveappstatus", -1);
				// Observers are iterated over a copy, so an observer may add or remove observers
				// inside onStatusChange without disturbing this loop.
				Set<IImReserveClient.IImReserveStatusObserver> observerSet = new HashSet<>(ReserveStatusManager.this.observers);
				GEPLog.i("ReserveBroadcast", "PackageName : " + packageName + " Status : " + statusCode);
				AnalyticsPackageSetter.reportEvent("0301003", statusCode, packageName);
				for (IImReserveClient.IImReserveStatusObserver observer : observerSet) {
					observer.onStatusChange(packageName, statusCode);
				}
			} else {
				GEPLog.w("ReserveBroadcast", "onReceiveMsg action : " + action);
			}
		}
	}

	private static class InstanceHolder
	{
		static final ReserveStatusManager INSTANCE = new ReserveStatusManager();
	}
}
