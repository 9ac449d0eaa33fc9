/*
 * Drives a TV connection screen. Tapping the TV image hides the tip, switches the image to the
 * socket-on drawable and opens a full-width bottom dialog that asks for confirmation. Confirming
 * shows a success toast and hides the turn-off button. Declining brings that button and the tip
 * back, and the button itself only shows a failure toast. initView is the only place the click
 * listeners are attached.
 */
package com.norrono.smarthome.device.deviceall.bl_heidou.connectTv

import android.app.Dialog
import android.os.Handler
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.WindowManager
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import com.norrono.smarthome.R
import com.norrono.smarthome.base.BaseFragment
import com.norrono.smarthome.device.DeviceActivity
import com.norrono.smarthome.widget.CustomizedActionBar

class ConfigurationTvFragment : BaseFragment(R.layout.fragment_configuration_tv), View.OnClickListener{
    private var mBottomDialog:Dialog? = null
    private var mHandler:Handler = Handler()
    override fun initView() {
        // When leftArrow is null, the back arrow gets no listener.
        view!!.findViewById<CustomizedActionBar>(R.id.ab_configuration_tv).leftArrow?.setOnClickListener(this)
        view!!.findViewById<ImageView>(R.id.img_handle_tv).setOnClickListener(this)
        view!!.findViewById<Button>(R.id.btn_tv_turnoff).setOnClickListener(this)
    }

    override fun onClick(p0: View?) {
        // Each branch looks its view up again and compares it with the clicked view, so a click
        // from any other view falls through with no effect.
        when (p0) {
            view!!.findViewById<CustomizedActionBar>(R.id.ab_configuration_tv).leftArrow -> {
                (activity as DeviceActivity).onBackPressed()
            }
            view!!.findViewById<ImageView>(R.id.img_handle_tv) -> {
                view!!.findViewById<TextView>(R.id.tv_handle_tips).visibility = View.GONE
                view!!.findViewById<ImageView>(R.id.img_handle_tv).setImageResource(R.drawable.img_socket_on)
                showDialog()
            }
            view!!.findViewById<Button>(R.id.btn_tv_turnoff) -> {
                showToast("连接失败")
            }
        }
    }
    fun showDialog() {
        // Every call builds a new dialog and overwrites mBottomDialog, so the buttons below cancel
        // the most recent one.
        mBottomDialog = Dialog(context!!, R.style.ActionSheetDialogStyle)
        val v = LayoutInflater.from(context).inflate(R.layout.layout_bottom_dialog, null)
        val yesSend = v.findViewById<Button>(R.id.btn_yes)
        val notSend = v.findViewById<Button>(R.id.btn_no)
        notSend.setOnClickListener(object:View.OnClickListener{
            override fun onClick(p0: View?) {
                mBottomDialog!!.cancel()
                view!!.findViewById<Button>(R.id.btn_tv_turnoff).visibility = View.VISIBLE
                view!!.findViewById<TextView>(R.id.tv_handle_tips).visibility = View.VISIBLE
            }
        })
        yesSend.setOnClickListener(object:View.OnClickListener{
            override fun onClick(p0: View?) {
                mBottomDialog!!.cancel()
                view!!.findViewById<TextView>(R.id.tv_handle_tips).visibility = View.VISIBLE
                view!!.findViewById<Button>(R.id.btn_tv_turnoff).visibility = View.GONE
                showToast("连接成功")
            }
        })
        mBottomDialog!!.setContentView(v)
        // getWindow is force-unwrapped. Gravity and width are applied before show(), so the dialog
        // first appears at the bottom edge.
        var dialogWindow = mBottomDialog!!.getWindow()!!
        dialogWindow.setGravity(Gravity.BOTTOM)
        var lp = dialogWindow.getAttributes()
        lp.width = WindowManager.LayoutParams.MATCH_PARENT

        dialogWindow.setAttributes(lp) //显示位置在底部，填充与屏幕宽度
        mBottomDialog!!.show()
    }
}
