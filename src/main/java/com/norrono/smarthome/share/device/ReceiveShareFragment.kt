/*
 * Lists shares received from other users, built as ReceiveShareModel entries by initData. Tapping
 * a row toasts its device name, and the back arrow defers to the activity's onBackPressed.
 */
package com.norrono.smarthome.share.device

import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.View
import com.norrono.smarthome.R
import com.norrono.smarthome.base.BaseActivity
import com.norrono.smarthome.base.BaseFragment
import com.norrono.smarthome.share.ShareDeviceActivity
import com.norrono.smarthome.share.adapter.ReceiveShareAdapter
import com.norrono.smarthome.share.model.ReceiveShareModel
import kotlinx.android.synthetic.main.fragment_receive_share.*

class ReceiveShareFragment : BaseFragment(R.layout.fragment_receive_share) {

    private var mReceiveShareAdapter: ReceiveShareAdapter? = null
    // Filled by initData before the adapter is created, and the same list is passed to
    // ReceiveShareAdapter.
    private var mData: MutableList<ReceiveShareModel> = mutableListOf()
    override fun initView() {
        ab_receive_share_device.leftArrow?.setOnClickListener(this)
        initData()
        val layoutManager = LinearLayoutManager(context).apply {
            orientation = RecyclerView.VERTICAL
        }
        mReceiveShareAdapter = ReceiveShareAdapter(context!!, mData)

        recycler_receive_share_device.run {
            adapter = mReceiveShareAdapter
            this.layoutManager = layoutManager
        }

        mReceiveShareAdapter?.run {
            setOnItemClickListener(object : ReceiveShareAdapter.OnItemClickListener {
                override fun click(view: View, position: Int) {
                    // position indexes mData, the list the adapter was built from.
                    showToast("点击:" + mData[position].deviceName)
                }

            })
        }
    }

    private fun initData() {
        // fromUser is set in apply after construction, because it is not a constructor argument.
        mData.add(ReceiveShareModel(R.drawable.img_test_beauty_header, "空气检测仪", false, ShareDeviceActivity.SHARE_DEVICE).apply {
            fromUser = "147859"
        })
        mData.add(ReceiveShareModel(R.drawable.img_test_beauty_header, "黑豆", true, ShareDeviceActivity.SHARE_DEVICE).apply {
            fromUser = "364795"
        })
    }

    override fun onClick(v: View?) {
        when (v) {
            ab_receive_share_device.leftArrow -> {
                (activity as BaseActivity).onBackPressed()
            }
        }
    }
}
