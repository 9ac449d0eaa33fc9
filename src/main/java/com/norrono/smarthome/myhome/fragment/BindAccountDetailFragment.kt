/*
 * Shows an account binding screen whose back arrow and bind button both route to this fragment's
 * onClick, with a drawable loaded into an image through Glide. The bind button opens a
 * BottomAuthorizationDialog, and its cancel and confirm callbacks each only show a toast and
 * dismiss it.
 */
package com.norrono.smarthome.myhome.fragment

import android.view.View
import android.widget.Button
import android.widget.ImageView

import com.bumptech.glide.Glide
import com.norrono.smarthome.R
import com.norrono.smarthome.base.BaseActivity
import com.norrono.smarthome.base.BaseFragment
import com.norrono.smarthome.widget.CustomizedActionBar
import com.norrono.smarthome.widget.dialog.BottomAuthorizationDialog

class BindAccountDetailFragment:BaseFragment(R.layout.fragment_bind_account_detail) {
    override fun initView() {
        requireView().findViewById<CustomizedActionBar>(R.id.ab_bind_account_detail).leftArrow?.setOnClickListener(this)
        requireView().findViewById<Button>(R.id.btn_bind_account).setOnClickListener(this)
        Glide.with(context!!).load(R.drawable.img_test_tv).into(requireView().findViewById<ImageView>(R.id.img_xiaojingyu))
    }

    /**
     * Compares the clicked view with each control, looked up again from the root view. Any other
     * view is ignored.
     */
    override fun onClick(view: View?) {
        when(view){
            requireView().findViewById<CustomizedActionBar>(R.id.ab_bind_account_detail).leftArrow->{
                (activity as BaseActivity).onBackPressed()
            }
            requireView().findViewById<Button>(R.id.btn_bind_account)->{
                showBottomDialog()
            }
        }
    }

    /**
     * The dialog is shown before its listener is attached.
     */
    private fun showBottomDialog() {
        val bottomAuthorizationDialog=BottomAuthorizationDialog()
        bottomAuthorizationDialog.show(fragmentManager,"bottom")
        bottomAuthorizationDialog.setOnItemClick(object :BottomAuthorizationDialog.OnItemClick{
            override fun cancel() {
                showToast("取消")
                bottomAuthorizationDialog.dismiss()
            }
            override fun confirm() {
                showToast("确定")
                bottomAuthorizationDialog.dismiss()
            }
        })
    }
}
