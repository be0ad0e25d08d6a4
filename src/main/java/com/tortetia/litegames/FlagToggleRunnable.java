/*
 * Runnable that, each time it runs, calls a on the held O000 with the opposite of its y.
 */
package com.tortetia.litegames;

import org.cocos2dx.lib.O000;

public final class FlagToggleRunnable implements Runnable {
	public final O000 target;

	public FlagToggleRunnable(O000 target) {
		this.target = target;
	}

	@Override
	public final void run() {
		// Inverts the target's current flag.
		target.a(!target.y);
	}
}
