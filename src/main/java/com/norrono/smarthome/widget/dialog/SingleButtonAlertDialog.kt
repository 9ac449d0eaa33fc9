/*
 * Shows a full-screen dialog with no title bar, holding a title and one button whose texts come
 * from the "title" and "button" arguments. Pressing the button calls ok() on the listener set
 * through setOnItemClick. It does not dismiss the dialog, so the listener decides whether to close
 * it.
 */
package com.norrono.smarthome.widget.dialog

import android.annotation.SuppressLint
import android.app.Dialog
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.support.v4.app.DialogFragment
import android.view.Window
import android.widget.TextView
import com.norrono.smarthome.R

/*单按钮弹框*/
class SingleButtonAlertDialog : DialogFragment() {

    /**
     * This is null until setOnItemClick is called. While it is null, the button press does
     * nothing.
     */
    private var mOnItemClick: OnItemClick? = null

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = Dialog(context!!)
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        val bundle = arguments

        val layoutInflater = activity!!.layoutInflater
        @SuppressLint("InflateParams") val view = layoutInflater.inflate(R.layout.single_alert_fragment_dialog, null)
        val tvTitle = view.findViewById<TextView>(R.id.tv_title)
        val btnSingle = view.findViewById<TextView>(R.id.btn_single)

        // A missing key gives null here, which the TextView shows as empty text.
        tvTitle.text = bundle?.getString("title")
        btnSingle.text = bundle?.getString("button")

        btnSingle.setOnClickListener { mOnItemClick?.ok() }
        dialog.window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        dialog.setContentView(view)
        val layoutParams = dialog.window!!.attributes
        layoutParams.width = resources.displayMetrics.widthPixels
        layoutParams.height = resources.displayMetrics.heightPixels
        dialog.window!!.attributes = layoutParams
        return dialog
    }

    interface OnItemClick {
        fun ok()
    }

    fun setOnItemClick(listener: OnItemClick) {
        mOnItemClick = listener
    }

}
