/*
 * Shows the settings screen and routes its clicks: back finishes the hosting activity, about and
 * firmware swap in pages through BaseActivity.replaceFragment, and exit overwrites stored session
 * values before restarting MainActivity. initView registers the fragment itself as the listener
 * for each view, and onClick tells the source apart by comparing the clicked view against those
 * same views.
 */
package com.norrono.smarthome.mine.fragment

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.util.Log
import android.view.View
import android.widget.ImageView
import com.norrono.smarthome.MainActivity
import com.norrono.smarthome.R
import com.norrono.smarthome.base.BaseActivity
import com.norrono.smarthome.base.BaseFragment
import com.norrono.smarthome.mine.update.fragment.UpdateStateFragment
import com.norrono.smarthome.util.SharePrefrenceUtil
import com.norrono.smarthome.util.data.UniqueKey
import kotlinx.android.synthetic.main.fragment_setting.*

class SettingFragment : BaseFragment(R.layout.fragment_setting) {
    private val TAG = "SettingFragment"

    override fun initView() {
        settingAb.findViewById<ImageView>(R.id.backStackIv).setOnClickListener(this)
        aboutIiv.setOnClickListener(this)
        firmwareIiv.setOnClickListener(this)

        btn_exit.setOnClickListener(this)
        Log.v(TAG, "--- initView ---")
    }

    override fun onClick(v: View?) {
        // Views are matched by equality, so the back button is looked up again from settingAb to
        // compare against the clicked instance.
        when (v) {
            //顶部返回的点击事件
            settingAb.findViewById<ImageView>(R.id.backStackIv) -> {
                activity?.finish()
                Log.v(TAG, "--- backStackIv onClick ---")
            }
            //关于我们的点击事件
            aboutIiv -> {
                (activity as BaseActivity).replaceFragment(android.R.id.content, AboutFragment())
            }
            //固件升级的点击事件
            firmwareIiv -> {
                var updateStateFragment = UpdateStateFragment()
                var bundle = Bundle()
                // The three constants travel as arguments under the keys type, icon and title, and
                // are attached before the fragment is handed to replaceFragment.
                bundle.putInt("type", UpdateStateFragment.UPDATE_ERROR)
                bundle.putInt("icon", UpdateStateFragment.UPDATE_ERROR_ICON)
                bundle.putInt("title", UpdateStateFragment.TITLE_UPDATE)

                updateStateFragment.arguments = bundle
                (activity as BaseActivity).replaceFragment(updateStateFragment)
            }

            btn_exit -> {
                // The token, the userId under spStore and UniqueKey.APPKEY are all overwritten
                // before navigating, so MainActivity starts without the previous values.
                SharePrefrenceUtil.setString(context, "token", "")
                SharePrefrenceUtil.setInteger(context, "spStore", "userId", 0)
                UniqueKey.APPKEY = ""
                // CLEAR_TOP finishes any activities above an existing MainActivity in the task;
                // the hosting activity is then finished, which requires context to be an Activity.
                context?.startActivity(Intent(context, MainActivity::class.java).setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP))
                (context as Activity).finish()
            }
        }
    }
}
