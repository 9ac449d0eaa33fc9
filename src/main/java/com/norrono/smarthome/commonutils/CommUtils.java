/*
 * Two static helpers: a connectivity check over every network the ConnectivityManager reports, and
 * a mapping from numeric device-type codes to display names.
 */
package com.norrono.smarthome.commonutils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.Log;

public class CommUtils {
	
	private static final String TAG = "CommUtils";
	
	/**
	 * 检测网络是否可用
	 * @param context
	 * @return
	 */
	public static boolean isNetworkAvailable(Context context) {
		// A null context, a missing ConnectivityManager (logged as a warning) or no CONNECTED
		// network gives false; the first connected network found returns true.
		if (context == null) {
			return false;
		}

		ConnectivityManager cm = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		if (cm == null) {
			Log.w(TAG, "couldn't get connectivity manager");
		} else {
			NetworkInfo[] info = cm.getAllNetworkInfo();
			if (info != null) {
				for (NetworkInfo networkInfo : info) {
					if (networkInfo.getState() == NetworkInfo.State.CONNECTED) {
						return true;
					}
				}
			}
		}
		return false;
	}


	/**
	 * 根据设备类型显示
	 * @param type
	 * @return
	 */
	public static String getDeviceType(int type){
		// Codes 1 to 5 each have a name; every other code, including 0 and negatives, gets the
		// undefined-device label.
		if (type == 1){
			return "空气质量检测仪";
		}else if (type == 2){
			return "烟雾报警器";
		}else if (type == 3){
			return "门磁报警器";
		}else if (type == 4){
			return "燃气报警器";
		}else if (type == 5){
			return "水浸报警器";
		}else {
			return "未定义设备";
		}
	}
}
