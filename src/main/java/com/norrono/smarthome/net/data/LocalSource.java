package com.norrono.smarthome.net.data;

/**
 * The local side of the repository; the app keeps its local data in SharedPreferences.
 */
public class LocalSource {
}
