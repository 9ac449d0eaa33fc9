/*
 * Receives BottomSelectedDialog option taps, each with that option's fixed flag.
 */
package com.norrono.smarthome.widget.dialog;

public interface OnBottomDialogClickListener {

    void onTab1Click(int flag);

    void onTab2Click(int flag);
}
