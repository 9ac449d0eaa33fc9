/*
 * Shows a full-screen update dialog with no title bar and passes progress numbers to the
 * UpdateProgressBar inside its layout. The bar is looked up in onCreateDialog, which runs after
 * show() is committed rather than during it. Because of this, the first animator frames from the
 * host may arrive before the bar exists.
 */
package com.norrono.smarthome.mine.update.dialog

import android.app.Dialog
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.support.v4.app.DialogFragment
import android.view.Window
import com.norrono.smarthome.R
import com.norrono.smarthome.mine.update.widget.UpdateProgressBar

/**
 * @program: SmartHome
 * @description:   升级进度dialog
 */

class UpdateDialog : DialogFragment() {
    /**
     * Stays null until onCreateDialog finds the bar by its id. It is never cleared after that.
     */
    private var progressbar: UpdateProgressBar? = null
    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = Dialog(context!!)
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        val v = activity!!.layoutInflater.inflate(R.layout.update_fragment_dialog, null)

        progressbar = v.findViewById(R.id.progress_bar_container)
        dialog.window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        dialog.setContentView(v)
        val dialogWindow = dialog.window!!
        val lp = dialogWindow.attributes
        lp.width = resources.displayMetrics.widthPixels
        lp.height = resources.displayMetrics.heightPixels
        dialog.window!!.attributes = lp
        return dialog
    }

    override fun onStart() {
        super.onStart()
    }

    /**
     * Calls made before the dialog is created are dropped. UpdateDetailFragment sends 0..100.
     */
    fun setProgress(progress: Int) {
        if (progressbar!=null){
            progressbar?.setProgress(progress)
        }
    }
}
