/*
 * Lets the user pick one state from a list passed in the arguments and reports the pick to a
 * registered listener. onCreate copies the "states" list and reads the "tag" title. initView sets
 * up the action bar and then calls initData, which binds the list to a RecyclerView adapter. Item
 * clicks update the selection, and onStop hands the last chosen index to the listener.
 */
package com.norrono.smarthome.scene.devicestateselect

import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.View
import com.norrono.smarthome.R
import com.norrono.smarthome.base.BaseFragment
import com.norrono.smarthome.commonutils.LogUtil
import com.norrono.smarthome.scene.SceneActivity
import com.norrono.smarthome.scene.devicestateselect.adapter.DeviceStateAdapter
import com.norrono.smarthome.scene.devicestateselect.model.DeviceState
import com.norrono.smarthome.widget.CustomizedActionBar

class DeviceStateSelectFragment : BaseFragment(R.layout.fragment_device_state_select) {
    private var mStateSelectListener: StateSelectListener? = null
    private var mStateTag: String? = null
    private var mState: MutableList<DeviceState> = mutableListOf()
    /**
     * Index of the last clicked item; stays -1 until an item is clicked.
     */
    private var mSelectPosition = -1
    private val TAG = this::class.java.simpleName
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (arguments?.getSerializable("states") != null) {
            // The fragment's own list instance is later given to the adapter, so isSelected flags
            // written to its items are what the adapter draws.
            mState.clear()
            mState.addAll(arguments?.getSerializable("states") as MutableList<DeviceState>)
        }
        if (arguments?.getString("tag") != null) {
            mStateTag = arguments?.getString("tag")
        }
    }

    private var mAdapterPosition = -1

    override fun initView() {
        LogUtil.d(TAG, "initView()")
        view!!.findViewById<CustomizedActionBar>(R.id.ab_device_state_select).leftArrow?.setOnClickListener(
            this
        )
        // Needs the "tag" argument: without it mStateTag is null and this throws.
        view!!.findViewById<CustomizedActionBar>(R.id.ab_device_state_select)?.setTitle(
            mStateTag!!
        )
        initData()
    }

    private fun initData() {
        val deviceStateAdapter = DeviceStateAdapter(context!!, mState)
        view!!.findViewById<RecyclerView>(R.id.recycler_device_state).layoutManager =
            LinearLayoutManager(context)
        view!!.findViewById<RecyclerView>(R.id.recycler_device_state).adapter =
            deviceStateAdapter
        deviceStateAdapter.setOnItemClickListener(object : DeviceStateAdapter.OnItemClickListener {
            override fun click(v: View, position: Int) {
                // Only the clicked item keeps isSelected true; clicking position 2 of 4 sets items
                // 0, 1 and 3 to false, so the list is single choice.
                for (i in 0 until mState.size) {
                    mState[i].isSelected = i == position
                }
                // Redraws every row because the loop may have changed any item's flag.
                deviceStateAdapter.notifyDataSetChanged()
                showToast(mState[position].stateName)
                mSelectPosition = position
            }
        })
    }

    override fun onClick(v: View?) {
        when (v) {
            view!!.findViewById<CustomizedActionBar>(R.id.ab_device_state_select).leftArrow -> {
                (activity as SceneActivity).onBackPressed()
            }
        }
    }

    // Reports the chosen state (or -1 if none) when the page is left
    override fun onStop() {
        super.onStop()
        if (mStateSelectListener != null) {
            mStateSelectListener?.select(mSelectPosition)
        }
    }

    interface StateSelectListener {
        fun select(position: Int)
    }

    /**
     * Must be set before the fragment stops for the pick to be delivered; a later call replaces
     * the earlier listener.
     */
    fun setStateSelectListener(listener: StateSelectListener) {
        this.mStateSelectListener = listener
    }
}
