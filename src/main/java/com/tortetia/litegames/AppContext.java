/*
 * Lazily created process-wide holder for the application Context; getContext returns null until
 * init has been called with a non-null Context.
 */
package com.tortetia.litegames;

import android.content.Context;

public class AppContext {
	private Context context;

	private AppContext() {
	}

	private static class InstanceHolder {
		private static final AppContext INSTANCE = new AppContext();
	}

	public static AppContext getInstance() {
		return InstanceHolder.INSTANCE;
	}

	public Context getContext() {
		return context;
	}

	public void init(Context applicationContext) {

		if (applicationContext != null) {
			// Keeping the application context rather than the one passed in avoids holding an
			// Activity; a null argument leaves any earlier value in place.
			context = applicationContext.getApplicationContext();
		}
	}
}
