/*
 * Shows a fixed list of received scene shares in a vertical RecyclerView and handles the action
 * bar's back arrow. initView hooks the back arrow to this fragment's onClick, fills mData through
 * initData, then builds a ReceiveShareAdapter over that same list and sets an item listener that
 * toasts the tapped entry's deviceName. onClick matches the clicked view against the action bar's
 * left arrow and calls back navigation on the hosting activity, which must be a BaseActivity.
 */
package com.norrono.smarthome.share.scene

import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.View
import com.norrono.smarthome.R
import com.norrono.smarthome.base.BaseActivity
import com.norrono.smarthome.base.BaseFragment
import com.norrono.smarthome.share.ShareDeviceActivity
import com.norrono.smarthome.share.adapter.ReceiveShareAdapter
import com.norrono.smarthome.share.model.ReceiveShareModel
import com.norrono.smarthome.widget.CustomizedActionBar

class ReceiveShareSceneFragment : BaseFragment(R.layout.fragment_receive_share), View.OnClickListener {

    private var mReceiveShareAdapter: ReceiveShareAdapter? = null

    private var mData: MutableList<ReceiveShareModel> = ArrayList()

    override fun initView() {
        requireView().findViewById<CustomizedActionBar>(R.id.ab_receive_share_device).let {
            it.getLeftArrow()?.setOnClickListener(this)
        }

        // initData runs before the adapter is built, so both sample entries are already in mData
        // when the adapter receives it.
        initData()

        context!!.run {
            val layoutManager = LinearLayoutManager(context)
            layoutManager.orientation = LinearLayoutManager.VERTICAL
            // Inside run, this is the Context, not the fragment, so the fragment's list is reached
            // through the qualified this.
            mReceiveShareAdapter = ReceiveShareAdapter(this, this@ReceiveShareSceneFragment.mData)
            requireView().findViewById<RecyclerView>(R.id.recycler_receive_share_device).adapter = mReceiveShareAdapter
            requireView().findViewById<RecyclerView>(R.id.recycler_receive_share_device).layoutManager = layoutManager

            mReceiveShareAdapter?.setOnItemClickListener(object : ReceiveShareAdapter.OnItemClickListener {
                override fun click(view: View, position: Int) {
                    // position indexes mData directly, so it must stay in step with the list the
                    // adapter shows.
                    showToast("点击:" + mData.get(position).deviceName)
                }
            })
        }

    }

    private fun initData() {
        // Both entries use the same drawable and the scene share type and differ only in the
        // Boolean; actionCount is set after construction because it is not passed to the
        // constructor.
        ReceiveShareModel(R.drawable.img_test_beauty_header, "离家", true, ShareDeviceActivity.SHARE_SCENE).let {
            it.actionCount = 3
            mData.add(it)
        }
        ReceiveShareModel(R.drawable.img_test_beauty_header, "回家", false, ShareDeviceActivity.SHARE_SCENE).let {
            it.actionCount = 3
            mData.add(it)
        }
    }

    override fun onClick(v: View?) {
        when (v) {
            // The arrow is looked up again on each click and compared by identity with the clicked
            // view; any other view falls through with no action.
            requireView().findViewById<CustomizedActionBar>(R.id.ab_receive_share_device).getLeftArrow() -> {
                (activity as BaseActivity).onBackPressed()
            }
        }
    }

}
