package com.norrono.smarthome.commonutils;

import android.content.Context;
import android.location.LocationManager;
import android.util.Log;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.concurrent.atomic.AtomicBoolean;

public class SystemUtils {

	/**
	 * gps 是否有效
	 * @param context
	 * @return
	 */
	public final static boolean isGpsOpen(Context context) {
		LocationManager locationManager = (LocationManager)context.getSystemService(Context.LOCATION_SERVICE);
		// GPS 或 网络定位 任一可用即视为有效
		boolean isOpenGps = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
		boolean isOpenNetWork = locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
		return isOpenGps||isOpenNetWork;

	}
	/**
	 * 检查 ip 是否可以ping通 此函数不是实时异步的，即此函数会一直阻塞在这里 直到ping完成 慎用 时间超时
	 *
	 * @param ip
	 * @return
	 */
	public final static boolean checkIpIsAlive(String ip) {
		boolean isConn = false;
		try {

			// -W is the wait for the reply in seconds.
			String cmd = "ping -c 1  -W 1 " + ip;
			Log.e("ss_checkIP", "check ip "+ip+" cmd " + cmd);
			String result = execCommand(cmd);
			Log.e("ss_checkIP", "check ip "+ip+" cmd " + cmd+" "+" result "+result);
			// With a single packet (-c 1), "1 received" in the summary means the reply arrived.
			if (result.contains("1 received")) {
				isConn=true;
				Log.e("ss_checkIP", "成功ping通 ip " );
			}
		} catch (IOException e) {
			Log.e("ss_checkIP",e.getMessage(),e);
			e.printStackTrace();
		}
		return isConn;
	}

	/**
	 * 检查 ip 是否可以ping通 异步检查  不会阻塞线程 可以获得结果 会将结果回调给调用者
	 *
	 * @param deviceId
	 * @param ip
	 * @param callBack
     */
	public final static void checkIpIsAliveAsync(String deviceId,String ip, CheckIpCallBack callBack) {
		CheckIpThread checkIpThread=new CheckIpThread(deviceId,ip,callBack);
		checkIpThread.start();
		// Both threads race. Whichever sets isBack first calls the callback, once, so it runs on
		// one of these new threads, never the caller's.
		new TimeOutThread(checkIpThread).start();
	}

	public static String execCommand(String command) throws IOException {
		Runtime runtime = Runtime.getRuntime();
		Process process = runtime.exec(command);
		InputStream stdin = process.getInputStream();

		InputStreamReader isr = new InputStreamReader(stdin);
		BufferedReader br = new BufferedReader(isr);
		// read the output from the command

		StringBuilder sb = new StringBuilder("");
		String temp = null;
		// Stdout is read to the end before waitFor, so the process cannot stall on a full output
		// pipe.
		while ((temp = br.readLine()) != null) {
			sb.append(temp);
			sb.append('\n');
		}

		try {
			int i = process.waitFor();
			// A non-zero exit is only logged and the output is still returned. Interruption
			// returns null.
			if(i != 0){
				Log.e("ss",  "exit value = " + process.exitValue());
			}
			return sb.toString();
		} catch (InterruptedException e) {
			Log.e("ss",  e.getMessage(), e);
			System.err.println(e);
			return null;
		}
	}


	public interface CheckIpCallBack {
		void onCheckEnd(String deviceId,String ip, boolean isAlive);
	}

	/**
	 * ip 检查 1秒超时 超时后回调失败结果
	 */
	public static class TimeOutThread extends Thread {
		CheckIpThread checkIpThread;

		public TimeOutThread(CheckIpThread checkIpThread) {
			this.checkIpThread = checkIpThread;
		}

		@Override
		public void run() {
			super.run();

			// The check thread gets 1000 ms before a false result is reported.
			ThreadUtil.sleep(1000);
			if (checkIpThread.isBack.compareAndSet(false, true)) {
				try {
					checkIpThread.callBack.onCheckEnd(checkIpThread.deviceId, checkIpThread.ip, false);
					checkIpThread.stop();
				}catch (Exception e)
				{
					Log.e("ss_checkIP","ip 检查 超时异常 "+e.getMessage(), e);
				}

			}
		}
	}

	public static class CheckIpThread extends Thread {

		String deviceId;
		String ip;
		CheckIpCallBack callBack;
		final AtomicBoolean isBack = new AtomicBoolean(false);
		public CheckIpThread( String deviceId,String ip, CheckIpCallBack callBack) {
			super();
			this.deviceId = deviceId;
			this.ip = ip;
			this.callBack = callBack;
		}

		@Override
		public void run() {
			super.run();
			boolean checkIpIsAlive = SystemUtils.checkIpIsAlive(ip);
			if (isBack.compareAndSet(false, true)) {
				callBack.onCheckEnd(deviceId, ip, checkIpIsAlive);
			}
		}
	}
}
