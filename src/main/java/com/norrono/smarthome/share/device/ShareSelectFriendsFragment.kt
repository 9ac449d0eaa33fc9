/*
 * Lists share targets as one flat list that mixes section header rows with friend and other rows,
 * each tagged by a ShareSelectFriendsAdapter type constant. onCreate reads "shareType" from the
 * arguments before initView runs. initView fills the list and then binds the adapter. A row tap
 * opens ShareSettingFragment, passing the tapped model and forwarding the share type unchanged.
 */
package com.norrono.smarthome.share.device

import android.os.Bundle
import android.os.Parcelable
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.View

import com.norrono.smarthome.R
import com.norrono.smarthome.base.BaseActivity
import com.norrono.smarthome.base.BaseFragment
import com.norrono.smarthome.commonutils.LogUtils
import com.norrono.smarthome.share.ShareDeviceActivity
import com.norrono.smarthome.share.adapter.ShareSelectFriendsAdapter
import com.norrono.smarthome.share.model.ShareSelectFriendsModel
import com.norrono.smarthome.widget.CustomizedActionBar

// 共享场景或设备的时候，选择共享的好友

class ShareSelectFriendsFragment : BaseFragment(R.layout.fragment_share_select_friends) {
    /**
     * The log tag is the runtime class's simple name.
     */
    private val TAG = this.javaClass.simpleName
    private var mShareData = mutableListOf<ShareSelectFriendsModel>()
    private var mShareSelectFriendsAdapter: ShareSelectFriendsAdapter? = null
    /**
     * Stays null when there is no arguments bundle. When the bundle lacks "shareType", getInt
     * yields 0.
     */
    private var mType: Int? = null
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val data = arguments?.let {
            (it.getParcelableArray("data") as Array<Parcelable>).toMutableList()
        }
        mType = arguments?.getInt("shareType")
        LogUtils.d(TAG, "data=>$data")
    }

    override fun initView() {
        view!!.findViewById<CustomizedActionBar>(R.id.ab_share_select_friends).leftArrow?.setOnClickListener(
            this
        )
        // Runs before the adapter is created, so all six rows are present when the adapter first
        // binds.
        initData()
        val layoutManager = LinearLayoutManager(context)
        layoutManager.orientation = LinearLayoutManager.VERTICAL
        mShareSelectFriendsAdapter = ShareSelectFriendsAdapter(context!!, mShareData)
        view!!.findViewById<RecyclerView>(R.id.recycler_share_select_friends).adapter =
            mShareSelectFriendsAdapter
        view!!.findViewById<RecyclerView>(R.id.recycler_share_select_friends).layoutManager =
            layoutManager
        mShareSelectFriendsAdapter?.setOnItemClickListener(object : ShareSelectFriendsAdapter.OnItemClickListener{
            override fun click(view: View, position: Int) {
                // Positions count the header rows too: for example, position 0 is the "我的好友"
                // header, and position 1 is "Hecy".
                val data = mShareData[position]
                val fragment = ShareSettingFragment()
                val bundle = Bundle()
                bundle.putParcelable(
                    "data",
                    data
                )
                // mType!! requires the fragment to have been given an arguments bundle; a bundle
                // without "shareType" forwards 0.
                bundle.putInt("shareType",mType!!)
                fragment.arguments = bundle
                (activity as ShareDeviceActivity).replaceFragment(fragment)
            }

        })
    }

    /**
     * The resulting order is header, two FRIENDS rows, header, two OTHER rows, at positions 0 to
     * 5. Header and OTHER rows pass null as the third field, and header rows also pass a null
     * icon.
     */
    private fun initData() {
        mShareData.add(
            ShareSelectFriendsModel(null, "我的好友",
                null, ShareSelectFriendsAdapter.HEADER)
        )
        mShareData.add(
            ShareSelectFriendsModel(R.drawable.img_test_beauty_header,"Hecy", "123456", ShareSelectFriendsAdapter.FRIENDS)
        )
        mShareData.add(
            ShareSelectFriendsModel(R.drawable.img_test_beauty_header,"Aila", "456789", ShareSelectFriendsAdapter.FRIENDS)
        )
        mShareData.add(
            ShareSelectFriendsModel(null, "其他",
                null, ShareSelectFriendsAdapter.HEADER)
        )
        mShareData.add(
            ShareSelectFriendsModel(R.drawable.img_test_beauty_header,"共享给 乐视账号", null, ShareSelectFriendsAdapter.OTHER)
        )
        mShareData.add(
            ShareSelectFriendsModel(R.drawable.img_test_beauty_header,"共享给 微信好友", null, ShareSelectFriendsAdapter.OTHER)
        )
    }

    /**
     * Only the back arrow is handled here; other views are ignored.
     */
    override fun onClick(v: View?) {
        when (v) {
            view!!.findViewById<CustomizedActionBar>(R.id.ab_share_select_friends).leftArrow -> (activity as BaseActivity).onBackPressed()
        }
    }
}
