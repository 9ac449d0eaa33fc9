/*
 * Marker type posted on the EventBus once a scene save succeeds.
 */
package com.norrono.smarthome.home;

public class SetSenceEvent {


    public static class Success {

    }



}
