package com.tortetia.litegames;

import java.util.HashSet;
import java.util.Set;

public class LottieLogger implements com.airbnb.lottie.LottieLogger {
	private static final Set<String> loggedMessages = new HashSet();

	@Override
	public void warning(String message) {
		this.warning(message, (Throwable)null);
	}

	@Override
	public void error(String message, Throwable throwable) {
		// Only reads the debug flag; nothing is logged.
		boolean debug = com.airbnb.lottie.L.DBG;
	}

	@Override
	public void debug(String message) {
		this.debug(message, (Throwable)null);
	}

	// Remembers each message so that it is handled only once.
	@Override
	public void warning(String message, Throwable throwable) {
		if (!loggedMessages.contains(message)) {
			loggedMessages.add(message);
		}
	}

	public void debug(String message, Throwable throwable) {
		// Only reads the debug flag; nothing is logged.
		boolean debug = com.airbnb.lottie.L.DBG;
	}
}
