/*
 * Builds a full-screen dialog with no title bar that shows a title, one text field and two
 * buttons. All of their texts come from the fragment arguments under the keys "title", "hint",
 * "content", "leftButton" and "rightButton". The left button only dismisses the dialog. The right
 * button passes the field's current text to the listener set through setOnItemClick and does not
 * close the dialog itself, so closing is up to that listener.
 */
package com.norrono.smarthome.widget.dialog

import android.annotation.SuppressLint
import android.app.Dialog
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.support.v4.app.DialogFragment
import android.text.TextUtils
import android.view.Window
import android.widget.EditText
import android.widget.TextView
import com.norrono.smarthome.R

/*输入框*/
class InputDialog : DialogFragment() {

    /**
     * This is null until setOnItemClick runs on this instance. While it is null, pressing the
     * right button does nothing.
     */
    private var mOnItemClick: OnItemClick? = null

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        // Both context!! here and activity!! below throw if the fragment is not attached when the
        // dialog is built.
        val dialog = Dialog(context!!)
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        val bundle = arguments

        val layoutInflater = activity!!.layoutInflater
        @SuppressLint("InflateParams") val view = layoutInflater.inflate(R.layout.input_fragment_dialog, null)
        val tvTitle = view.findViewById<TextView>(R.id.tv_title)
        val etInput = view.findViewById<EditText>(R.id.et_input)
        val btnLeft = view.findViewById<TextView>(R.id.btn_left)
        val btnRight = view.findViewById<TextView>(R.id.btn_right)

        tvTitle.text = bundle?.getString("title")
        // The hint and the prefilled text are set only when non-empty, so a missing or empty key
        // keeps whatever the layout defines.
        if (!TextUtils.isEmpty(bundle?.getString("hint"))){
            etInput.hint = bundle?.getString("hint")
        }
        if (!TextUtils.isEmpty(bundle?.getString("content"))){
            etInput.setText(bundle?.getString("content"))

        }
        btnLeft.text = bundle?.getString("leftButton")
        btnRight.text = bundle?.getString("rightButton")

        btnLeft.setOnClickListener {
            dismiss()
        }
        btnRight.setOnClickListener {
            // The raw text is sent as typed, and it may be empty.
            val input = etInput.text.toString()
            mOnItemClick?.confirm(input) }

        // The transparent window background combined with a window sized to the full display in
        // pixels lets the layout alone draw the visible box.
        dialog.window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        dialog.setContentView(view)
        val layoutParams = dialog.window!!.attributes
        layoutParams.width = resources.displayMetrics.widthPixels
        layoutParams.height = resources.displayMetrics.heightPixels
        dialog.window!!.attributes = layoutParams
        return dialog
    }

    interface OnItemClick {
        fun confirm(text: String?)
    }

    fun setOnItemClick(listener: OnItemClick) {
        mOnItemClick = listener
    }

}
