package com.norrono.smarthome.commonutils;

import android.util.Log;

public class ThreadUtil {
	public static void sleep(long milis)
	{
		try {
			Thread.sleep(milis);
		} catch (InterruptedException e) {
			Log.e("ss",e.getMessage(),e);
		}
	}
}
