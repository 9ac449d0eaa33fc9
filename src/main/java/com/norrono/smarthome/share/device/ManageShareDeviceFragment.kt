/*
 * Shows one shared device's name and the friends it is shared with, taking the device from the
 * "data" argument. onCreate must run before initView, because the title text reads
 * mShareDeviceData. initView wires the back arrow and a button that swaps to AddShareFragment,
 * fills mShareFriends, and attaches ShareFriendsAdapter with a divider decoration. Row taps and
 * deletes only show a toast with the position.
 */
package com.norrono.smarthome.share.device

import android.os.Bundle
import android.support.v4.content.ContextCompat
import android.support.v7.widget.LinearLayoutManager
import android.view.View
import com.norrono.smarthome.R
import com.norrono.smarthome.base.BaseActivity
import com.norrono.smarthome.base.BaseFragment
import com.norrono.smarthome.commonutils.LogUtils
import com.norrono.smarthome.commonutils.PxUtils
import com.norrono.smarthome.home.adapter.SpaceItemDecoration
import com.norrono.smarthome.share.ShareDeviceActivity
import com.norrono.smarthome.share.adapter.ShareFriendsAdapter
import com.norrono.smarthome.share.model.ShareDeviceModel
import com.norrono.smarthome.share.model.ShareFriendsModel
import com.norrono.smarthome.widget.VerticalButtonLayout
import kotlinx.android.synthetic.main.fragment_manage_share_device.*

class ManageShareDeviceFragment : BaseFragment(R.layout.fragment_manage_share_device) {
    private val TAG = javaClass.simpleName

    private var mShareDeviceData: ShareDeviceModel? = null
    private var mShareFriends: MutableList<ShareFriendsModel> = mutableListOf()
    private var mShareFriendsAdapter: ShareFriendsAdapter? = null
    private var mSpaceItemDecoration: SpaceItemDecoration? = null


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {
            // The !! throws if arguments exist without "data". With no arguments at all, the field
            // stays null.
            mShareDeviceData = it.getParcelable<ShareDeviceModel>("data")!!
        }
        LogUtils.d(TAG, "data=$mShareDeviceData")
    }

    override fun initView() {
        ab_manager_share_device.leftArrow?.setOnClickListener(this)
        manager_share_button.setOnBtnClickListener(object : VerticalButtonLayout.OnBtnClick {
            override fun click() {
                (activity as ShareDeviceActivity).replaceFragment(AddShareFragment())
            }
        })
        initData()

        val layoutManager = LinearLayoutManager(context).apply {
            orientation = LinearLayoutManager.VERTICAL
        }

        tv_share_device_name.run {
            // A null device makes the template print the text null in place of the name.
            text = "${mShareDeviceData?.deviceName} 共享给好友："
        }

        mShareFriendsAdapter = ShareFriendsAdapter(context!!, mShareFriends)
        recycler_share_friends.run {
            adapter = mShareFriendsAdapter
            this.layoutManager = layoutManager

        }

        // The decoration is built and added only the first time, and later calls skip both steps.
        if (mSpaceItemDecoration == null) {
            mSpaceItemDecoration = SpaceItemDecoration(
                    PxUtils.dip2px(context, 16f),
                    PxUtils.dip2px(context, 1f),
                    ContextCompat.getDrawable(context!!, R.drawable.drawable_devicestate_devider)!!
            )
            recycler_share_friends.addItemDecoration(mSpaceItemDecoration!!)
        }

        mShareFriendsAdapter?.run {
            // Both callbacks report the adapter position of the row that raised the event.
            setOnItemClickListener(object : ShareFriendsAdapter.OnItemClickListener {
                override fun click(view: View, position: Int) {
                    showToast("点击:" + position)
                }

                override fun delete(view: View, position: Int) {
                    showToast("删除:" + position)
                }

            })
        }
    }


    private fun initData() {
        // Two sample friends with differing STATE values, so both row states appear in the list.
        mShareFriends.add(ShareFriendsModel(R.drawable.img_test_beauty_header, "Hecy", 1551855444, ShareFriendsModel.STATE.WAITING))
        mShareFriends.add(ShareFriendsModel(R.drawable.img_test_beauty_header, "Aila", 1551755444, ShareFriendsModel.STATE.RECEIVE_SHARE))
    }

    override fun onClick(v: View?) {
        when (v) {
            // The only view this fragment registers as its own click target.
            ab_manager_share_device.leftArrow -> {
                (activity as BaseActivity).onBackPressed()
            }
        }
    }


}
