/*
 * Lists four hard-coded TVs in a two-column grid and lets the user pick one to bind. The shared
 * mTvData list feeds NearbyTvAdapter. A row tap flips that model's select flag, keeps at most one
 * model selected, records it in mSelectDevice, and enables the bind button only while something is
 * chosen. The bind button hands the selection to ConnectingLoadingFragment under "data", and the
 * left arrow goes back.
 */
package com.norrono.smarthome.nearby.fragment

import android.os.Bundle
import android.support.v7.widget.GridLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.Button
import com.norrono.smarthome.R
import com.norrono.smarthome.base.BaseActivity
import com.norrono.smarthome.base.BaseFragment
import com.norrono.smarthome.commonutils.LogUtils
import com.norrono.smarthome.nearby.NearbyActivity
import com.norrono.smarthome.nearby.adapter.NearbyTvAdapter
import com.norrono.smarthome.nearby.model.NearbyTvModel
import com.norrono.smarthome.widget.CustomizedActionBar

/**
 * @Description 搜寻到的TV列表
 */
class NearbyFragment : BaseFragment(R.layout.fragment_nearby) {

    private var mTvAdapter: NearbyTvAdapter? = null
    /**
     * Holds the one model whose select flag is true, or null when none is.
     */
    private var mSelectDevice: NearbyTvModel? = null
    private val mTvData: MutableList<NearbyTvModel> = ArrayList()
    private val TAG: String = javaClass.simpleName

    override fun initView() {
        view!!.findViewById<CustomizedActionBar>(R.id.ab_nearby)
            .getLeftArrow()?.setOnClickListener(this)
        view!!.findViewById<Button>(R.id.btn_bind_device).setOnClickListener(this)
        // initData fills mTvData before the adapter wraps that same list, so the first draw needs
        // no notify call.
        initData()
        val gridLayoutManager = GridLayoutManager(context, 2)
        view!!.findViewById<RecyclerView>(R.id.recyclerview_nearby)
            .layoutManager = gridLayoutManager
        mTvAdapter = NearbyTvAdapter(mTvData, context!!)
        view!!.findViewById<RecyclerView>(R.id.recyclerview_nearby)
            .adapter = mTvAdapter
        mTvAdapter?.setOnItemClickListener(object : NearbyTvAdapter.OnItemClickListener {
            override fun click(view: View, position: Int) {
                LogUtils.d(TAG, "mTvAdapter:setOnItemClickListener ${position}")
                val model = mTvData[position]
                // A new pick redraws every row with notifyDataSetChanged because the previously
                // selected row must lose its mark. A deselect changes only the tapped row, so
                // notifyItemChanged(position) is enough. Example: with row 1 selected, tapping row
                // 3 sets row 3, clears rows 0 to 2, and enables bind.
                if (!model.select) {
                    model.select = true
                    for (other in mTvData) {
                        if (model != other) {
                            other.select = false
                        }
                    }
                    mSelectDevice = model
                    this@NearbyFragment.view!!.findViewById<Button>(R.id.btn_bind_device).isEnabled = true
                    mTvAdapter?.notifyDataSetChanged()
                } else {
                    model.select= false
                    mSelectDevice = null
                    mTvAdapter?.notifyItemChanged(position)
                    this@NearbyFragment.view!!.findViewById<Button>(R.id.btn_bind_device).isEnabled = false
                }
            }
        })

    }

    /**************************************
     **** Private methods
     **************************************/
    private fun initData() {
        mTvData.add(NearbyTvModel(R.drawable.img_test_tv, "乐视TV zero 65", false))
        mTvData.add(NearbyTvModel(R.drawable.img_test_tv, "乐视TV x55C", false))
        mTvData.add(NearbyTvModel(R.drawable.img_test_tv, "乐视TV x40M", false))
        mTvData.add(NearbyTvModel(R.drawable.img_test_tv, "乐视TV x50 air", false))
    }

    override fun onClick(p0: View?) {
        view!!.let {
            when (p0) {
                it.findViewById<CustomizedActionBar>(R.id.ab_nearby).getLeftArrow() -> {
                    (activity as BaseActivity).onBackPressed()
                }
                it.findViewById<Button>(R.id.btn_bind_device) -> {
                    LogUtils.d(TAG, "绑定设备:${mSelectDevice}")
                    val connectingFragment = ConnectingLoadingFragment()
                    val bundle = Bundle()
                    // If mSelectDevice is null the bundle carries null, which
                    // ConnectingLoadingFragment's onCreate treats as having no model.
                    bundle.putParcelable("data", mSelectDevice)
                    connectingFragment.arguments = bundle
                    (activity as NearbyActivity).replaceFragment(connectingFragment)
                }
            }
        }
    }
}
