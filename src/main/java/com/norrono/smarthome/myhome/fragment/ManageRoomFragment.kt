/*
 * Shows one room: its name comes from the RoomModel passed in the arguments under "data", and its
 * devices appear as a vertical list built from hard-coded entries. Tapping the name opens an input
 * dialog whose confirm button only shows a toast. Tapping a device toggles its selectState.
 * ITEM_RATIO2 rows toggle at once, while selecting an ITEM_RATIO1 row first goes through a
 * confirmation AlertDialog. mDeviceData is the list handed to RoomDeviceAdapter's constructor, and
 * every state change here is written into that list and then announced to the adapter by position.
 */
package com.norrono.smarthome.myhome.fragment

import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.TextView
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import com.norrono.smarthome.R
import com.norrono.smarthome.base.BaseFragment
import com.norrono.smarthome.commonutils.LogUtils
import com.norrono.smarthome.myhome.MyHomeActivity
import com.norrono.smarthome.myhome.adapter.RoomDeviceAdapter
import com.norrono.smarthome.myhome.model.DeviceModel
import com.norrono.smarthome.nearby.model.RoomModel
import com.norrono.smarthome.widget.CustomizedActionBar
import com.norrono.smarthome.widget.dialog.AlertDialog
import com.norrono.smarthome.widget.dialog.InputDialog

class ManageRoomFragment : BaseFragment(R.layout.fragment_manager_room) {

    /**
     * Stays null when the arguments carry no "data" parcelable, and in that case the room-name
     * text is set to null.
     */
    private var mData: RoomModel? = null
    private val TAG = javaClass.simpleName
    private var mRoomDeviceAdapter: RoomDeviceAdapter? = null
    /**
     * Rows for the adapter. Positions reported by the adapter callbacks index straight into this
     * list.
     */
    private var mDeviceData = mutableListOf<DeviceModel>()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {
            // Assigns only when the parcelable is present, so mData keeps its null default
            // otherwise.
            if(it.getParcelable<RoomModel>("data") != null){
                mData = it.getParcelable("data")
            }
        }
    }

    override fun initView() {
        view!!.findViewById<CustomizedActionBar>(R.id.ab_manager_room).getLeftArrow()?.setOnClickListener(this)
        view!!.findViewById<TextView>(R.id.tv_room_name).setOnClickListener(this)
        view!!.findViewById<TextView>(R.id.tv_room_name).text = mData?.roomName
        // Fills mDeviceData before the adapter is created and attached, so the first layout
        // already sees all six rows.
        initData()
        var layoutManager = LinearLayoutManager(context)
        layoutManager.orientation = LinearLayoutManager.VERTICAL
        mRoomDeviceAdapter = RoomDeviceAdapter(context!!, mDeviceData)
        view!!.findViewById<RecyclerView>(R.id.recycler_manage_room).adapter = mRoomDeviceAdapter
        view!!.findViewById<RecyclerView>(R.id.recycler_manage_room).layoutManager = layoutManager
        
        mRoomDeviceAdapter?.setOnItemClickListener(object : RoomDeviceAdapter.OnItemClickListener{
            override fun click(view: View, position: Int) {
                LogUtils.d(TAG, "mRoomDeviceAdapter click $position")
                var deviceModel = mDeviceData[position]
                // HEADER rows match neither branch, so clicks on them are ignored. For
                // ITEM_RATIO1, deselecting happens immediately, but selecting waits for the
                // dialog's confirm.
                if(deviceModel.viewType == RoomDeviceAdapter.ITEM_RATIO1){
                    // selecting this kind of device needs a confirmation first
                    if(!deviceModel.selectState){
                        // selectState is not touched here; AlertDialog's confirm callback sets it.
                        showAlertDialog(view, deviceModel)
                    }else {
                        deviceModel.selectState = false
                        mRoomDeviceAdapter?.notifyItemChanged(position)
                    }
                }else if(deviceModel.viewType == RoomDeviceAdapter.ITEM_RATIO2){
                    // Example: the preset "智能插座" row starts false, so one tap makes it true and a
                    // second tap makes it false again.
                    deviceModel.selectState = !deviceModel.selectState
                    mRoomDeviceAdapter?.notifyItemChanged(position)
                }
            }

            // Records the state reported by the row without any notify call. The bounds check
            // drops positions outside the list, such as -1.
            override fun check(view: View, position: Int, isSelected: Boolean) {
                if (position >= 0 && position < mDeviceData.size) {
                    mDeviceData[position]?.selectState = isSelected
                }
            }
        })
    }

    /**
     * Two HEADER rows (icon 0, state false) each start a group. The devices in the first group
     * start selected, and the devices in the second start unselected.
     */
    private fun initData(){
        mDeviceData.add(DeviceModel(0, "空气检测仪", RoomDeviceAdapter.HEADER, false))
        mDeviceData.add(DeviceModel(R.drawable.img_test_tv, "空气检测仪", RoomDeviceAdapter.ITEM_RATIO2, true))
        mDeviceData.add(DeviceModel(R.drawable.img_test_tv, "黑斗", RoomDeviceAdapter.ITEM_RATIO2, true))
        mDeviceData.add(DeviceModel(0, "可添加的设备", RoomDeviceAdapter.HEADER, false))
        mDeviceData.add(DeviceModel(R.drawable.img_test_tv, "乐视电视", RoomDeviceAdapter.ITEM_RATIO1, false))
        mDeviceData.add(DeviceModel(R.drawable.img_test_tv, "智能插座", RoomDeviceAdapter.ITEM_RATIO2, false))
    }

    override fun onClick(v: View?) {
        // Finds the click source by comparing it with views looked up again from the layout.
        // Clicks from any other view do nothing.
        if(v == view!!.findViewById<CustomizedActionBar>(R.id.ab_manager_room).getLeftArrow()){
            (activity as MyHomeActivity).onBackPressed()
        }else if(v == view!!.findViewById<TextView>(R.id.tv_room_name)){
            showInputDialog()
        }
    }

    private fun showInputDialog(){
        var dialog = InputDialog()
        var bundle = Bundle()
        bundle.putString("title", resources.getString(R.string.text_edit_home_name))
        // Pre-fills the dialog with the name currently shown, not with mData.
        bundle.putString("content", view!!.findViewById<TextView>(R.id.tv_room_name).text.toString())
        bundle.putString("leftButton", resources.getString(R.string.text_cancel))
        bundle.putString("rightButton", resources.getString(R.string.text_add))
        dialog.arguments = bundle
        dialog.show(fragmentManager, "input")
        dialog.setOnItemClick(object : InputDialog.OnItemClick{
            override fun confirm(input: String?) {

                // TextUtils.isEmpty treats both null and "" as empty. The entered text is never
                // written back to tv_room_name or mData, and the dialog closes in both cases.
                if(!TextUtils.isEmpty(input)){
                    showToast(input.toString())
                }else {
                    showToast("请输入房间名称")
                }
                dialog.dismiss()
            }

        })
    }

    private fun showAlertDialog(v : View, device : DeviceModel){
        var dialog = AlertDialog()
        var bundle = Bundle()
        bundle.putString("title", resources.getString(R.string.text_warnning_move_room))

        bundle.putString("leftButton", resources.getString(R.string.text_cancel))
        bundle.putString("rightButton", resources.getString(R.string.text_ok))
        dialog.arguments = bundle
        dialog.show(fragmentManager, "alert")
        dialog.setOnItemClick(object : AlertDialog.OnItemClick{
            override fun confirm() {
                showToast("好的")
                // Looks up the device's current index when the dialog is confirmed, instead of
                // reusing the clicked position. indexOf gives -1 if the device is no longer in the
                // list, and then nothing changes.
                var position = mDeviceData.indexOf(device)
                if(position >= 0){
                    mDeviceData[position]?.selectState = true
                    mRoomDeviceAdapter?.notifyItemChanged(position)
                }
                dialog.dismiss()
            }

            // Cancel leaves selectState false, so the row stays unselected.
            override fun cancel() {
                showToast("取消")
                dialog.dismiss()
            }

        })
    }
}
