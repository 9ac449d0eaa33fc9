/*
 * Shows the user's rooms in a vertical list, with a back arrow and an add-room button in the title
 * bar. initView fills mData with sample rooms, sets up the list, its spacing and adapter, and
 * wires the adapter's row callbacks. Tapping a row or the add button swaps in another fragment
 * through MyHomeActivity.replaceFragment. Deleting a row only edits the in-memory list.
 */
package com.norrono.smarthome.myhome.fragment

import android.os.Bundle
import android.view.View
import android.widget.TextView
import android.support.v4.content.ContextCompat
import android.support.v7.widget.LinearLayoutManager

import com.norrono.smarthome.R
import com.norrono.smarthome.base.BaseFragment
import com.norrono.smarthome.commonutils.PxUtils
import com.norrono.smarthome.home.adapter.SpaceItemDecoration
import com.norrono.smarthome.myhome.MyHomeActivity
import com.norrono.smarthome.myhome.adapter.RoomAdapter
import com.norrono.smarthome.nearby.model.RoomModel
import kotlinx.android.synthetic.main.fragment_my_room.view.*

class MyRoomFragment : BaseFragment(R.layout.fragment_my_room) {

    // Assigned in initView; reading it before then throws UninitializedPropertyAccessException.
    private lateinit var mRoomAdapter: RoomAdapter
    private var mSpaceItemDecoration: SpaceItemDecoration? = null
    // The adapter is given this same list, so every change to it must be followed by a notify call
    // on mRoomAdapter.
    private var mData : MutableList<RoomModel> = ArrayList()

    override fun initView() {
        // The fragment itself is the click listener; onClick tells the two title-bar buttons apart
        // by comparing view references.
        view!!.ab_my_room.getLeftArrow()?.setOnClickListener(this);
        (view!!.ab_my_room.getRightMenu() as TextView).setText(resources.getString(R.string.title_add_room))
        view!!.ab_my_room.getRightMenu()?.setVisibility(View.VISIBLE)
        view!!.ab_my_room.getRightMenu()?.setOnClickListener(this);

        initData()
        val manager = LinearLayoutManager(context)
        manager.orientation = LinearLayoutManager.VERTICAL
        view!!.recyclerview_my_room.layoutManager = manager

        // The null check means only one decoration object is ever created and added for this
        // fragment instance.
        if (mSpaceItemDecoration == null) {
            // Spacing is 16dp and the divider 1dp, both converted to pixels for the screen density
            // before they reach SpaceItemDecoration.
            val spacing = PxUtils.dip2px(context, 16f)
            val divideWidth = PxUtils.dip2px(context, 1f)
            val divider = ContextCompat.getDrawable(context!!, R.drawable.drawable_devicestate_devider)!!

            mSpaceItemDecoration = SpaceItemDecoration(spacing, divideWidth, divider)
            view!!.recyclerview_my_room.addItemDecoration(mSpaceItemDecoration!!)
        }

        mRoomAdapter = RoomAdapter(context!!, mData)
        view!!.recyclerview_my_room.adapter = mRoomAdapter
        // Both callbacks use the adapter position as an index into mData, so the position must be
        // in range for the current list.
        mRoomAdapter.setItemClickListener(object : RoomAdapter.ItemClickListener {
            override fun delete(view: View, position: Int) {
                // The row is removed from the list first, then the adapter is told about that one
                // index so it can animate just that removal.
                mData.removeAt(position)
                mRoomAdapter.notifyItemRemoved(position)
            }

            override fun click(view: View, position: Int) {
                val model = mData.get(position)
                val bundle = Bundle()
                // The tapped RoomModel goes to ManageRoomFragment as a Parcelable under the key
                // "data".
                bundle.putParcelable("data", model)
                val fragment = ManageRoomFragment()
                fragment.arguments = bundle
                (activity as MyHomeActivity).replaceFragment(fragment)
            }
        })
    }

    private fun initData() {
        // Adds three fixed rooms with device counts 1, 2 and 3. Each call appends to mData rather
        // than replacing it.
        var model = RoomModel(R.mipmap.img_living_room, "客厅")
        model.deviceCount = 1
        mData.add(model)
        model = RoomModel(R.mipmap.img_bedroom, "卧室")
        model.deviceCount = 2
        mData.add(model)
        model = RoomModel(R.mipmap.img_kitchen, "厨房")
        model.deviceCount = 3
        mData.add(model)
    }

    override fun onClick(view: View?) {
        if (view == this.view!!.ab_my_room.getLeftArrow()) {
            (activity as MyHomeActivity).onBackPressed()
        } else if (view == this.view!!.ab_my_room.getRightMenu()) {
            (activity as MyHomeActivity).replaceFragment(AddRoomForHomeFragment())
        }
    }
}
