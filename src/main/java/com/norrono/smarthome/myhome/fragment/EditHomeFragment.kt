/*
 * Shows one home's details, taken from a HomeModel passed in the arguments, and routes taps to
 * dialogs or other screens. onCreate reads the model into mData. initView then fills the text
 * views from mData and attaches this fragment as click listener. It depends on the fragment's view
 * already existing, since every lookup uses view!!. onClick tells rows apart by comparing against
 * fresh findViewById results. The remove button uses its own callback, which chains an alert
 * dialog into a result dialog on confirm.
 */
package com.norrono.smarthome.myhome.fragment

import android.os.Bundle
import android.view.View
import android.widget.RelativeLayout
import android.widget.TextView

import com.norrono.smarthome.R
import com.norrono.smarthome.base.BaseFragment
import com.norrono.smarthome.myhome.MyHomeActivity
import com.norrono.smarthome.myhome.model.HomeModel
import com.norrono.smarthome.widget.CustomizedActionBar
import com.norrono.smarthome.widget.VerticalButtonLayout
import com.norrono.smarthome.widget.dialog.AlertDialog
import com.norrono.smarthome.widget.dialog.InputDialog
import com.norrono.smarthome.widget.dialog.ResultDialog

class EditHomeFragment : BaseFragment(R.layout.fragment_edit_home) {

    /**
     * Stays null when the arguments hold no parcelable under "data"; the fields bound from it in
     * initView then come out empty or as text.
     */
    private var mData: HomeModel? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The caller must put the HomeModel into the arguments under the key "data", or nothing is
        // shown.
        mData = arguments?.getParcelable("data")
    }

    override fun initView() {
        view!!.findViewById<CustomizedActionBar>(R.id.ab_edit_home).leftArrow?.setOnClickListener(this)
        view!!.findViewById<RelativeLayout>(R.id.rl_home_location).setOnClickListener(this)

        view!!.findViewById<TextView>(R.id.tv_home_name).text = mData?.homeName
        view!!.findViewById<RelativeLayout>(R.id.rl_edit_home_name).setOnClickListener(this)

        view!!.findViewById<TextView>(R.id.tv_home_address).text = mData?.homeAddress
        view!!.findViewById<TextView>(R.id.tv_home_address).setOnClickListener(this)

        // With mData null, the safe call yields null and Kotlin's toString on a null receiver
        // gives the four-letter text "null", not an empty string.
        view!!.findViewById<TextView>(R.id.tv_device_count).text = mData?.deviceCount.toString()

        view!!.findViewById<TextView>(R.id.tv_room_count).text = mData?.roomCount.toString()
        view!!.findViewById<TextView>(R.id.tv_room_count).setOnClickListener(this)

        // This button does not go through onClick; its OnBtnClick callback opens the delete
        // confirmation directly.
        view!!.findViewById<VerticalButtonLayout>(R.id.btn_remove_room).setOnBtnClickListener(object : VerticalButtonLayout.OnBtnClick {
            override fun click() {
                showAlertDialog()
            }
        })
        view!!.findViewById<RelativeLayout>(R.id.rl_manager_room).setOnClickListener(this)
    }

    override fun onClick(v: View?) {
        // Each branch finds the view again by id and compares references, so a click on any view
        // not listed here is ignored.
        if (v == view!!.findViewById<RelativeLayout>(R.id.rl_edit_home_name)) {
            showInputDialog()
        } else if (v == view!!.findViewById<CustomizedActionBar>(R.id.ab_edit_home).leftArrow) {
            (activity as MyHomeActivity).onBackPressed()
        } else if (v == view!!.findViewById<RelativeLayout>(R.id.rl_manager_room)) {
            (activity as MyHomeActivity).replaceFragment(MyRoomFragment())
        } else if (v == view!!.findViewById<RelativeLayout>(R.id.rl_home_location)) {
            (activity as MyHomeActivity).replaceFragment(android.R.id.content, HomeMapFragment(), null, true)

        }
    }

    /**
     * 弹出输入框，用以修改住宅名称
     */
    private fun showInputDialog() {
        // The dialog reads its texts from argument keys; the current home name is passed as the
        // hint so the field shows it.
        val dialog = InputDialog()
        val arguments = Bundle()
        arguments.putString("title", resources.getString(R.string.text_edit_home))
        arguments.putString("hint", mData?.homeName)
        arguments.putString("leftButton", resources.getString(R.string.text_cancel))
        arguments.putString("rightButton", resources.getString(R.string.text_save))
        dialog.arguments = arguments
        dialog.show(fragmentManager, "input")
        dialog.setOnItemClick(object : InputDialog.OnItemClick {
            // The entered text is only shown in a toast; mData and the name label are left
            // unchanged.
            override fun confirm(text: String?) {
                showToast("输入:$text")
            }
        })
    }

    /**
     * 弹出提示框
     * 主要用来提示删除房间或住宅相关信息
     */
    private fun showAlertDialog() {
        val dialog = AlertDialog()
        val arguments = Bundle()
        arguments.putString("title", resources.getString(R.string.text_warnning_delete_home_data))
        arguments.putString("leftButton", resources.getString(R.string.text_cancel))
        arguments.putString("rightButton", resources.getString(R.string.text_delete))
        arguments.putString("rightButtonColor", "#F67F7F")
        arguments.putBoolean("showSub", false)
        arguments.putString("subtitle", resources.getString(R.string.text_warnning_delete_home_sub_data))
        dialog.arguments = arguments
        dialog.show(fragmentManager, "alert")
        // Confirm dismisses the alert before opening the result dialog, so the two are never shown
        // together; cancel only dismisses.
        dialog.setOnItemClick(object : AlertDialog.OnItemClick {
            override fun confirm() {
                showToast("确认删除")
                dialog.dismiss()
                showResultDialog()
            }

            override fun cancel() {
                showToast("取消")
                dialog.dismiss()
            }
        })
    }

    /**
     * 弹出结果对话框
     * 根据参数判断是成功还是失败
     */
    private fun showResultDialog() {
        val dialog = ResultDialog()
        val arguments = Bundle()
        // The success flag is fixed to true here, so this dialog is only ever opened in its
        // success form.
        arguments.putBoolean("success", true)
        // context!! throws if the fragment has already been detached when the delete is confirmed.
        arguments.putString("tips", context!!.resources.getString(R.string.text_success_result))
        dialog.arguments = arguments
        dialog.show(fragmentManager, "result")
    }
}
