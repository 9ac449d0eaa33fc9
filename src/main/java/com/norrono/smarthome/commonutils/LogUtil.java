package com.norrono.smarthome.commonutils;

import android.util.Log;

/**
 * 调试和发布日志切换
 * 
 */
public class LogUtil {

	/**
	 * Every method is gated on this flag, which is true and never changed here, so all calls log.
	 */
	private static boolean debugMode = true;

    private static final String TAG = "AcmeHub";
	
	/**
	 * Logs via Log.d with an "ss_" prefixed tag.
	 */
	public static void d(String tag, String msg) {
		// The lowercase methods prefix the caller's tag with "ss_"; the uppercase ones use the
		// fixed TAG.
		if (debugMode)
			Log.d("ss_" + tag, msg);
	}

	/**
	 * Logs via Log.e with an "ss_" prefixed tag.
	 */
	public static void e(String tag, String msg) {
		if (debugMode)
			Log.e("ss_" + tag, msg);
	}

	/**
	 * Logs via Log.e with an "ss_" prefixed tag.
	 */
	public static void e(String tag, String msg, Throwable tr) {
		if (debugMode)
			Log.e("ss_" + tag, msg, tr);
	}

	/**
	 * Logs via Log.i with an "ss_" prefixed tag.
	 */
	public static void i(String tag, String msg) {
		if (debugMode)
			Log.i("ss_" + tag, msg);
	}

	/**
	 * V
	 * 
	 * @param msg
	 */
	public static void V(String msg) {
		if (debugMode) {
			Log.v(TAG, msg);
		}
	}

	/**
	 * V
	 * 
	 * @param msg
	 */
	public static void V(String msg, Throwable tr) {
		if (debugMode) {
			Log.v(TAG, msg, tr);
		}
	}

	/**
	 * D
	 * 
	 * @param msg
	 */
	public static void D(String msg) {
		if (debugMode) {
			// D writes at error level through Log.e, the same as E.
			Log.e(TAG, msg);
		}
	}

	/**
	 * D
	 * 
	 * @param msg
	 */
	public static void D(String msg, Throwable tr) {
		if (debugMode) {
			Log.e(TAG, msg, tr);
		}
	}

	/**
	 * I
	 * 
	 * @param msg
	 */
	public static void I(String msg) {
		if (debugMode) {
			Log.i(TAG, msg);
		}
	}

	/**
	 * I
	 * 
	 * @param msg
	 */
	public static void I(String msg, Throwable tr) {
		if (debugMode) {
			Log.i(TAG, msg, tr);
		}
	}

	/**
	 * W
	 * 
	 * @param msg
	 */
	public static void W(String msg) {
		if (debugMode) {
			Log.w(TAG, msg);
		}
	}

	/**
	 * W
	 * 
	 * @param msg
	 */
	public static void W(String msg, Throwable tr) {
		if (debugMode) {
			Log.w(TAG, msg, tr);
		}
	}

	/**
	 * E
	 * 
	 * @param msg
	 */
	public static void E(String msg) {
		if (debugMode) {
			Log.e(TAG, msg);
		}
	}

	/**
	 * E
	 * 
	 * @param msg
	 */
	public static void E(String msg, Throwable tr) {
		if (debugMode) {
			Log.e(TAG, msg, tr);
		}
	}


}
