/*
 * Shows three built-in devices in a two-column grid. Tapping a device opens
 * DeviceStateSelectFragment, and the state chosen there is written back into that device's
 * DeviceState list. Pressing next collects every device that has any selected state and stores
 * that list in SceneActivity.selectMaps, keyed by the action type of this instance. The same
 * fragment runs twice in a row. The first pass uses the launch type, then a fresh instance opened
 * with ACTION_EXECUTE moves on to ScenePreviewFragment. All selection state lives in the
 * DeviceState objects inside mDatas, and both the adapter and the click handlers share that list.
 */
package com.norrono.smarthome.scene.addautoscene

import android.os.Bundle
import android.support.v7.widget.GridLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.Button

import com.norrono.smarthome.R
import com.norrono.smarthome.base.BaseFragment
import com.norrono.smarthome.commonutils.LogUtils
import com.norrono.smarthome.scene.SceneActivity
import com.norrono.smarthome.scene.addautoscene.adapter.SelectSenceDeviceAdapter
import com.norrono.smarthome.scene.addautoscene.model.DeviceModel
import com.norrono.smarthome.scene.devicestateselect.DeviceStateSelectFragment
import com.norrono.smarthome.scene.devicestateselect.model.DeviceState
import com.norrono.smarthome.scene.preview.ScenePreviewFragment
import com.norrono.smarthome.widget.CustomizedActionBar

class AddAutoSceneFragment : BaseFragment(R.layout.layout_add_auto_scene), View.OnClickListener {
    private val mDatas: MutableList<DeviceModel> = mutableListOf()
    private val TAG = this.javaClass.simpleName
    /**
     * The value is -1 only until onCreate, which always replaces it with the "type" argument or
     * ACTION_LAUNCH.
     */
    private var mActionType: Int = -1

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // If arguments exist but have no "type" entry, the default still gives ACTION_LAUNCH.
        arguments?.let {
            mActionType = it.getInt("type", ACTION_LAUNCH)
        } ?: run {
            mActionType = ACTION_LAUNCH
        }
    }

    override fun initView() {
        requireView().findViewById<CustomizedActionBar>(R.id.ab_add_auto_scene).leftArrow?.setOnClickListener(
            this
        )
        requireView().findViewById<Button>(R.id.btn_next).setOnClickListener(this)
        // The list is filled before the adapter is built, because the adapter receives mDatas
        // itself.
        initData()
        val adapter = SelectSenceDeviceAdapter(requireContext(), mDatas)
        val gridLayoutManager = GridLayoutManager(requireContext(), 2)
        requireView().findViewById<RecyclerView>(R.id.recycler_add_auto_scene).adapter = adapter
        requireView().findViewById<RecyclerView>(R.id.recycler_add_auto_scene).layoutManager =
            gridLayoutManager
        adapter.setOnItemClickListener(object : SelectSenceDeviceAdapter.OnItemClickListener {
            override fun click(view: View, position: Int) {
                val fragment = DeviceStateSelectFragment()
                fragment.arguments = Bundle().apply {
                    // The cast succeeds because every state list is built with mutableListOf,
                    // which creates an ArrayList, and putSerializable needs a Serializable type.
                    putSerializable("states", mDatas[position].mStateList as ArrayList<DeviceState>)
                    putString("tag", mDatas[position].mStateTag)
                }
                fragment.setStateSelectListener(object : DeviceStateSelectFragment.StateSelectListener {
                    override fun select(selected: Int) {
                        // Exactly one state ends up selected. For example, if selected is 1 for
                        // the socket, "开" becomes false and "关" becomes true.
                        mDatas[position].mStateList.forEachIndexed { i, state -> state.isSelected = i == selected }
                        // Only the tapped tile is redrawn, so it shows its new selection.
                        adapter.notifyItemChanged(position)
                    }
                })
                (activity as SceneActivity).replaceFragment(fragment)
            }
        })
    }

    private fun initData() {
        mDatas.add(
            DeviceModel(
                mDeviceName = "智能插座",
                mDeviceIcon = R.drawable.menzi,
                mStateTag = "开关",
                mStateList = mutableListOf(
                    DeviceState("开", false),
                    DeviceState("关", false)
                )
            )
        )
        mDatas.add(
            DeviceModel(
                mDeviceName = "智能遥控",
                mDeviceIcon = R.drawable.menzi,
                mStateTag = "是否开启",
                mStateList = mutableListOf(
                    DeviceState("已开启", false),
                    DeviceState("已关闭", false)
                )
            )
        )
        mDatas.add(
            DeviceModel(
                mDeviceName = "空气检测仪",
                mDeviceIcon = R.drawable.menzi,
                mStateTag = "是否正在检测空气",
                mStateList = mutableListOf(
                    DeviceState("是", false),
                    DeviceState("否", false)
                )
            )
        )
    }

    companion object {
        /**
         * These values are passed as the "type" argument and are also used as the keys of
         * SceneActivity.selectMaps.
         */
        var ACTION_LAUNCH = 0
        var ACTION_EXECUTE = 1
    }

    override fun onClick(v: View?) {
        // The when branches match by comparing the clicked view against the views found again by
        // id.
        when (v) {
            requireView().findViewById<CustomizedActionBar>(R.id.ab_add_auto_scene).leftArrow -> {
                (activity as SceneActivity).onBackPressed()
            }
            requireView().findViewById<Button>(R.id.btn_next) -> {
                showToast("下一步")
                val selectDevices = mutableListOf<DeviceModel>()
                mDatas.forEach {
                    // The flag becomes true once any state of this device is selected.
                    var isSelected = false
                    it.mStateList.forEach {
                        if (it.isSelected) {
                            isSelected = true
                            // This label returns from the inner forEach lambda, so it only skips
                            // to the next state. The flag stays true, so the result is the same as
                            // checking whether any state is selected.
                            return@forEach
                        }
                    }
                    if (isSelected) {
                        selectDevices.add(it)
                    }
                }
                // This replaces any earlier list stored for this action type. For example, going
                // back and pressing next again overwrites the launch list.
                SceneActivity.selectMaps[mActionType] = selectDevices
                // In the launch pass, a new instance of this fragment is opened in execute mode.
                // In the execute pass, both lists are already stored, so the flow moves on to the
                // preview.
                if (mActionType == ACTION_LAUNCH) {
                    val fragment = AddAutoSceneFragment()
                    Bundle().apply {
                        putInt("type", ACTION_EXECUTE)
                    }.also {
                        fragment.arguments = it
                    }
                    (activity as SceneActivity).replaceFragment(fragment)
                } else {
                    LogUtils.d(TAG, "启动/执行设备 ${SceneActivity.selectMaps}")
                    (activity as SceneActivity).replaceFragment(ScenePreviewFragment())
                }
            }
        }
    }
}
