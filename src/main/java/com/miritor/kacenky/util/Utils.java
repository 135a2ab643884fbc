package com.miritor.kacenky.util;

import com.badlogic.gdx.utils.Disposable;

public final class Utils {

	private Utils() {
	}

	/**
	 * Disposes the given object unless it is null.
	 */
	public static void disposeNullSafe(Disposable disposable) {
		if (disposable != null) {
			disposable.dispose();
		}
	}

}
