/*
 * Shows a two-button confirmation dialog whose texts come from the arguments Bundle under the keys
 * title, leftButton, rightButton, showSub, subtitle and rightButtonColor. onCreateDialog fills the
 * views and sizes a title-less, transparent window to the display. Button taps only go to the
 * OnItemClick listener, and the shown code does not close the dialog on a tap.
 */
package com.norrono.smarthome.widget.dialog

import android.app.Dialog
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.support.v4.app.DialogFragment
import android.text.TextUtils
import android.view.View
import android.view.Window
import android.widget.TextView
import com.norrono.smarthome.R

class AlertDialog : DialogFragment() {

    /**
     * Null until setOnItemClick is called. It is a plain field and not part of the arguments, so a
     * recreated fragment starts without a listener.
     */
    private var mOnItemClick: OnItemClick? = null

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val mDialog = Dialog(context!!)
        mDialog.requestWindowFeature(Window.FEATURE_NO_TITLE) // 去头部 (必须在setContentView之前)
        val bundle = arguments

        val view = activity!!.layoutInflater.inflate(R.layout.alert_fragment_dialog, null)
        val tvTitle = view.findViewById<TextView>(R.id.tv_title)
        val btnLeft = view.findViewById<TextView>(R.id.btn_left)
        val tvSubTitle = view.findViewById<TextView>(R.id.tv_sub_title)
        val tvSecondTitle = view.findViewById<TextView>(R.id.tv_second_title)
        val btnRight = view.findViewById<TextView>(R.id.btn_right)

        tvTitle.text = bundle?.getString("title")
        btnLeft.text = bundle?.getString("leftButton")
        btnRight.text = bundle?.getString("rightButton")

        // Defaults to true when the key is missing. False moves the subtitle into tvSecondTitle
        // and greys the title.
        var  isShowSubTitle = bundle!!.getBoolean("showSub",true)
        if (isShowSubTitle){
            tvSubTitle.visibility = View.VISIBLE
            tvSecondTitle.visibility = View.GONE
        }else{
            tvSubTitle.visibility = View.GONE
            tvSecondTitle.visibility = View.VISIBLE
            tvTitle.setTextColor(Color.parseColor("#666666"))
        }

        // The subtitle goes into whichever of the two views is visible. An empty or missing
        // subtitle leaves the layout's own text.
        if(!TextUtils.isEmpty(bundle?.getString("subtitle"))){
            if (isShowSubTitle){
                tvSubTitle.text = bundle?.getString("subtitle")
            }else{
                tvSecondTitle.text = bundle?.getString("subtitle")
            }
        }
        // The value must be a string Color.parseColor accepts, such as "#FF3B30".
        if(!TextUtils.isEmpty(bundle?.getString("rightButtonColor"))){
            btnRight.setTextColor(Color.parseColor(bundle?.getString("rightButtonColor")!!))
        }

        // The listener is read at tap time, so it may be set after the dialog is shown. With no
        // listener the tap does nothing.
        btnLeft.setOnClickListener {
            if (mOnItemClick != null){
                mOnItemClick?.cancel()
            }
        }

        btnRight.setOnClickListener {
            if (mOnItemClick != null){
                mOnItemClick?.confirm()
            }
        }

        val window = mDialog.window
        window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        mDialog.setContentView(view)
        val attributes = mDialog.window!!.attributes
        // Width and height are set to the display's pixel size, for example 1080 by 1920, so the
        // layout covers the whole screen.
        attributes.width = resources.displayMetrics.widthPixels
        attributes.height = resources.displayMetrics.heightPixels
        mDialog.window!!.attributes = attributes
        return mDialog
    }

    interface OnItemClick {
        fun cancel()
        fun confirm()
    }

    fun setOnItemClick(listener: OnItemClick) {
        mOnItemClick = listener
    }
}
