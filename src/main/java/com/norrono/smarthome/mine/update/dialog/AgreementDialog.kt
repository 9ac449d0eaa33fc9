/*
 * Shows a full-screen dialog with no title bar, built from the agreement layout, and reports taps
 * on its agree button through a Callback set by the host. Closing the dialog is left to the host
 * or the callback.
 */
package com.norrono.smarthome.mine.update.dialog

import android.app.Dialog
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.support.v4.app.DialogFragment
import android.view.Window
import android.widget.TextView
import com.norrono.smarthome.R

/**
 * @program: SmartHome
 * @description:   同意共享数据dialog
 */

class AgreementDialog : DialogFragment() {
    private var mAgreeListener : Callback? = null

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = Dialog(context!!)
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        val v = activity!!.layoutInflater.inflate(R.layout.agreement_fragment_dialog, null)
        // The click lambda reads mAgreeListener only when tapped, so setListener may be called
        // after the dialog is built; with no listener set, the tap does nothing.
        v.findViewById<TextView>(R.id.btn_agree).setOnClickListener {
            mAgreeListener?.agree()
        }
        dialog.window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        dialog.setContentView(v)
        val dialogWindow = dialog.window!!
        val lp = dialogWindow.attributes
        // The window takes the display's pixel size, e.g. 1080 by 1920, so the dialog covers the
        // whole screen.
        lp.width = resources.displayMetrics.widthPixels
        lp.height = resources.displayMetrics.heightPixels
        dialog.window!!.attributes = lp
        return dialog
    }

    override fun onStart() {
        super.onStart()
    }

    fun setListener(listener: Callback) {
        mAgreeListener=listener
    }

    interface Callback {
        fun agree()
    }
}
