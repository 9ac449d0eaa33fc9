/*
 * Shows one room's scenes as a horizontal list. Scenes are loaded in onResume, after a scene is
 * run, and when a SetSenceEvent.Success event arrives. Each load chains two requests: the scene
 * reply builds mSceneItems with a trailing "more scenes" entry and asks for the room's devices.
 * The device reply then decides whether a type 3 device exists and builds the adapter. roomId is
 * read from the arguments before any load, and EventBus registration lasts from onActivityCreated
 * until onDestroy.
 */
package com.norrono.smarthome.home

import android.content.Intent
import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.view.View
import com.norrono.smarthome.R
import com.norrono.smarthome.device.adapter.SceneListAdapter
import com.norrono.smarthome.device.model.MyDeviceInfoList
import com.norrono.smarthome.device.model.MySenceInfo
import com.norrono.smarthome.myhome.presenter.MySenceContract
import com.norrono.smarthome.myhome.presenter.MySencePresenter
import com.norrono.smarthome.util.ToastDialog
import com.norrono.smarthome.zxing.activity.CaptureActivity
import kotlinx.android.synthetic.main.fragment_sence_list.*
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class SenceListFragment : BaseRxFragment<MySencePresenter>(), MySenceContract.View {

    /**
     * Replaced by a fresh list on every scene reply; its last element is always the isAdd marker,
     * and it must be set before initSceneList runs.
     */
    lateinit var mSceneItems: ArrayList<MySenceInfo>
    private var mIsEditAble: Boolean = false  //是否是编辑模式
    /**
     * Sent with every presenter request; onActivityCreated overwrites it from the "roomId"
     * argument, so a value given earlier through setId does not survive.
     */
    var roomId :Long =0
    lateinit var sceneAdapter: SceneListAdapter

    override fun onGetMyDevices(data: MyDeviceInfoList) {
        // True if any device in the room has type 3, e.g. types [1, 3, 2] give true, while an
        // empty list gives false; the list is rebuilt either way.
        var ishasMengci = false
        data.list.forEach {
            if (it.type == 3) {
                ishasMengci = true
            }
        }
        initSceneList(ishasMengci)
    }

    override fun onGetMySences(data: List<MySenceInfo>) {
        // A new list rather than clearing the old one, so the adapter being replaced keeps its own
        // data until initSceneList swaps it.
        mSceneItems = ArrayList()
        mSceneItems.addAll(data)
        val moreScenes=MySenceInfo()
        moreScenes.isAdd=true
        moreScenes.name="更多场景模式"
        mSceneItems.add(moreScenes)
        // The list is drawn only after this device request answers, because the adapter needs the
        // type 3 flag.
        presenter.getMyDeviceByRoom(context, roomId)
    }

    override fun onActiveSence(msg: String) {
        ToastDialog.showCenter(context, msg)
        // Reloading runs the full scene-then-device chain, so the list shows the state after
        // activation.
        presenter.getMySence(context, roomId)
    }

    override fun initView() {
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // Throws if the fragment has no arguments; a missing "roomId" key yields 0.
        roomId= arguments!!.getLong("roomId")
        // EventBus rejects registering the same subscriber twice, so the check keeps a repeated
        // onActivityCreated from throwing.
        if (!EventBus.getDefault().isRegistered(this))
            EventBus.getDefault().register(this)
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }

    override fun onResume() {
        super.onResume()
        // Skips the load while the fragment has no context.
        context?.let {
            presenter.getMySence(context, roomId)
        }
    }

    override fun setUserVisibleHint(isVisibleToUser: Boolean) {

    }

    /**
     * Creates a new adapter and layout manager on each call, so nothing from a previous load
     * remains attached.
     */
    private fun initSceneList(ishasMengci: Boolean) {
        val layoutManager = LinearLayoutManager(context)
        layoutManager.orientation = LinearLayoutManager.HORIZONTAL
        sceneAdapter = SceneListAdapter(mSceneItems, ishasMengci)
        sceneRV.adapter = sceneAdapter
        sceneRV.layoutManager = layoutManager

        //点击事件
        sceneAdapter.setOnItemClickListener(object : SceneListAdapter.OnItemClickListener {
            override fun click(view: View, position: Int, ishasMengci: Boolean) {
                // The trailing "more scenes" entry is no scene to run.
                if (mSceneItems[position].isAdd || isFast())
                    return
                //点击item，调用接口
                presenter.activeSence(context, mSceneItems[position].id,mSceneItems[position].roomId)
            }

            override fun clickButton(view: View, position: Int, ishasMengci: Boolean) {
                val sceneItem = mSceneItems[position]
                // The isAdd entry does nothing here. For real scenes, the scan screen opens when
                // the room has no type 3 device, and the scene editor opens otherwise.
                if(sceneItem.isAdd){

                }else
                if (!ishasMengci) {
                    val intent = Intent(context, CaptureActivity::class.java)
                    startActivity(intent)
                } else {
                    val bundle = Bundle()
                    val intent = Intent(context, SetSenceActivity::class.java)
                    // The extras carry the scene's id and its roomId to SetSenceActivity.
                    intent.putExtra("Id",mSceneItems[position].id)
                    intent.putExtra("roomId", mSceneItems[position].roomId)
                    intent.putExtra("roomName", mSceneItems[position].name)

                    intent.putExtras(bundle)
                    startActivity(intent)
                }
            }
        })
    }

    fun setId(id: Long) {
        roomId = id
    }

    /**
     * Runs on the main thread and reloads the scenes after a save reports success.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onSceneSaved(event: SetSenceEvent.Success) {
        presenter.getMySence(context, roomId)
    }

    override fun inflateId(): Int {
        return R.layout.fragment_sence_list
    }
}
