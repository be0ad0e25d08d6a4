/*
 * Wraps an AsyncHttpRequest in a weak reference and forwards cancel and status queries to it. A
 * collected request counts as both stopped and finished.
 */
package com.cocos.loopj.android.http;

import java.lang.ref.WeakReference;

public class BridgeReference {

	private final WeakReference<AsyncHttpRequest> bridgeRef;

	public BridgeReference(AsyncHttpRequest bridge) {
		bridgeRef = new WeakReference<AsyncHttpRequest>(bridge);
	}

	public boolean notifyBridge(boolean required) {
		AsyncHttpRequest bridge = bridgeRef.get();
		if (bridge != null) {
			return bridge.cancel(required);
		}
		// The request has already been collected, so there is nothing to cancel.
		return false;
	}

	public boolean isStopped() {
		AsyncHttpRequest bridge = bridgeRef.get();
		return bridge == null || bridge.isCancelled();
	}

	public boolean isFinished() {
		AsyncHttpRequest bridge = bridgeRef.get();
		return bridge == null || bridge.isDone();
	}

	public boolean releaseIfDone() {
		// Cancelled, done or collected all qualify; after clear() every query reports stopped and
		// finished.
		boolean shouldRelease = isStopped() || isFinished();
		if (shouldRelease) {
			bridgeRef.clear();
		}
		return shouldRelease;
	}
}
