/*
 * A plain holder for a single public message string.
 */
package com.norrono.smarthome.login;

public class SmsResult {
    public String message;
}
