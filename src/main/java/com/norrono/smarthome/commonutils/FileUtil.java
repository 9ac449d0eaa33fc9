/*
 * Static file helpers that create files and directories on demand, resolve cache directories, copy
 * files and check existence. The path-based copyFile opens the source and hands it to the
 * stream-based copyFile. That method calls createFileIfNotExists first, so parent directories
 * exist before the target is opened.
 */
package com.norrono.smarthome.commonutils;

import android.content.Context;
import android.os.Environment;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class FileUtil {

	/**
	 * 创建一个文件，如果存在且为非文件（文件夹等）,不进行创建
	 * 
	 * @param fileName
	 * @return
	 * @throws SecurityException
	 */
	public static boolean createFileIfNotExists(String fileName) {
		// Returns true whenever something already exists at the path, even a directory; otherwise
		// parents are created first, and false means createNewFile failed or threw IOException.
		File destFile = new File(fileName);
		if (!destFile.exists()) {
			// 创建父目录
			try {
				File parent = destFile.getParentFile();
				if (parent != null) {
					parent.mkdirs();
				}
				return destFile.createNewFile();
			} catch (IOException e) {
				return false;
			}

		} else {
			return true;
		}
	}

	/**
	 * 创建一个文件夹，如果存在且为非文件夹文件,不进行创建
	 * 
	 * @param dirName
	 * @return
	 */
	public static boolean createDirectoryIfNotExists(String dirName) {
		// Returns true whether or not mkdirs succeeds.
		File destFile = new File(dirName);
		if (!destFile.exists()) {
			destFile.mkdirs();
		}
		return true;
	}

	/**
	 * 获得缓存目录
	 * 
	 * @return
	 */
	public static String getCacheDir(Context context) {
		return context.getCacheDir().getPath();
	}


	public static String getLetvCacheDir() {
		String path = Environment.getExternalStorageDirectory()
				+ "/.CacheOfEUI/com.letv.android.remotecontrol/";
		File file = new File(path);
		// Calls mkdirs when nothing is there or a regular file occupies the path; the path, ending
		// in a slash, is returned either way.
		if(!file.exists() || file.isFile()) {
			file.mkdirs();
		}
		return path;
	}
	
	/**
	 * 拷贝文件
	 * 
	 * @param fromPath
	 * @param toPath
	 */
	public static void copyFile(String fromPath, String toPath) {
		try {
			// A missing source does nothing, and any exception is only printed, so the caller
			// cannot tell whether a copy happened.
			if (new File(fromPath).exists()) {
				InputStream inStream = new FileInputStream(fromPath);
				copyFile(inStream, toPath);
			}
		} catch (Exception e) {
			System.out.println("error  ");
			e.printStackTrace();
		}
	}
	
	/**
	 * 拷贝文件
	 * 
	 * @param inStream
	 * @param toPath
	 */
	public static void copyFile(InputStream inStream, String toPath) throws IOException {

		// Overwrites any existing target and closes the caller's stream and the target, failed or
		// not; a failure is thrown to the caller.
		try {
			int bytesRead = 0;
			FileUtil.createFileIfNotExists(toPath);
			FileOutputStream fs = new FileOutputStream(toPath);
			try {
				// Copies in 256 KiB chunks until read returns -1 at end of stream.
				byte[] buffer = new byte[1024 * 256];
				while ((bytesRead = inStream.read(buffer)) != -1) {
					fs.write(buffer, 0, bytesRead);
				}
				fs.flush();
			} finally {
				fs.close();
			}
		} finally {
			inStream.close();
		}

	}

	/**
	 * True for directories as well as files.
	 */
	public static boolean hasFile(String filePath) {
		File file = new File(filePath);
		return file.exists();
	}


}
