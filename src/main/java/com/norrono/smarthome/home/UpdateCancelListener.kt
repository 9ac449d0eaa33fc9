package com.norrono.smarthome.home

import android.content.DialogInterface

/**
 * Stateless decline listener for the optional update dialog. Only the forced dialog needs its own
 * decline handling.
 */
internal object UpdateCancelListener : DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface, which: Int) {
        // Nothing to do; the dialog closes on its own.
    }
}
