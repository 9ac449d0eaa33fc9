/*
 * Keeps the signed-in account's details in memory as one lazily created, lock-guarded instance.
 * The phone number, token and uid getters read SharedPreferenceManager whenever their field is
 * empty, then keep what they read so later reads skip storage.
 */
package com.norrono.smarthome.manager

import android.text.TextUtils

class AccountManager private constructor(){
    var myPhotoURL = ""
    var lastCountry = ""
    var lastLanguage = ""
    var sIsInChina = true
    var sIsLogOut = false

    // Falls back to the stored value when nothing is cached in memory
    var myPhoneNumber: String = ""
        get() {
            if (TextUtils.isEmpty(field)) {
               field = SharedPreferenceManager.instance.getPhoneNumber()
            }
            return field
        }

    /**
     * An empty stored token leaves the field empty, so each read queries storage again.
     */
    var token: String = ""
        get() {
            if (TextUtils.isEmpty(field)) {
                field = SharedPreferenceManager.instance.getToken()
            }
            return field
        }

    var uid: String = ""
        get() {
            if (TextUtils.isEmpty(field)) {
                field = SharedPreferenceManager.instance.getUid()
            }
            return field
        }

    companion object {
        val instance: AccountManager by lazy(mode = LazyThreadSafetyMode.SYNCHRONIZED) {
            AccountManager()
        }
    }

}
