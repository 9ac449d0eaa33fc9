/*
 * Sets up sharing with one chosen friend. It shows the friend's icon and hides the permission
 * choice for scene shares. It enables confirm only while the phone field has text. onCreate copies
 * "data" and "shareType" from the arguments, and initView reads them. Confirm shows
 * AgreementDialog, whose agree callback dismisses it before showing SendSuccessDialog, so the two
 * dialogs appear one after the other.
 */
package com.norrono.smarthome.share.device

import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.RadioGroup
import android.widget.TextView

import com.norrono.smarthome.R
import com.norrono.smarthome.base.BaseActivity
import com.norrono.smarthome.base.BaseFragment
import com.norrono.smarthome.commonutils.LogUtils
import com.norrono.smarthome.mine.update.dialog.AgreementDialog
import com.norrono.smarthome.mine.update.dialog.SendSuccessDialog
import com.norrono.smarthome.share.ShareDeviceActivity
import com.norrono.smarthome.share.model.ShareSelectFriendsModel
import com.norrono.smarthome.widget.CircleImageView
import com.norrono.smarthome.widget.CustomizedActionBar

/**
 * 共享设备或者场景的时候，点击好友进入共享设置界面
 */
class ShareSettingFragment : BaseFragment(R.layout.fragment_share_setting) {
    private val TAG = this.javaClass.simpleName
    /**
     * Set from "data" in onCreate; initView reads its icon with !!, so a model with a non-null
     * icon must be passed.
     */
    private var mShareFriendData: ShareSelectFriendsModel? = null
    /**
     * Stays null without arguments. The SHARE_SCENE check then fails, and the permission controls
     * stay as laid out.
     */
    private var mType: Int? = null
    private var mSelectPermission = 0

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (arguments != null) {
            mShareFriendData = arguments!!.getParcelable<ShareSelectFriendsModel>("data")
            // getInt returns 0 when "shareType" is absent.
            val type = arguments!!.getInt("shareType")
            LogUtils.d(TAG, "type:${type}")
            mType = type
        }
    }

    override fun initView() {
        view!!.findViewById<CustomizedActionBar>(R.id.ab_share_setting).leftArrow?.setOnClickListener(
            this
        )
        view!!.findViewById<Button>(R.id.btn_confirm).setOnClickListener(this)
        view!!.findViewById<CircleImageView>(R.id.img_friends_icon)
            .setImageResource(mShareFriendData?.icon!!)
        // Scene shares hide both the RadioGroup and its label. Any other type leaves both as the
        // layout defines them.
        if (mType == ShareDeviceActivity.SHARE_SCENE){
            view!!.findViewById<RadioGroup>(R.id.rg_permission).visibility = View.GONE
            view!!.findViewById<TextView>(R.id.tv_select_permission).visibility = View.GONE
        }

        val editText =
             view!!.findViewById<EditText>(R.id.et_input_phone_number)
        editText.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {

            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            // Typing one digit enables confirm, and deleting back to empty disables it again. s!!
            // assumes the callback always passes text.
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                view!!.findViewById<Button>(R.id.btn_confirm).isEnabled =s!!.isNotEmpty()
            }


        })

    }

    /**
     * Views are looked up again and matched by reference.
     */
    override fun onClick(v: View?) {
        when (v) {
            view!!.findViewById<CustomizedActionBar>(R.id.ab_share_setting).leftArrow -> (activity as BaseActivity).onBackPressed()
            view!!.findViewById<Button>(R.id.btn_confirm) -> {
               showAgreementDialog()
            }
        }
    }

    private fun showAgreementDialog() {
        val dialog = AgreementDialog()
        // The agreement dialog is dismissed before the success dialog is shown, so they are never
        // on screen together.
        dialog.setListener(object : AgreementDialog.Callback {
            override fun agree() {
                dialog.dismiss()
                showSendSuccessDialog()


            }

        })
        // Shown on the activity's fragment manager under the tag "agreement".
        dialog.show(activity?.supportFragmentManager, "agreement")

    }

    private fun showSendSuccessDialog() {
        val dialog = SendSuccessDialog()
        // Shown under the tag "send". Nothing in this class dismisses it.
        dialog.show(activity?.supportFragmentManager, "send")

    }

}
