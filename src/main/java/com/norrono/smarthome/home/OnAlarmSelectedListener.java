/*
 * Alarm dialog callbacks; MallFragmentV2 clears the alarm only in onSolute.
 */
package com.norrono.smarthome.home;

public interface OnAlarmSelectedListener {

    void onSolute();

    void onNoSolute();
}
