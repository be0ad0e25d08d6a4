package com.tortetia.litegames;

import java.util.HashSet;
import java.util.Set;

public class LottieLogger implements com.airbnb.lottie.h {
	private static final Set<String> loggedMessages = new HashSet();

	@Override
	public void a(String message) {
		this.d(message, (Throwable)null);
	}

	@Override
	public void b(String message, Throwable throwable) {
		// Only reads the debug flag; nothing is logged.
		boolean debug = com.airbnb.lottie.c_2.a;
	}

	@Override
	public void c(String message) {
		this.debugWithThrowable(message, (Throwable)null);
	}

	// Remembers each message so that it is handled only once.
	@Override
	public void d(String message, Throwable throwable) {
		if (!loggedMessages.contains(message)) {
			loggedMessages.add(message);
		}
	}

	public void debugWithThrowable(String message, Throwable throwable) {
		// Only reads the debug flag; nothing is logged.
		boolean debug = com.airbnb.lottie.c_2.a;
	}
}
