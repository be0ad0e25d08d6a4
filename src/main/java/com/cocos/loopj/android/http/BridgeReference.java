package com.cocos.loopj.android.http;

import java.lang.ref.WeakReference;

/**
 * The bridge is held weakly. Once it has been collected, it counts as both stopped and finished.
 */
public class BridgeReference {

	private final WeakReference<ApiBridge> bridgeRef;

	public BridgeReference(ApiBridge bridge) {
		bridgeRef = new WeakReference<ApiBridge>(bridge);
	}

	public boolean notifyBridge(boolean required) {
		ApiBridge bridge = bridgeRef.get();
		if (bridge != null) {
			bridge.onNotify(required);
		}
		return false;
	}

	public boolean isStopped() {
		ApiBridge bridge = bridgeRef.get();
		return bridge == null || bridge.isStopped();
	}

	public boolean isFinished() {
		ApiBridge bridge = bridgeRef.get();
		return bridge == null || bridge.isFinished();
	}

	/**
	 * Clears the reference once the bridge is stopped, finished or collected. After that, every
	 * check reports done.
	 */
	public boolean releaseIfDone() {
		boolean shouldRelease = isStopped() || isFinished();
		if (shouldRelease) {
			bridgeRef.clear();
		}
		return shouldRelease;
	}
}
