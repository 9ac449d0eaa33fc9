/*
 * Its nested Success type has no fields, so it signals only by its type.
 */
package com.norrono.smarthome.home;

public class UpRoomEvent {

    public static class Success {
        public Success() {
        }
    }
}
