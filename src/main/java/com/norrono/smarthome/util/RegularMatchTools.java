package com.norrono.smarthome.util;

import android.text.TextUtils;

import java.util.regex.Pattern;

/**
 * Input checks used by the login, register and password screens.
 */
public class RegularMatchTools {

    /** 11 digits starting with 1 and a second digit 3-9 (mainland mobile numbers). */
    private static final Pattern MOBILE = Pattern.compile("^1[3-9]\\d{9}$");

    /** At least 8 characters, digits and/or letters only. */
    private static final Pattern NUMBER_AND_LETTER = Pattern.compile("^[0-9A-Za-z]{8,}$");

    public static boolean isMobileNO(String mobile) {
        return !TextUtils.isEmpty(mobile) && MOBILE.matcher(mobile.trim()).matches();
    }

    public static boolean isNumberAndLetter(String text) {
        return !TextUtils.isEmpty(text) && NUMBER_AND_LETTER.matcher(text).matches();
    }
}
