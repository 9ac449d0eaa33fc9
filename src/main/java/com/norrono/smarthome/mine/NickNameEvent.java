/*
 * Holder whose nested Success type has no fields, so it signals by type alone.
 */
package com.norrono.smarthome.mine;

public class NickNameEvent {
    public static class Success{}
}
