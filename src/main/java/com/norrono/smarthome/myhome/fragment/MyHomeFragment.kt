/*
 * Lists the user's rooms, each with a count of its devices. Every resume asks the presenter for
 * rooms. onGetRooms replaces mData and only then requests devices, so onGetMyDevices always counts
 * against the room list that was just loaded. Tapping a room opens RoomDetailActivity. The
 * slide-out delete button goes through presenter.deleteRoom, and onDelete then removes that row
 * and posts update events for other subscribers. The right action-bar image opens AddRoomActivity.
 */
package com.norrono.smarthome.myhome.fragment

import android.content.Intent
import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.view.View
import android.widget.ImageView
import com.norrono.smarthome.R
import com.norrono.smarthome.base.BaseActivity
import com.norrono.smarthome.device.model.MyDeviceInfoList
import com.norrono.smarthome.home.AddRoomActivity
import com.norrono.smarthome.home.BaseRxFragment
import com.norrono.smarthome.home.RoomDetailActivity
import com.norrono.smarthome.home.UpRoomEvent
import com.norrono.smarthome.home.UpRoomSenceEvent
import com.norrono.smarthome.home.bean.WeatherInfo
import com.norrono.smarthome.myhome.MyHomeActivity
import com.norrono.smarthome.myhome.adapter.MyHomeAdapter
import com.norrono.smarthome.myhome.model.MallInfo
import com.norrono.smarthome.myhome.model.RoomInfo
import com.norrono.smarthome.myhome.presenter.MyRoomContract
import com.norrono.smarthome.myhome.presenter.MyRoomPresenter
import com.norrono.smarthome.net.bean.NetResponse
import com.norrono.smarthome.util.ToastTools
import com.norrono.smarthome.widget.CustomizedActionBar
import com.norrono.smarthome.widget.SlideRecyclerView
import com.norrono.smarthome.widget.dialog.AlertDialog
import com.norrono.smarthome.widget.dialog.InputDialog
import com.norrono.smarthome.widget.dialog.SingleButtonAlertDialog
import org.greenrobot.eventbus.EventBus

class MyHomeFragment : BaseRxFragment<MyRoomPresenter>(), MyRoomContract.View, View.OnClickListener {

    override fun onResume() {
        super.onResume()
       // Runs on every resume, so coming back from AddRoomActivity or RoomDetailActivity reloads
       // the list.
       presenter.getMyRoom(context)
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
    }

    override fun onGetMyDevices(data: MyDeviceInfoList) {
        // count the devices of each room
        val devices = data.list
        // Checks every device against every room, matching the device's roomId with the room id
        // converted to Int. Example: devices with roomId 3, 3 and 5 add 2 to room 3 and 1 to room
        // 5. count is only ever incremented here, never reset, so each total adds onto whatever
        // count the RoomInfo arrived with.
        devices.forEach {
           mData.forEach { item ->
               if(it.roomId == item.id.toInt()){
                   item.count ++
               }
           }
        }
        mMyHomeAdapter?.notifyDataSetChanged()
    }

    override fun onGetRooms(data: List<RoomInfo>) {
        // Clearing first means a repeated load replaces the rows instead of appending to them.
        mData.clear()
        data.forEach {
            mData.add(it)
        }
        mMyHomeAdapter?.notifyDataSetChanged()
        // Device counting is chained after the rooms arrive, so the increments land on the new
        // RoomInfo objects.
        presenter.getMyDevice(context)
    }

    /**
     * Contract callback that has no effect on this screen.
     */
    override fun onGetMall(data: List<MallInfo>) {

    }

    override fun onGetWeather(data: WeatherInfo?) {

    }

    /**
     * The list shared with MyHomeAdapter. Positions from its click and delete callbacks index into
     * it.
     */
    private var mData: MutableList<RoomInfo> = mutableListOf()
    private var mMyHomeAdapter: MyHomeAdapter? = null
    override fun inflateId(): Int = R.layout.fragment_my_home

    override fun initView() {
        view!!.findViewById<CustomizedActionBar>(R.id.ab_my_home).getLeftArrow()?.setOnClickListener(this)
        view!!.findViewById<CustomizedActionBar>(R.id.ab_my_home).setRightImgVisibility(View.VISIBLE)
        (view!!.findViewById<CustomizedActionBar>(R.id.ab_my_home).getRightImg() as ImageView).setOnClickListener(object : View.OnClickListener{
            override fun onClick(v: View) {
                val intent = Intent(context, AddRoomActivity::class.java)
                startActivity(intent)
            }

        })
        initData()
        var layoutManager = LinearLayoutManager(context)
        layoutManager.orientation = LinearLayoutManager.VERTICAL
        // The adapter starts with the list still empty; onGetRooms fills it later and calls
        // notifyDataSetChanged.
        mMyHomeAdapter = MyHomeAdapter(context!!, mData)
        view!!.findViewById<SlideRecyclerView>(R.id.recycler_my_home).adapter = mMyHomeAdapter
        view!!.findViewById<SlideRecyclerView>(R.id.recycler_my_home).layoutManager = layoutManager
        mMyHomeAdapter?.setOnItemClickListener(object : MyHomeAdapter.OnItemClickListener{
            override fun click(view: View, position: Int) {
                val data = mData[position]
                val intent = Intent(context, RoomDetailActivity::class.java)
                intent.putExtra("roomId", data.id)
                intent.putExtra("roomName", data.name)
                intent.putExtra("location", data.location)
                startActivity(intent)
            }
        })

        mMyHomeAdapter?.setOnDeleteClickListener(object : MyHomeAdapter.OnDeleteClickLister{
            override fun onDeleteClick(view: View, position: Int) {
                // Passes the row position along so onDelete can remove the same row once the
                // response returns.
                presenter.deleteRoom(context, mData[position].id, position)
            }
        })
    }

    override fun onDelete(data: NetResponse<String>, position: Int) {
        // The code is compared as the string "401". In that case the server message is shown and
        // the row stays. Any other code is treated as success.
        if(data.code.equals(401.toString())){
            ToastTools.show(context, data.message)
            return
        }
        // Tells other subscribers that rooms and scenes changed, before the local row is removed.
        EventBus.getDefault().post(UpRoomEvent.Success())
        EventBus.getDefault().post(UpRoomSenceEvent.Success())
        // Uses the position captured when delete was clicked. closeMenu then collapses the open
        // slide menu on the list.
        mData.removeAt(position)
        mMyHomeAdapter!!.notifyDataSetChanged()
        view!!.findViewById<SlideRecyclerView>(R.id.recycler_my_home).closeMenu()
    }

    private fun initData(){

    }

    override fun onClick(v: View?) {
        if(v == view!!.findViewById<CustomizedActionBar>(R.id.ab_my_home).getLeftArrow()){
            (activity as BaseActivity).onBackPressed()
        }
    }


    /**
     * Confirm ignores the entered text: it closes this dialog and opens the create-success dialog.
     */
    private fun showInputDialog(){
        var dialog = InputDialog()
        var bundle = Bundle()
        bundle.putString("title", resources.getString(R.string.text_input_new_home_name))
        bundle.putString("hint", resources.getString(R.string.text_input_new_home_name1))
        bundle.putString("leftButton", resources.getString(R.string.text_cancel))
        bundle.putString("rightButton", resources.getString(R.string.text_add))
        dialog.arguments = bundle
        dialog.show(fragmentManager, "input")
        dialog.setOnItemClick(object : InputDialog.OnItemClick{
            override fun confirm(input: String?) {
                dialog.dismiss()
                showCreateSuccessDialog()
            }

        })
    }

    private fun showCreateSuccessDialog(){
        var dialog = AlertDialog()
        var bundle = Bundle()
        bundle.putString("title", resources.getString(R.string.text_create_success))
        bundle.putString("subtitle", resources.getString(R.string.text_create_success_subtitle))
        bundle.putString("leftButton", resources.getString(R.string.text_no))
        bundle.putString("rightButton", resources.getString(R.string.text_goto_setting))
        dialog.arguments = bundle
        dialog.show(fragmentManager, "alert")
        dialog.setOnItemClick(object : AlertDialog.OnItemClick{
            // Confirming swaps MyHomeActivity's content to AddRoomForHomeFragment. Cancel only
            // closes the dialog.
            override fun confirm() {
                dialog.dismiss()
                (activity as MyHomeActivity).replaceFragment(AddRoomForHomeFragment())
            }

            override fun cancel() {
                dialog.dismiss()
            }

        })
    }

    /**
     * A failure notice with a single button, which only closes it.
     */
    private fun showCreateFailDialog(){
        var dialog = SingleButtonAlertDialog()
        var bundle = Bundle()
        bundle.putString("title", resources.getString(R.string.text_create_fail))
        bundle.putString("button", resources.getString(R.string.text_ok))
        dialog.arguments = bundle
        dialog.show(fragmentManager, "alert")
        dialog.setOnItemClick(object : SingleButtonAlertDialog.OnItemClick{
            override fun ok() {
                dialog.dismiss()
            }

        })
    }


}
