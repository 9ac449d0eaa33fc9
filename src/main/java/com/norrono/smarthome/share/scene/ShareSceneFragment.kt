/*
 * Lists shared scenes, seeded with two fixed entries, and routes to the add, manage and receive
 * screens. initView sets the action bar title, shows the right menu as a text entry to received
 * shares, hooks the bottom button to open AddShareSceneFragment, fills mShareDatas, then builds a
 * ShareDeviceAdapter over it. Tapping an item passes that ShareDeviceModel as a Parcelable under
 * "data" to a new ManageShareSceneFragment. Every navigation except back goes through
 * ShareDeviceActivity.replaceFragment, so the host activity must be a ShareDeviceActivity.
 */
package com.norrono.smarthome.share.scene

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

class ShareSceneFragment : BaseFragment(R.layout.fragment_share_device), View.OnClickListener {

    private var mShareDeviceAdapter: ShareDeviceAdapter? = null

    private var mShareDatas: MutableList<ShareDeviceModel> = ArrayList()

    /**
     * Holds the most recently opened manage screen; each item tap replaces it with a new instance.
     */
    private var mManagerShareSceneFragment: ManageShareSceneFragment? = null

    override fun initView() {
        requireView().findViewById<CustomizedActionBar>(R.id.ab_share_device).setTitle(R.string.title_share_scene)
        requireView().findViewById<CustomizedActionBar>(R.id.ab_share_device).getLeftArrow()?.setOnClickListener(this)

        requireView().findViewById<VerticalButtonLayout>(R.id.share_button).run {
            setOnBtnClickListener(object : VerticalButtonLayout.OnBtnClick{
                // Each click creates a fresh AddShareSceneFragment instance.
                override fun click() {
                    (activity as ShareDeviceActivity).replaceFragment(AddShareSceneFragment())
                }
            })
        }

        // The right menu is made visible, labelled and routed to onClick, where it opens
        // ReceiveShareSceneFragment.
        requireView().findViewById<CustomizedActionBar>(R.id.ab_share_device).getRightMenu()?.visibility = View.VISIBLE
        (requireView().findViewById<CustomizedActionBar>(R.id.ab_share_device).getRightMenu() as TextView).setText(R.string.title_receive_share)
        requireView().findViewById<CustomizedActionBar>(R.id.ab_share_device).getRightMenu()?.setOnClickListener(this)

        initData()
        context!!.run {

            val layoutManager = LinearLayoutManager(context)
            layoutManager.orientation = LinearLayoutManager.VERTICAL
            // Built over mShareDatas after initData has filled it, so the positions reported to
            // the click listener index the same list.
            mShareDeviceAdapter = ShareDeviceAdapter(this, mShareDatas, true)
            requireView().findViewById<RecyclerView>(R.id.recycler_share_device).adapter = mShareDeviceAdapter
            requireView().findViewById<RecyclerView>(R.id.recycler_share_device).layoutManager = layoutManager

            mShareDeviceAdapter?.setOnItemClickListener(object : ShareDeviceAdapter.OnItemClickListener {

                override fun click(v: View, position: Int) {
                    mShareDatas.get(position).let {
                        mManagerShareSceneFragment = ManageShareSceneFragment()
                        // putParcelable requires ShareDeviceModel to be Parcelable; the key "data"
                        // is what the new fragment gets in its arguments.
                        mManagerShareSceneFragment?.arguments = Bundle().apply {
                            putParcelable("data", it)
                        }
                        (activity as ShareDeviceActivity).replaceFragment(mManagerShareSceneFragment!!)
                    }
                }
            })
        }
    }

    private fun initData() {

        // The two entries differ only in their third value, 2 and 0; image and the false flag are
        // the same.
        mShareDatas.add(ShareDeviceModel(R.drawable.img_test_beauty_header, "离家", 2, false))
        mShareDatas.add(ShareDeviceModel(R.drawable.img_test_beauty_header, "回家", 0, false))
    }

    override fun onClick(v: View?) {
        when (v) {
            requireView().findViewById<CustomizedActionBar>(R.id.ab_share_device).getLeftArrow() -> {
                (activity as BaseActivity).onBackPressed()
            }
            // Both branches find their view again on each click and compare by identity, so a
            // click from any other view does nothing.
            requireView().findViewById<CustomizedActionBar>(R.id.ab_share_device).getRightMenu() -> {
                (activity as ShareDeviceActivity).replaceFragment(ReceiveShareSceneFragment())
            }
        }
    }

}
