/*
 * Shows the friends a scene is shared with and offers a button that opens the screen for adding a
 * new share. onCreate reads a ShareDeviceModel from the arguments, and initView later uses its
 * deviceName in the header text. initView wires the back arrow, the title and the add button,
 * fills mShareFriends with two fixed entries, and binds them through ShareFriendsAdapter to a
 * SlideRecyclerView. Row click and delete callbacks only show a toast naming the position.
 */
package com.norrono.smarthome.share.scene

import android.os.Bundle
import android.os.Parcelable
import android.support.v4.content.ContextCompat
import android.support.v7.widget.LinearLayoutManager
import android.view.View
import android.widget.TextView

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
import com.norrono.smarthome.widget.SlideRecyclerView
import com.norrono.smarthome.widget.CustomizedActionBar
import com.norrono.smarthome.widget.VerticalButtonLayout

/**
 * 管理共享场景
 */
class ManageShareSceneFragment : BaseFragment(R.layout.fragment_manage_share_device) {

    override fun initView() {
        // The safe call means no listener is set when the bar has no left arrow.
        requireView().findViewById<CustomizedActionBar>(R.id.ab_manager_share_device).getLeftArrow()?.setOnClickListener(this)

        requireView().findViewById<CustomizedActionBar>(R.id.ab_manager_share_device).setTitle(R.string.title_manager_share_scene)

        requireView().findViewById<VerticalButtonLayout>(R.id.manager_share_button).setOnBtnClickListener(object : VerticalButtonLayout.OnBtnClick{
            override fun click() {
                // The host must be a ShareDeviceActivity, or the cast below throws
                // ClassCastException.
                var fragment = AddShareSceneFragment()
                (activity as ShareDeviceActivity).replaceFragment(fragment)
            }
        })

        initData()

        var linearLayoutManager = LinearLayoutManager(context)
        linearLayoutManager.orientation = LinearLayoutManager.VERTICAL

        // The header is built by string concatenation from the model read in onCreate.
        requireView().findViewById<TextView>(R.id.tv_share_device_name).text = mShareDeviceData?.deviceName + " 共享给好友："

        mShareFriendsAdapter = ShareFriendsAdapter(requireContext(), mShareFriends)
        requireView().findViewById<SlideRecyclerView>(R.id.recycler_share_friends).setAdapter(mShareFriendsAdapter)
        requireView().findViewById<SlideRecyclerView>(R.id.recycler_share_friends).setLayoutManager(linearLayoutManager)

        // The decoration is built only while the field is null, so it is added at most once per
        // fragment instance.
        if (mSpaceItemDecoration == null) {
            // Uses 16dp horizontal and 1dp vertical spacing, drawn with the divider drawable.
            var spaceHorizontal = PxUtils.dip2px(context, 16f)
            var spaceVertical = PxUtils.dip2px(context, 1f)
            // The !! throws if the divider drawable cannot be loaded.
            var drawable = ContextCompat.getDrawable(requireContext(), R.drawable.drawable_devicestate_devider)!!
            mSpaceItemDecoration = SpaceItemDecoration(spaceHorizontal, spaceVertical, drawable)
            requireView().findViewById<SlideRecyclerView>(R.id.recycler_share_friends).addItemDecoration(mSpaceItemDecoration!!)
        }

        mShareFriendsAdapter?.setOnItemClickListener(object : ShareFriendsAdapter.OnItemClickListener {
            // Both callbacks only report the position; nothing is opened or removed.
            override fun click(view: View, position: Int) {
                showToast("点击:" + position)
            }

            override fun delete(view: View, position: Int) {
                showToast("删除:" + position)
            }
        })

    }

    private fun initData() {
        mShareFriends.add(ShareFriendsModel(R.drawable.img_test_beauty_header, "Hecy", 1551855444, ShareFriendsModel.STATE.WAITING))
        mShareFriends.add(ShareFriendsModel(R.drawable.img_test_beauty_header, "Aila", 1551755444, ShareFriendsModel.STATE.RECEIVE_SHARE))
    }

    /**
     * Kept so setOnItemClickListener can be called after creation.
     */
    private var mShareFriendsAdapter: ShareFriendsAdapter? = null
    private var mSpaceItemDecoration:SpaceItemDecoration ?= null

    /*
    * 共享好友数据
    * */
    private var mShareFriends = mutableListOf<ShareFriendsModel>()

    /**
     * When arguments exist, they must hold a ShareDeviceModel under "data", or the !! or the cast
     * throws.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        var bundle = arguments
        if (bundle != null) {
            mShareDeviceData = bundle.getParcelable<Parcelable>("data")!! as ShareDeviceModel
        }
        // Logs null when the fragment was created without arguments.
        LogUtils.d(TAG, "data=" + mShareDeviceData)
    }

    private val TAG = javaClass.simpleName

    private var mShareDeviceData: ShareDeviceModel? = null

    /**
     * Only the back arrow is handled; clicks from any other view are ignored.
     */
    override fun onClick(v: View?) {
        when (v) {
            requireView().findViewById<CustomizedActionBar>(R.id.ab_manager_share_device).getLeftArrow() -> {
                (activity as BaseActivity).onBackPressed()
            }
        }
    }
}
