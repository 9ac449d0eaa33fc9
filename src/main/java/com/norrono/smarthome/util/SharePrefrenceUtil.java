/*
 * Wraps Android SharedPreferences so callers can read and write single string, int and boolean
 * values, delete one key, or clear a whole preferences file in one call. Each method opens the
 * named file in private mode, and the two string overloads without a file name use the default
 * one. Every method checks the context first: with a null context, readers return their default
 * and writers return false without touching storage. Writers use commit, so each write finishes
 * before the method returns and its success flag is passed back.
 */
package com.norrono.smarthome.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;

public class SharePrefrenceUtil {

    private final static int MODE = Context.MODE_PRIVATE; // 可以被应用程序内部所有class访问，但不能跨进程访问
    /**
     * Preferences file used by the string overloads that take no file name; every other method
     * needs the caller to pass one.
     */
    private final static String DEFAULT_SP_NAME = "spStore";
    /**
     * Returned by the string readers when the context is null or the key is absent, so callers get
     * a non-null value in both cases.
     */
    private final static String DEFAULT_STRING = "";

    public static String getString(Context context, String key) {
        return getString(context, DEFAULT_SP_NAME, key);
    }

    public static boolean setString(Context context, String key, String value) {
        return setString(context, DEFAULT_SP_NAME, key, value);
    }

    public static String getString(Context context, String spName, String key) {
        if (null == context) {
            return DEFAULT_STRING;
        }
        SharedPreferences sharedPre = context.getSharedPreferences(spName,
                MODE);
        return sharedPre.getString(key, DEFAULT_STRING);
    }

    public static boolean setString(Context context, String spName, String key,
                                     String value) {
        if (null == context) {
            return false;
        }
        SharedPreferences sharedPre = context.getSharedPreferences(spName,
                MODE);
        Editor editor = sharedPre.edit();
        editor.putString(key, value);
        // commit writes synchronously and returns false when the write fails, and callers receive
        // that result unchanged.
        return editor.commit();
    }

    public static boolean setInteger(Context context,String spName, String key, int value) {
        if (null == context) {
            return false;
        }
        SharedPreferences sharedPre = context.getSharedPreferences(spName, MODE);
        Editor editor = sharedPre.edit();
        editor.putInt(key, value);
        return editor.commit();
    }

    public static int getInteger(Context context,String spName, String key, int defValue) {
        if (null == context) {
            return defValue;
        }
        SharedPreferences sharedPre = context.getSharedPreferences(spName, MODE);
        // defValue covers both a null context and a key that was never stored.
        return sharedPre.getInt(key, defValue);
    }

    public static boolean getBoolean(Context context,String spName,String key){
        if (null == context) {
            // A null context and a missing key both read as false, so a false result does not tell
            // the caller which case occurred.
            return false;
        }
        SharedPreferences sharedPref = context.getSharedPreferences(spName,
                MODE);
        return sharedPref.getBoolean(key, false);
    }

    /**
     * @param key
     *            KEY值
     * @param value
     *            要存储的值
     * */
    public static boolean setBoolean(Context context, String spName, String key,
                                     boolean value) {
        if (null == context) {
            return false;
        }
        SharedPreferences keep = context.getSharedPreferences(spName,
                MODE);
        Editor editor = keep.edit();// 存值得转换器
        editor.putBoolean(key, value);// 存值
        return editor.commit();
    }
    /**
     * 删除一个对应的值
     */
    public static boolean delete(Context context, String spName, String key) {
        if (null == context) {
            return false;
        }
        SharedPreferences sharedPre = context.getSharedPreferences(spName,
                MODE);
        Editor editor = sharedPre.edit();
        editor.remove(key);
        return editor.commit();
    }

    /**
     * 清空sp文件中的所有值
     */
    public static boolean clear(Context context, String spName) {
        if (null == context) {
            return false;
        }
        SharedPreferences sharedPre = context.getSharedPreferences(spName,
                MODE);
        Editor editor = sharedPre.edit();
        // clear empties only the file named by spName; other preferences files keep their values.
        editor.clear();
        return editor.commit();
    }
}
