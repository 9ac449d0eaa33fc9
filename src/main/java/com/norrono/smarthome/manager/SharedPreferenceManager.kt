/*
 * Wraps one private SharedPreferences file holding account, session, privacy-consent, version and
 * current-family values, with a getter and setter per key. Getters return a default when a key was
 * never written: an empty string, 0, false, or "0.0.0" for the two version strings. Setters and
 * clearAccount use apply, which updates the in-memory values at once and writes to disk in the
 * background. AccountManager reads uid, token and phone number through this class.
 */
package com.norrono.smarthome.manager

import android.content.Context
import android.content.SharedPreferences
import com.norrono.smarthome.App

class SharedPreferenceManager private constructor(context: Context){
    private val mContext: Context = context
    /**
     * Bound to the Context given at construction; the singleton passes App.instance.
     */
    private val mSharedPref: SharedPreferences = mContext.getSharedPreferences(PRNAME, Context.MODE_PRIVATE)
    private val LOGIN_KEY = "login_key"
    private val FIRST_LOGIN = "login"

    /**
     * Writes to a separate preference file named by FIRST_LOGIN through the given context, not to
     * mSharedPref, and nothing in this class reads the value back.
     */
    fun checkFirstLogin(context: Context, isFirst: Boolean) {
        val editor = context.getSharedPreferences(FIRST_LOGIN, Context.MODE_PRIVATE).edit()
        editor.putBoolean(LOGIN_KEY, isFirst)
        editor.apply()

    }

    /**
     * Returns 0 until a version code has been stored.
     */
    fun getAppVersionCode(): Int {
        return mSharedPref.getInt(APP_VERSION_CODE, 0)
    }

    fun setAppVersionCode(versionCode: Int) {
        mSharedPref.edit().putInt(APP_VERSION_CODE, versionCode).apply()
    }

    fun getAgreePrivacy(): Boolean {
        return mSharedPref.getBoolean(KEY_AGREEMENT, false)
    }

    fun setAgreePrivacy(isAgreement: Boolean) {
        mSharedPref.edit().putBoolean(KEY_AGREEMENT, isAgreement).apply()
    }

    fun getNeedRelogin(): Boolean {
        return mSharedPref.getBoolean(NEED_RELOGIN, false)
    }

    fun setNeedRelogin(reLogin: Boolean) {
        mSharedPref.edit().putBoolean(NEED_RELOGIN, reLogin).apply()
    }

    /**
     * Uses CUR_PHONENUMBER, a different key from the KEY_PHONENUMBER used by getPhoneNumber, and
     * clearAccount does not reset it.
     */
    fun getCurPhoneNumber(): String {
        return mSharedPref.getString(CUR_PHONENUMBER, "")!!
    }

    fun setCurPhoneNumber(number: String) {
        mSharedPref.edit().putString(CUR_PHONENUMBER, number).apply()
    }

    fun getUid(): String {
        return mSharedPref.getString(KEY_UID, "")!!
    }

    fun setUid(uid: String) {
        mSharedPref.edit().putString(KEY_UID, uid).apply()
    }


    fun getMainVersion(): String {
        return mSharedPref.getString(KEY_H5_MAIN, "0.0.0")!!
    }

    fun setMainVersion(mainVersion: String) {
        mSharedPref.edit().putString(KEY_H5_MAIN, mainVersion).apply()
    }

    fun getResVersion(): String {
        return mSharedPref.getString(KEY_H5_RES, "0.0.0")!!
    }

    fun setResVersion(resVersion: String) {
        mSharedPref.edit().putString(KEY_H5_RES, resVersion).apply()
    }

    /**
     * Empty until a family is stored; clearAccount leaves this key in place.
     */
    fun getCurrentFamily(): String {
        return mSharedPref.getString(KEY_CURRENT_FAMILY_ID, "")!!
    }

    fun setCurrentFamily(familyId: String) {
        mSharedPref.edit().putString(KEY_CURRENT_FAMILY_ID, familyId).apply()
    }

    fun getToken(): String {
        return mSharedPref.getString(KEY_TOKEN, "")!!
    }

    fun setToken(token: String) {
        mSharedPref.edit().putString(KEY_TOKEN, token).apply()
    }

    //! user info
    fun getPhoneNumber(): String {
        return mSharedPref.getString(KEY_PHONENUMBER, "")!!
    }

    fun setPhoneNumber(number: String) {
        mSharedPref.edit().putString(KEY_PHONENUMBER, number).apply()
    }

    fun getUserName(): String {
        return mSharedPref.getString(KEY_USERNAME, "")!!
    }

    fun setUserName(name: String) {
        mSharedPref.edit().putString(KEY_USERNAME, name).apply()
    }

    fun getNickName(): String {
        return mSharedPref.getString(KEY_NICKNAME, "")!!
    }

    fun setNickName(name: String) {
        mSharedPref.edit().putString(KEY_NICKNAME, name).apply()
    }

    fun getPicture(): String {
        return mSharedPref.getString(KEY_PICTURE, "")!!
    }

    fun setPicture(picture: String) {
        mSharedPref.edit().putString(KEY_PICTURE, picture).apply()
    }

    /**
     * Blanks six account keys with empty strings in one edit. AccountManager keeps any non-empty
     * values it already cached, so its uid, token and phone number fields still hold the old
     * values until they are set there.
     */
    fun clearAccount() {
        mSharedPref.edit().putString(KEY_UID, "")
            .putString(KEY_TOKEN, "")
            .putString(KEY_PHONENUMBER, "")
            .putString(KEY_USERNAME, "")
            .putString(KEY_NICKNAME, "")
            .putString(KEY_PICTURE, "")
            .apply()
    }

    companion object {
        const val PRNAME = "account_prfs"
        const val APP_VERSION_CODE = "app_version_code"
        const val NEED_RELOGIN = "need_relogin"
        const val KEY_AGREEMENT = "agreement_privacy"
        const val CUR_PHONENUMBER = "current_phone_number"
        const val KEY_UID = "uid"
        const val KEY_CURRENT_FAMILY_ID = "current_family_id"
        const val KEY_TOKEN = "token"
        const val KEY_PHONENUMBER = "phone_number"
        const val KEY_USERNAME = "phone_username"
        const val KEY_NICKNAME = "phone_nickname"
        const val KEY_PICTURE = "phone_pickture"

        const val KEY_H5_MAIN = "release_main"
        const val KEY_H5_RES = "release_big_chunk"

        /**
         * @return The singleton instance.
         */
        val instance: SharedPreferenceManager by lazy(mode = LazyThreadSafetyMode.SYNCHRONIZED) {
            // Creating the instance opens the preference file through App.instance, so the first
            // access must come after App.instance can supply a Context.
            SharedPreferenceManager(App.instance)
        }
    }
}
