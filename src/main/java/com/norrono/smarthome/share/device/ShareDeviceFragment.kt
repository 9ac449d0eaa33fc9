/*
 * Shows the list of shared devices, filled from two in-memory ShareDeviceModel entries, and sends
 * all navigation through ShareDeviceActivity.replaceFragment. initView wires the action bar and
 * the share button, fills the list, and then binds the adapter. A row tap opens
 * ManageShareDeviceFragment with the tapped model. The right menu opens ReceiveShareFragment, and
 * the back arrow defers to the activity.
 */
package com.norrono.smarthome.share.device

import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.TextView

import com.norrono.smarthome.R
import com.norrono.smarthome.base.BaseActivity
import com.norrono.smarthome.base.BaseFragment
import com.norrono.smarthome.share.ShareDeviceActivity
import com.norrono.smarthome.share.adapter.ShareDeviceAdapter
import com.norrono.smarthome.share.model.ShareDeviceModel
import com.norrono.smarthome.widget.CustomizedActionBar
import com.norrono.smarthome.widget.VerticalButtonLayout

/**
 * 设备共享主页面
 */
class ShareDeviceFragment : BaseFragment(R.layout.fragment_share_device) {
    /**
     * Created in initView and null before it, so the safe call on the listener setter does nothing
     * until then.
     */
    private var mShareDeviceAdapter: ShareDeviceAdapter? = null
    /**
     * The adapter receives this same list, and the click listener indexes it by adapter position,
     * so both must keep the same order.
     */
    private var mShareDatas = mutableListOf<ShareDeviceModel>()
    /**
     * Replaced by a fresh instance on every row tap, so it only ever holds the last manage page
     * opened.
     */
    private var mManageShareDeviceFragment: ManageShareDeviceFragment? = null
    override fun initView() {
        // The fragment itself handles the click; onClick tells the arrow from the right menu by
        // comparing view references.
        view!!.findViewById<CustomizedActionBar>(R.id.ab_share_device).leftArrow?.setOnClickListener(
                this
        )
        view!!.findViewById<VerticalButtonLayout>(R.id.share_button).setOnBtnClickListener(object :
                VerticalButtonLayout.OnBtnClick {
            override fun click() {
                (activity as ShareDeviceActivity).replaceFragment(AddShareFragment())
            }
        })
        // The right menu is made visible and relabelled here; the cast below requires it to be a
        // TextView.
        view!!.findViewById<CustomizedActionBar>(R.id.ab_share_device).rightMenu?.visibility =
                View.VISIBLE
        (view!!.findViewById<CustomizedActionBar>(R.id.ab_share_device).rightMenu as TextView).setText(
                R.string.title_receive_share
        )
        view!!.findViewById<CustomizedActionBar>(R.id.ab_share_device).rightMenu?.setOnClickListener(
                this
        )

        // Runs before the adapter is built, so the adapter starts with both entries and needs no
        // change notification.
        initData()
        val layoutManager = LinearLayoutManager(context)
        layoutManager.orientation = LinearLayoutManager.VERTICAL
        mShareDeviceAdapter = ShareDeviceAdapter(context!!, mShareDatas, false)
        view!!.findViewById<RecyclerView>(R.id.recycler_share_device).adapter = mShareDeviceAdapter
        view!!.findViewById<RecyclerView>(R.id.recycler_share_device).layoutManager = layoutManager
        mShareDeviceAdapter?.setOnItemClickListener(object : ShareDeviceAdapter.OnItemClickListener {
            override fun click(view: View, position: Int) {
                // For example, tapping the second row gives position 1, which selects the "黑豆"
                // entry.
                val data = mShareDatas[position]
                mManageShareDeviceFragment = ManageShareDeviceFragment()
                val bundle = Bundle()
                // The tapped model is passed as a Parcelable under the key "data".
                bundle.putParcelable(
                        "data",
                        data
                )
                mManageShareDeviceFragment?.arguments = bundle
                (activity as ShareDeviceActivity).replaceFragment(mManageShareDeviceFragment!!)
            }

        })

    }

    /**
     * 本地模拟数据
     */
    private fun initData() {
        // Insertion order sets row order: this entry is row 0.
        mShareDatas.add(
                ShareDeviceModel(
                        R.drawable.img_test_tv,
                        "空气检测",
                        2, false
                )
        )
        mShareDatas.add(
                ShareDeviceModel(
                        R.drawable.img_test_tv,
                        "黑豆",
                        0,
                        false
                )
        )
    }

    /**
     * Each branch looks the action bar up again and matches by reference; any other view falls
     * through with no action.
     */
    override fun onClick(v: View?) {
        when (v) {
            (view!!.findViewById<CustomizedActionBar>(R.id.ab_share_device).leftArrow) -> (activity as BaseActivity).onBackPressed()
            (view!!.findViewById<CustomizedActionBar>(R.id.ab_share_device).rightMenu) -> {
                // 跳转到接受邀请的界面
                (activity as ShareDeviceActivity).replaceFragment(ReceiveShareFragment())
            }
        }
    }

}
