package com.norrono.smarthome.device;

/**
 * Set-up screen for a type-1 (air) device found by its code. It takes the same extras as
 * AddDeviceActivity ("type", "name", "code") and adds the device the same way; AddDeviceActivity
 * already handles the type-1 follow-up (room location) after adding.
 */
public class AddMachineSetActivity extends AddDeviceActivity {
}
