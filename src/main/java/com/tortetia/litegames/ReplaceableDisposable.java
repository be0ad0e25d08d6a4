/*
 * Stores the current Disposable2 in the AtomicReference it extends and passes replace and dispose
 * to DisposableHelper acting on itself.
 */
package com.tortetia.litegames;

import java.util.concurrent.atomic.AtomicReference;

/**
 * A disposable container whose content can be replaced atomically.
 */
public final class ReplaceableDisposable extends AtomicReference<Disposable2> implements Disposable2 {


	private static final long serialVersionUID = -754898800686245608L;

	public boolean replace(Disposable2 next) {
		return DisposableHelper.replace(this, next);
	}

	@Override
	public void dispose() {
		DisposableHelper.dispose(this);
	}

}
