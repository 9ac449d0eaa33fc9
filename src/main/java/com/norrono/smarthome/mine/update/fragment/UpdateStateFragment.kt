/*
 * Shows the result screen of a device update: onCreate reads a message string id, an icon id and a
 * title id from the arguments, and initView applies them to the inflated layout. The message id
 * doubles as the state, since the retry button is visible only when it equals UPDATE_ERROR.
 * Tapping the action bar's back icon finishes the host activity.
 */
package com.norrono.smarthome.mine.update.fragment

import android.os.Bundle
import android.view.View
import android.widget.ImageView

import com.bumptech.glide.Glide
import com.norrono.smarthome.R
import com.norrono.smarthome.base.BaseFragment
import com.norrono.smarthome.widget.CustomizedActionBar
import kotlinx.android.synthetic.main.fragment_update_state.*

class UpdateStateFragment : BaseFragment(R.layout.fragment_update_state) {

    companion object {
        var NO_UPDATE = R.string.no_update_tips
        var UPDATE_FINISHED = R.string.update_finish
        var UPDATE_ERROR = R.string.update_error

        var NO_UPDATE_ICON = R.mipmap.img_no_update
        var UPDATE_FINISHED_ICON = R.mipmap.img_update_success
        var UPDATE_ERROR_ICON = R.mipmap.img_update_error

        var TITLE_UPDATE = R.string.title_update

    }

    private var mType: Int? = null

    private var mIcon: Int? = null

    private var mTitle: Int? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // getInt returns 0 for a missing key, so these fields are null only when no arguments
        // bundle was set at all.
        mType = arguments?.getInt("type")
        mIcon = arguments?.getInt("icon")
        mTitle = arguments?.getInt("title")
    }

    override fun onClick(v: View?) {
        when(v) {
            // Matches the clicked view by identity against the back icon inside the action bar,
            // and any other view does nothing.
            update_ab.findViewById<ImageView>(R.id.backStackIv) -> {
                activity?.finish()
            }
        }
    }


    override fun initView() {
        if (mType != null) {
            // The retry button is only offered after a failed update
            when (mType) {
                UPDATE_ERROR -> {
                    btn_retry.visibility = View.VISIBLE
                }
                else -> {
                    btn_retry.visibility = View.INVISIBLE
                }
            }
            tv_warnning.setText(mType!!)
        }
        if (mIcon != null) {
            Glide.with(context!!).load(mIcon!!).into(img_icon)
        }
        if (mTitle != null) {
            update_ab.setTitle(mTitle!!)
        }
        update_ab.findViewById<ImageView>(R.id.backStackIv).setOnClickListener(this)
    }

}
