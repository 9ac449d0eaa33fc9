/*
 * Shows one room's devices and scenes in a fragment that supports pull-to-refresh. Loading starts
 * in onActivityCreated, and again on each pull, with getMyDataByRoom. onGetMyData stores the NB
 * and air readings, then asks for either the user's own devices or the shared devices of the room.
 * The device callbacks copy the readings onto the devices with matching ids, put type 1 first and
 * bind the draggable list. The own-device path also fetches scenes when a type 3 device is
 * present, and onGetMySences then binds the horizontal scene list. setId and setuserId must be
 * called before the fragment's activity is created, because the first load reads roomId and the
 * userId comparison depends on it.
 */
package com.norrono.smarthome.mall

import android.content.Intent
import android.os.Bundle
import android.support.v7.widget.GridLayoutManager
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.View

import com.norrono.smarthome.R
import com.norrono.smarthome.device.adapter.DevAdapter
import com.norrono.smarthome.device.adapter.SceneAdapter
import com.norrono.smarthome.device.model.AirDevice
import com.norrono.smarthome.device.model.DeviceData
import com.norrono.smarthome.device.model.MyDeviceInfo
import com.norrono.smarthome.device.model.MyDeviceInfoList
import com.norrono.smarthome.device.model.MySenceInfo
import com.norrono.smarthome.device.model.NbDevice
import com.norrono.smarthome.home.BaseRxFragment
import com.norrono.smarthome.home.bean.DeviceSolutionData
import com.norrono.smarthome.myhome.presenter.MyMallContract
import com.norrono.smarthome.myhome.presenter.MyMallPresenter
import com.norrono.smarthome.scene.SceneActivity
import com.norrono.smarthome.util.SharePrefrenceUtil
import com.norrono.smarthome.util.ToastTools
import com.norrono.smarthome.widget.dialog.DeleteDialog
import com.norrono.smarthome.widget.drag.DragRecyclerView
import com.norrono.smarthome.widget.drag.HoldTouchHelper
import com.norrono.smarthome.widget.ptr.PtrClassicDefaultHeader
import com.norrono.smarthome.widget.ptr.PtrDefaultHandler
import com.norrono.smarthome.widget.ptr.PtrFrameLayout
import com.norrono.smarthome.widget.ptr.PtrHandler
import kotlinx.android.synthetic.main.fragment_mall.*

class MallFragment : BaseRxFragment<MyMallPresenter>(), MyMallContract.View {

    // Backs devAdapter. Each device callback assigns a new list before initDevList runs, and the
    // delete listener and long-press handler use this list.
    lateinit var devItems: ArrayList<MyDeviceInfo>
    lateinit var sceneAdapter: SceneAdapter
    lateinit var mSceneItems: ArrayList<MySenceInfo>
    // Decides whether onGetMyDevices asks for scenes or ends the refresh itself. It is set to true
    // when any own device has type 3.
    var isMenci: Boolean = false
    // Stays 0 until setId is called. Every presenter request in this class sends this room id.
    var roomId: Long = 0
    var userId: Int = 0//房间所属用户ID，与当前登录用户相同时查询自己的设备，否则查询分享的设备

    // Created lazily on the first scene click and reused afterwards.
    var dialog: DeleteDialog? = null


    /**
     * 是否可编辑
     */
    private var mIsEditAble = false
    // Index into mSceneItems of the scene clicked last.
    var scenePosition: Int = 0
    // Starts the first load. The pull-to-refresh handler in initView repeats the same call later.
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        presenter.getMyDataByRoom(context, roomId)
    }

    override fun inflateId(): Int = R.layout.fragment_mall

    // Receives the room's reading data and decides whether a device list is worth requesting.
    override fun onGetMyData(data: DeviceData?) {

        // A null result ends the refresh here, because no later callback will close it.
        if (data == null) {

            layout_ptrFrame.refreshComplete()

            llayout_my_machine_nodata.visibility = View.VISIBLE
            devRV.visibility = View.GONE

        } else {
            //处理NB 的数据
            nbDatas.clear()
            // Null sublists are treated as empty. Data from the previous load was already cleared,
            // so old readings cannot be merged into new devices.
            if (data.nbDatas != null) {
                nbDatas.addAll(data.nbDatas)
            }

            airDatas.clear()
            //处理air 的数据
            if (data.airDatas != null) {
                airDatas.addAll(data.airDatas)
            }
            // When both reading lists are empty, no device list is requested: the pull-to-refresh
            // is ended and the empty view is shown.
            if (airDatas.size <= 0 && nbDatas.size <= 0) {
                layout_ptrFrame.refreshComplete()
                llayout_my_machine_nodata.visibility = View.VISIBLE
                devRV.visibility = View.GONE
            } else {
                // Compares the room owner with the stored login id, which defaults to 0 when
                // missing. For example, userId 5 with stored id 5 loads own devices; with stored
                // id 7 it loads shared devices.
                if (userId == SharePrefrenceUtil.getInteger(context, "spStore", "userId", 0)) {
                    presenter.getMyDeviceByRoom(context, roomId)
                } else {
                    presenter.getShareDeviceByRoom(context, roomId)
                }

            }
        }
    }

    override fun onActiveSence(msg: String) {
        ToastTools.show(context, msg)
    }

    // Shared-device path: the refresh ends at once and scenes are never requested here.
    override fun onGetOhterRoomShareDevices(data: MutableList<out MyDeviceInfo>) {
        //刷新成功
        layout_ptrFrame.refreshComplete()
        devItems = ArrayList<MyDeviceInfo>()
        devItems.addAll(data)
        // Merges readings by matching id with a nested scan. If several readings share an id, the
        // last match in the list wins.
        for (info in devItems) {
            for (nbdata in nbDatas) {
                if (info.id == nbdata.id) {
                    info.batteryPercent = nbdata.batteryPercent
                    info.batteryStatus = nbdata.batteryStatus
                    info.gprsStatus = nbdata.gprsStatus
                    info.status = nbdata.status
                }
            }
            for (airdata in airDatas) {
                if (info.id == airdata.id) {
                    info.primaryPollutant = airdata.primaryPollutant
                    info.temperature = airdata.temperature
                    info.humidity = airdata.humidity
                    info.aqi = airdata.aqi
                    info.aqiLevel = airdata.aqiLevel
                    // Only the first suggestion is kept, and only when the list is non-empty.
                    if (airdata.suggests != null && airdata.suggests.size > 0) {
                        info.suggests = airdata.suggests.get(0)
                    }
                }
            }
        }

        //每个房间的设备各排序类型为1的在前面
        var list: ArrayList<MyDeviceInfo> = ArrayList()
        // Stable two-pass partition. Types [2, 1, 3, 1] become [1, 1, 2, 3], and the relative
        // order inside each group is kept.
        list.clear()
        for (info in devItems) {
            if (info.type == 1) {
                list.add(info)
            }
        }

        for (info in devItems) {
            if (info.type != 1) {
                list.add(info)
            }
        }
        // Replaces devItems' contents in place with the sorted order before the adapter is built.
        devItems.clear()
        devItems.addAll(list)
        if (devItems.size > 0) {
            llayout_my_machine_nodata.visibility = View.GONE
            devRV.visibility = View.VISIBLE
        } else {
            llayout_my_machine_nodata.visibility = View.VISIBLE
            devRV.visibility = View.GONE
        }

        // Builds a new adapter on every load rather than updating the existing one.
        initDevList()

    }

    // Own-device path: same merge and ordering as the shared path, plus the scene lookup.
    override fun onGetMyDevices(data: MyDeviceInfoList) {

        devItems = ArrayList<MyDeviceInfo>()
        devItems.addAll(data.list)

        for (info in devItems) {
            for (nbdata in nbDatas) {
                if (info.id == nbdata.id) {
                    info.batteryPercent = nbdata.batteryPercent
                    info.batteryStatus = nbdata.batteryStatus
                    info.gprsStatus = nbdata.gprsStatus
                    info.status = nbdata.status
                }
            }

            for (airdata in airDatas) {
                if (info.id == airdata.id) {
                    info.primaryPollutant = airdata.primaryPollutant
                    info.temperature = airdata.temperature
                    info.humidity = airdata.humidity
                    info.aqi = airdata.aqi
                    info.aqiLevel = airdata.aqiLevel
                    if (airdata.suggests != null && airdata.suggests.size > 0) {
                        info.suggests = airdata.suggests.get(0)
                    }
                }

            }
        }

        //每个房间的设备各排序类型为1的在前面
        var list: ArrayList<MyDeviceInfo> = ArrayList()
        list.clear()
        for (info in devItems) {
            if (info.type == 1) {
                list.add(info)
            }
        }

        for (info in devItems) {
            if (info.type != 1) {
                list.add(info)
            }
        }
        devItems.clear()
        devItems.addAll(list)

        if (devItems.size > 0) {
            llayout_my_machine_nodata.visibility = View.GONE
            for (info in devItems) {
                // A single type 3 device is enough to switch on the scene request.
                if (info.type == 3) {
                    isMenci = true
                }
            }
            devRV.visibility = View.VISIBLE

        } else {
            llayout_my_machine_nodata.visibility = View.VISIBLE
            devRV.visibility = View.GONE

        }

        // Exactly one of these two branches closes the refresh: here directly, or later in
        // onGetMySences.
        if (isMenci) {
            presenter.getMySence(context, roomId)
        } else {
            layout_ptrFrame.refreshComplete()
        }
        initDevList()
    }


    // Ends the pull-to-refresh started by the device load and rebuilds the scene list from the
    // result.
    override fun onGetMySences(data: MutableList<out MySenceInfo>) {

        layout_ptrFrame.refreshComplete()
        mSceneItems = ArrayList<MySenceInfo>()
        mSceneItems.addAll(data)
        for (item in mSceneItems) {
            val type = item.type
        }
        initSceneList()
    }

    override fun onGetDeviceAlarms(data: DeviceSolutionData, position: Int) {

    }

    override fun onDeleteErrAlarms(data: String, position: Int) {
    }


    // Configures the pull-to-refresh header and handler. Every pull reruns the whole load chain.
    override fun initView() {
        val header = PtrClassicDefaultHeader(activity)
        layout_ptrFrame.setHeaderView(header)
        layout_ptrFrame.addPtrUIHandler(header)

        layout_ptrFrame.disableWhenHorizontalMove(true)
        layout_ptrFrame.loadingMinTime = 500
        layout_ptrFrame.isEnabledNextPtrAtOnce = true
        layout_ptrFrame.setPtrHandler(object : PtrHandler {
            override fun checkCanDoRefresh(frame: PtrFrameLayout, content: View,
                                           header: View): Boolean {
                // Checks devRV instead of the passed content view, so a pull starts only when the
                // device list is scrolled to its top.
                return PtrDefaultHandler.checkContentCanBePulledDown(frame, devRV, header)
            }

            override fun onRefreshBegin(frame: PtrFrameLayout) {
                presenter.getMyDataByRoom(context, roomId)
            }
        })

    }


    private fun setupSceneItems() {
        mSceneItems = ArrayList()

    }

    // Creates a new horizontal adapter over mSceneItems each time scenes arrive. The click
    // listener is attached to that new adapter.
    private fun initSceneList() {
        val linearLayoutManager = LinearLayoutManager(context)
        linearLayoutManager.orientation = LinearLayoutManager.HORIZONTAL

        sceneAdapter = SceneAdapter(mSceneItems, false)
        sceneRV.setAdapter(sceneAdapter)
        sceneRV.layoutManager = linearLayoutManager
        sceneAdapter.setOnItemClickListener(object : SceneAdapter.OnItemClickListener {
            override fun click(view: View, position: Int) {
                // The dialog is built once and then reused. Its OK handler reads scenePosition when
                // it is confirmed, so it always acts on the most recently clicked scene.
                scenePosition = position
                if (dialog == null) {
                    dialog = DeleteDialog.Builder(context, object : DeleteDialog.OnClickListener {
                        override fun onClickOk() {
                            // Sends both the scene id and the scene's own roomId, read at the
                            // confirmed position.
                            presenter.activeSence(context, mSceneItems.get(scenePosition).id, mSceneItems.get(scenePosition).roomId)
                            dialog?.dismiss()
                        }

                        override fun onClickCancel() {
                            dialog?.dismiss()
                        }
                    }).create()
                }
                dialog?.show()
                startActivity(Intent(activity, SceneActivity::class.java))
            }
        })
    }

    // Must be called before onActivityCreated, because the first request reads roomId.
    fun setId(id: Long) {
        roomId = id
    }

    // Compared with the stored login id in onGetMyData to choose between own and shared devices.
    fun setuserId(id: Int) {
        userId = id
    }

    lateinit var devAdapter: DevAdapter

    // Filled by onGetMyData and read by both device callbacks, so they must hold the current
    // room's readings before a device list arrives.
    var airDatas: ArrayList<AirDevice> = ArrayList()
    var nbDatas: ArrayList<NbDevice> = ArrayList()

    //设备的滑动长按监听
    var onItemTouchEvent: HoldTouchHelper.OnItemTouchEvent = object : HoldTouchHelper.OnItemTouchEvent {
        // A long press turns on edit mode once. It then starts a drag only when the adapter
        // accepts the position.
        override fun onLongPress(parent: RecyclerView, holder: RecyclerView.ViewHolder, position: Int) {
            //设置为可编辑状态
            if (!mIsEditAble) {
                mIsEditAble = true
                for (item in devItems) {

                }
            }
            // Assumes the list's adapter is a DevAdapter and the parent is a DragRecyclerView,
            // which initDevList sets up.
            if ((parent.adapter as DevAdapter).onItemDrag(position)) {
                //启动拖动
                (parent as DragRecyclerView).startDrag(holder)
            }
        }

        override fun onItemClick(parent: RecyclerView, holder: RecyclerView.ViewHolder, position: Int) {

        }
    }

    // Uses a one-column grid. Dragging, drag animation and the long-press handler are bound on
    // each rebuild.
    private fun initDevList() {
        val gridLayoutManager = GridLayoutManager(context, 1)

        // The non-null assertion means this must only run while the fragment is attached to a
        // context.
        devAdapter = DevAdapter(devItems, context!!)
        devRV.setAdapter(devAdapter)
        devRV.layoutManager = gridLayoutManager
        devRV?.dragEnable(true)
                ?.showDragAnimation(true)
                ?.setDragAdapter(devAdapter)
                ?.bindEvent(onItemTouchEvent)

        devAdapter.setOnItemDeleteListener(object : DevAdapter.OnItemDelete {
            // Removes the item from devItems and notifies the adapter of the removal at that
            // position. Nothing is sent to the presenter here.
            override fun onDelete(position: Int, itemView: View) {
                devItems.removeAt(position)
                devAdapter.notifyItemRemoved(position)
            }
        })
    }
}
