/*
 * Pauses the current thread for a number of milliseconds without making callers handle
 * InterruptedException.
 */
package com.norrono.smarthome.commonutils;

import android.util.Log;

public class ThreadUtil {
	public static void sleep(long millis)
	{
		try {
			Thread.sleep(millis);
		} catch (InterruptedException e) {
			// An interrupt ends the sleep early and is only logged, so the caller returns as if
			// the full time passed.
			Log.e("ss",e.getMessage(),e);
		}
	}
}
