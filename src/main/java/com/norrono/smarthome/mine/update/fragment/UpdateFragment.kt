/*
 * Lists three hard-coded devices awaiting a firmware upgrade in a vertical RecyclerView and opens
 * UpdateDetailFragment for the tapped row. initView builds the list through setData, shows the
 * toolbar's right menu, which only shows a toast, and wires the back arrow to onClick. Each row
 * click wraps that row's model in a "data" argument and asks the host BaseActivity to swap in the
 * detail fragment.
 */
package com.norrono.smarthome.mine.update.fragment

import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.view.View
import com.norrono.smarthome.R
import com.norrono.smarthome.base.BaseActivity
import com.norrono.smarthome.base.BaseFragment
import com.norrono.smarthome.mine.update.adapter.UpdateAdapter
import com.norrono.smarthome.mine.update.model.UpdateDeviceModel
import kotlinx.android.synthetic.main.fragment_update.*

/**
 * @program: SmartHome
 * @description: 固件升级
 */

class UpdateFragment : BaseFragment(R.layout.fragment_update), View.OnClickListener {
    private var mUpdateAdapter: UpdateAdapter? = null
    // The adapter and the click handler share this list, so the position the adapter reports
    // indexes the same models.
    private var mData = mutableListOf<UpdateDeviceModel>()
    override fun initView() {
        setData()
        update_ab2.setRightMenuVisibility(View.VISIBLE)
        update_ab2.rightMenu?.setOnClickListener {
            showToast("全部升级")
        }
        update_ab2.leftArrow?.setOnClickListener(this)
    }

    private fun setData() {
        val airQuality = UpdateDeviceModel(
            R.drawable.img_test_tv,
            "空气检测仪",
            "1.2.3",
            "1.2.4",
            mutableListOf("1.更新了界面UI", "2.增加网络访问功能", "3.修改若干bug"),
            30
        )
        mData.add(airQuality)
        val airPurified = UpdateDeviceModel(
            R.drawable.img_test_tv,
            "空气净化器",
            "1.2.4",
            "1.2.5",
            mutableListOf("1.更新了界面UI", "2.增加网络访问功能", "3.修改若干bug"),
            50
        )
        mData.add(airPurified)
        val tv = UpdateDeviceModel(
            R.drawable.img_test_tv,
            "超级电视",
            "1.2.5",
            "1.2.6",
            mutableListOf("1.更新了界面UI", "2.增加网络访问功能", "3.修改若干bug"),
            80

        )
        mData.add(tv)
        val linearLayoutManager = LinearLayoutManager(context).apply {
            orientation = LinearLayoutManager.VERTICAL
        }
        mUpdateAdapter =
            UpdateAdapter(mData)
        recycler_update.adapter = mUpdateAdapter
        recycler_update.layoutManager = linearLayoutManager
        mUpdateAdapter?.setOnItemClickListener(object : UpdateAdapter.OnItemClickListener {
            override fun click(view: View, position: Int) {
                UpdateDetailFragment().apply {
                    arguments = Bundle().apply {
                        // The model is stored as a Serializable under the "data" key that
                        // UpdateDetailFragment reads back. Position 0 picks the first model added
                        // above.
                        putSerializable("data", mData[position])
                    }
                }.also {
                    (activity as BaseActivity).replaceFragment(
                        it
                    )
                }
            }

        })

    }

    override fun onClick(v: View?) {
        when (v) {
            update_ab2.leftArrow -> {
                activity?.onBackPressed()
            }
        }
    }
}
