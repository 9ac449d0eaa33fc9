/*
 * Shows a full-screen dialog with no title bar, holding a success or error image and a tip text,
 * both chosen from the "success" and "tips" arguments. No buttons or listeners are wired here, so
 * closing the dialog is left to the code that shows it.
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
import android.widget.ImageView
import android.widget.TextView
import com.bumptech.glide.Glide
import com.norrono.smarthome.R

/*结果提示弹框*/
class ResultDialog : DialogFragment() {

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = Dialog(context!!)
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        val bundle = arguments

        val layoutInflater = activity!!.layoutInflater
        @SuppressLint("InflateParams") val view = layoutInflater.inflate(R.layout.result_fragment_dialog, null)
        val imgResult = view.findViewById<ImageView>(R.id.img_result)
        val tvResult = view.findViewById<TextView>(R.id.tv_result)

        // getBoolean gives false for a missing key, so an absent "success" shows the error image.
        // With no arguments at all, success is null and the !! below throws.
        val success = bundle?.getBoolean("success")
        val tips = bundle?.getString("tips")
        if (success!!){
            Glide.with(context!!).load(R.mipmap.img_dialog_success).into(imgResult)
        }else{
            Glide.with(context!!).load(R.mipmap.img_dialog_error).into(imgResult)
        }
        // An empty or missing tip leaves the layout's own text in place.
        if (!TextUtils.isEmpty(tips)){
            tvResult.text = tips
        }
        // As in the other dialogs, a transparent background and a full-display window size leave
        // the layout to draw the visible box.
        dialog.window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        dialog.setContentView(view)
        val layoutParams = dialog.window!!.attributes
        layoutParams.width = resources.displayMetrics.widthPixels
        layoutParams.height = resources.displayMetrics.heightPixels
        dialog.window!!.attributes = layoutParams
        return dialog
    }

}
