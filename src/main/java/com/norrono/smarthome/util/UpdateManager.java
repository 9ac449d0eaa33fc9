/*
 * Downloads a new APK and installs it only after it passes a package check. showDownloadDialog is
 * the entry point: it shows a progress dialog the user cannot dismiss, then starts the download.
 * The download callbacks update the progress bar, and on success they close the dialog and call
 * installApk, which checks the file before handing it to SysIntentUtil. The download URL is a
 * static field, so the URL of the most recently constructed instance is the one every instance
 * uses. isConnected is a separate static check of the active network.
 */
package com.norrono.smarthome.util;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ProgressBar;

import com.norrono.smarthome.R;
import com.norrono.smarthome.mine.SysIntentUtil;
import com.sytario.framework.download.UpAndDownLoadBuilder;

import java.io.File;
import java.util.Arrays;
import java.util.HashSet;

/**
 * App更新管理类。
 */
public class UpdateManager {

	/* 下载包安装路径 */
	private String mSavePath;

	/**
	 * Last computed download percentage, from 0 to 100.
	 */
	private int progress;
	private Context mContext;
	private Dialog mDownloadDialog;
	private ProgressBar mProgress;


	// 下载地址
	private static String downloadUrl;

	/**
	 *
	 * @param downloadUrl 下载地址
	 */
	public UpdateManager(Context context, String downloadUrl) {
		this.mContext = context;
		// Static assignment: constructing another UpdateManager replaces the URL for every
		// existing instance.
		UpdateManager.downloadUrl = downloadUrl ;
	}

	/**
	 * 显示软件下载对话框
	 */
	public void showDownloadDialog() {

		// A null or empty URL stops before any dialog is built and shows a toast instead.
		if(TextUtils.isEmpty(downloadUrl)){
			ToastTools.show(mContext,"下载地址为空");
			return;
		}

		// 构造软件下载对话框
		AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
		LayoutInflater inflater = LayoutInflater.from(mContext);
		View v = inflater.inflate(R.layout.app_update_progress,null);
		mProgress = v.findViewById(R.id.update_progress);
		builder.setView(v);
		mDownloadDialog = builder.create();
		mDownloadDialog.setCanceledOnTouchOutside(false);
		// 设置dialog无法返回
		mDownloadDialog.setCancelable(false);
		mDownloadDialog.show();

		// 下载文件
		downloadApk();
	}

	/**
	 * 下载apk文件
	 */
	private void downloadApk() {
		File file = mContext.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS);
		String savePath = file.getAbsolutePath();

		// This name must match the one passed to downFile below, because installApk opens
		// mSavePath rather than the path handed to onSuccess.
		mSavePath = savePath + "/norrono.apk";

		UpAndDownLoadBuilder.downFile(downloadUrl, savePath, "/norrono.apk", new UpAndDownLoadBuilder.OnResponseCallBack() {
			@Override
			public void onProgress(long currentBytes, long totalBytes) {
				// The ratio is computed as a float before scaling: 512 of 2048 bytes gives 0.25,
				// times 100, so 25. Integer division would give 0 until the download completed.
				progress = (int) (((float) currentBytes / totalBytes) * 100);
				mProgress.setProgress(progress);
			}

			@Override
			public void onSuccess(String path) {
				mDownloadDialog.dismiss();
				installApk();
			}

			@Override
			public void onFailure() {
				mDownloadDialog.dismiss();
				ToastTools.show(mContext,"下载失败，请稍候再试");
			}
		});
	}

	/**
	 * 安装APK文件
	 */
	private void installApk() {
		File apkFile = new File(mSavePath);
		if (!apkFile.exists()) {
			return;
		}
		// A file with a different package name or set of signatures is never passed to the
		// installer.
		if (!hasSameSignatureAsInstalledApp(apkFile)) {
			ToastTools.show(mContext,"安装包校验失败，请稍候再试");
			return;
		}

		SysIntentUtil.installApk(apkFile,mContext);
	}

	/**
	 * 校验安装包的包名和签名与当前应用一致
	 */
	private boolean hasSameSignatureAsInstalledApp(File apkFile) {
		try {
			PackageManager pm = mContext.getPackageManager();
			PackageInfo archive = pm.getPackageArchiveInfo(apkFile.getAbsolutePath(), PackageManager.GET_SIGNATURES);
			// The check fails if there is no archive info, the archive has no signatures, or its
			// package name differs from this app's.
			if (archive == null || archive.signatures == null || archive.signatures.length == 0
					|| !mContext.getPackageName().equals(archive.packageName)) {
				return false;
			}
			PackageInfo installed = pm.getPackageInfo(mContext.getPackageName(), PackageManager.GET_SIGNATURES);
			if (installed.signatures == null || installed.signatures.length == 0) {
				return false;
			}
			// Both signature arrays become sets, so order does not matter and repeated entries
			// count once; the check passes only when the two sets hold the same signatures.
			return new HashSet<>(Arrays.asList(archive.signatures))
					.equals(new HashSet<>(Arrays.asList(installed.signatures)));
		} catch (PackageManager.NameNotFoundException e) {
			// If this app's own package cannot be found, the check returns false instead of
			// throwing.
			return false;
		}
	}


	/**
	 * 判断网络是否已连接
	 *
	 */

	public static boolean isConnected(Context context) {

		ConnectivityManager connectivityManager = (ConnectivityManager)context.getSystemService(Context.CONNECTIVITY_SERVICE);

		if(connectivityManager != null){

			NetworkInfo info = connectivityManager.getActiveNetworkInfo();
			// Returns true only when an active network exists, reports itself connected, and is in
			// the CONNECTED state.
			if(info != null && info.isConnected()){
				if(info.getState() == NetworkInfo.State.CONNECTED){
					return true ;
				}
			}
		}

		return false;
	}


}
