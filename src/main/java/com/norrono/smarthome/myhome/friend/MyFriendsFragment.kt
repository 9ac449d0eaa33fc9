/*
 * Lists the people the user shares with, loaded through OherSharePresenter each time the fragment
 * resumes. The presenter answers through the OherShareContract.View callbacks. onGetOherShare
 * rebuilds mData and attaches a fresh adapter, and onDeleteMyShare removes a row once a delete
 * finishes. Tapping a row opens ShowShareOherDeviceActivity with that friend's details. Tapping
 * delete asks the presenter to remove the share, passing along the row position.
 */
package com.norrono.smarthome.myhome.friend

import android.content.Intent
import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.util.Log
import android.view.View
import android.widget.Toast

import com.norrono.smarthome.R
import com.norrono.smarthome.home.BaseRxFragment
import com.norrono.smarthome.myhome.adapter.MyFriendsAdapter
import com.norrono.smarthome.myhome.model.FriendsModel
import com.norrono.smarthome.share.ShowShareOherDeviceActivity
import com.norrono.smarthome.share.model.OhterSharePeopleInfo
import com.norrono.smarthome.share.presenter.OherShareContract
import com.norrono.smarthome.share.presenter.OherSharePresenter
import com.norrono.smarthome.util.ToastTools
import kotlinx.android.synthetic.main.fragment_my_friends.view.*

class MyFriendsFragment : BaseRxFragment<OherSharePresenter>(), OherShareContract.View {
    // Gives the base fragment the layout to inflate.
    override fun inflateId(): Int {
        return R.layout.fragment_my_friends
    }

    private var mMyFriendsAdapter: MyFriendsAdapter? = null
    private var mData: MutableList<FriendsModel> = ArrayList()

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

    }

    override fun onResume() {
        super.onResume()
        // Runs on every resume, so the list is fetched again after returning from the detail
        // screen.
        presenter.getOtherShare(context)


    }

    override fun onVisible() {
        Log.wtf("frament", "on  MyFriends onVisible")

    }

    // Shows the returned message, drops the row at position from mData, redraws the whole list and
    // closes the recycler's open menu.
    override fun onDeleteMyShare(data: String, position: Int) {
        ToastTools.show(context, data)
        mData.removeAt(position)
        mMyFriendsAdapter?.notifyDataSetChanged()
        view!!.recycler_my_friends.closeMenu()


    }

    // Expects a non-null list; the `!!` throws on null.
    override fun onGetOherShare(data: List<OhterSharePeopleInfo>?) {
        mData.clear()
        // If the result is empty and an adapter already exists, clearing mData and notifying is
        // enough. If no adapter exists yet, the code falls through and builds one over the empty
        // list.
        if (data!!.isEmpty() && mMyFriendsAdapter != null) {
            mMyFriendsAdapter?.notifyDataSetChanged()
            return
        }


        // Copies each OhterSharePeopleInfo into a FriendsModel, keeping the server order.
        for (info in data) {
            mData.add(
                FriendsModel(
                    info.userAvatar,
                    info.friendName,
                    info.nickName,
                    info.remark,
                    info.deviceCount,
                    info.status
                )
            )
        }
        val manager = LinearLayoutManager(context)
        manager.orientation = LinearLayoutManager.VERTICAL


        // A new adapter and layout manager are created and attached on every result, replacing the
        // previous ones.
        mMyFriendsAdapter = MyFriendsAdapter(context!!, mData)
        view!!.recycler_my_friends.adapter = mMyFriendsAdapter
        view!!.recycler_my_friends.layoutManager = manager
        mMyFriendsAdapter?.setOnItemClickListener(object : MyFriendsAdapter.OnItemClickListener {
            override fun click(view: View, position: Int) {
                val intent = Intent(context, ShowShareOherDeviceActivity::class.java)
                // The check stops a tap from reaching into an empty list.
                if (mData != null && mData.size != 0) {
                    intent.putExtra("id", mData[position].friendsId)
                    intent.putExtra("icon", mData[position].friendsIcon)
                    intent.putExtra("name", mData[position].friendsName)
                    intent.putExtra("mark", mData[position].mark)
                    startActivity(intent)
                }
            }
        })
        mMyFriendsAdapter?.setOnDeleteClickListener(object : MyFriendsAdapter.OnDeleteClickLister {
            override fun onDeleteClick(view: View, position: Int) {
                // Only the friend name and the position go to the presenter. The position comes
                // back in onDeleteMyShare to pick the row to remove.
                presenter.deleteMyShare(context, mData[position].friendsName, position)
            }
        })


    }

    override fun initView() {
        initData()

    }

    protected fun showToast(str: String) {
        Toast.makeText(activity, str, Toast.LENGTH_SHORT).show()
    }

    private fun initData() {
    }

}
