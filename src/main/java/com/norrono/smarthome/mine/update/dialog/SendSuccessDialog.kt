/*
 * Shows a full-screen dialog with no title bar, built from the send-success layout. It attaches no
 * callbacks, so the host can only show it and dismiss it.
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
 * @description: 一键分享后的弹窗
 */

class SendSuccessDialog : DialogFragment() {
    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = Dialog(context!!)
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        val v = activity!!.layoutInflater.inflate(R.layout.send_success_fragment_dialog, null)
        v.findViewById<TextView>(R.id.btn_agree)
        dialog.window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        dialog.setContentView(v)
        val dialogWindow = dialog.window!!
        val lp = dialogWindow.attributes
        // The window is sized to the display's full pixel width and height. The transparent
        // background set above leaves only the layout visible over the screen.
        lp.width = resources.displayMetrics.widthPixels
        lp.height = resources.displayMetrics.heightPixels
        dialog.window!!.attributes = lp
        return dialog
    }
}
