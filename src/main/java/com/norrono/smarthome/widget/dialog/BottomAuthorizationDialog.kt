/*
 * Shows a bottom sheet with cancel and agree buttons that reports the user's choice through an
 * OnItemClick listener. It reads no arguments: onCreateDialog inflates a fixed layout, wires both
 * buttons to the listener and pins a title-less window to the bottom of the screen. Neither button
 * closes the dialog in the shown code.
 */
package com.norrono.smarthome.widget.dialog

import android.app.Dialog
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.support.v4.app.DialogFragment
import android.view.Gravity
import android.view.Window
import android.widget.TextView
import com.norrono.smarthome.R
import com.norrono.smarthome.commonutils.LogUtil
import com.norrono.smarthome.commonutils.ScreenUtils

class BottomAuthorizationDialog : DialogFragment() {
    private val TAG = BottomAuthorizationDialog::class.java.simpleName

    /**
     * Set through setOnItemClick. It is read when a button is tapped, so a missing listener makes
     * taps do nothing.
     */
    private var mOnItemClick: BottomAuthorizationDialog.OnItemClick? = null

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        // BottomWheelDialog uses the same ActionSheetDialogStyle.
        val mDialog = Dialog(context!!, R.style.ActionSheetDialogStyle)
        mDialog.requestWindowFeature(Window.FEATURE_NO_TITLE) // 去头部 (必须在setContentView之前)

        val view = activity!!.layoutInflater.inflate(R.layout.bottom_anthorization_dialog, null)
        val btnCancel = view.findViewById<TextView>(R.id.btn_cancel)
        val btnRight = view.findViewById<TextView>(R.id.btn_agree)



        // Cancel maps to OnItemClick.cancel and agree maps to confirm.
        btnCancel.setOnClickListener {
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
        attributes.width = resources.displayMetrics.widthPixels
        // The window is pinned to the bottom at full display width, and its height comes from the
        // layout. The ColorDrawable above is fully transparent, so only the layout's own background
        // shows.
        attributes.gravity = Gravity.BOTTOM
        // The navigation bar height is only written to the log and does not change the window
        // size.
        var navHeight = ScreenUtils.getNavigationBarHeight(context!!)
        LogUtil.d(TAG,"navHeight="+navHeight+" "+attributes.width+"  "+attributes.height)
        // Edits to the attributes object only take effect once it is assigned back to the window
        // here.
        mDialog.window!!.attributes = attributes
        return mDialog
    }

    interface OnItemClick {
        fun cancel()
        fun confirm()
    }

    fun setOnItemClick(listener: BottomAuthorizationDialog.OnItemClick) {
        mOnItemClick = listener
    }
}
