/*
 * Builds the scene-editing screen. initView wires the action bar's back arrow through onClick to
 * the activity's back handling. It makes the right menu a visible save label that only shows a
 * toast, and sets taps on the add button and scene icon to replace this fragment with
 * AddActionFragment or SelectIconFragment. It finishes by calling initData, which fills mData with
 * two sample devices and attaches DeviceInfoAdapter with a linear layout.
 */
package com.norrono.smarthome.scene.editscene

import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.Button
import android.widget.TextView

import com.norrono.smarthome.R
import com.norrono.smarthome.base.BaseFragment
import com.norrono.smarthome.scene.SceneActivity
import com.norrono.smarthome.scene.addaction.AddActionFragment
import com.norrono.smarthome.scene.editscene.adapter.DeviceInfoAdapter
import com.norrono.smarthome.scene.editscene.model.DeviceInfo
import com.norrono.smarthome.scene.selecticon.SelectIconFragment
import com.norrono.smarthome.widget.CircleImageView
import com.norrono.smarthome.widget.CustomizedActionBar

/**
 *       功能描述:编辑场景界面
 */
class EditSceneFragment : BaseFragment(R.layout.fragment_edit_scene), EditSceneContract.View {
    private var mEditScenePresenter: EditScenePresenter? = null
    /**
     * The adapter gets this same list, and the remove callback indexes into it by position.
     */
    private var mData:MutableList<DeviceInfo> = mutableListOf()
    /**
     * This is assigned only in initData, so reading it before initView has run throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var mDeviceInfoAdapter:DeviceInfoAdapter

    override fun onClick(v: View?) {
        // The check compares against the action bar's arrow view by reference, so only clicks from
        // that view trigger back navigation.
        if(v==view!!.findViewById<CustomizedActionBar>(R.id.ab_edit_scene).getLeftArrow()){
            (activity as SceneActivity).onBackPressed()
        }
    }

    override fun initView() {
        mEditScenePresenter = EditScenePresenter(this)
        view!!.findViewById<CustomizedActionBar>(R.id.ab_edit_scene).getLeftArrow()?.setOnClickListener(this)
        (view!!.findViewById<CustomizedActionBar>(R.id.ab_edit_scene).getRightMenu() as TextView).setText(R.string.right_menu_save)
        view!!.findViewById<CustomizedActionBar>(R.id.ab_edit_scene).setRightMenuVisibility(View.VISIBLE)
        view!!.findViewById<CustomizedActionBar>(R.id.ab_edit_scene).getRightMenu()?.setOnClickListener(object : View.OnClickListener{
            override fun onClick(v: View?) {
                showToast("保存按钮点击")
            }
        })

        view!!.findViewById<Button>(R.id.fy_add_action).setOnClickListener(object : View.OnClickListener{
            override fun onClick(v: View?) {
                (activity as SceneActivity).replaceFragment(AddActionFragment())
            }
        })

        view!!.findViewById<CircleImageView>(R.id.img_scene_icon).setOnClickListener(object : View.OnClickListener{
            override fun onClick(view: View?) {
                (activity as SceneActivity).replaceFragment(SelectIconFragment())
            }

        })
        //模拟数据
        initData()

    }

    /**
     * 初始化数据
     */
    fun initData(){
        mData.add(DeviceInfo("博联智能插座",0,R.drawable.img_socket))
        mData.add(DeviceInfo("博联智能空调",1,R.drawable.img_socket))
        mDeviceInfoAdapter = DeviceInfoAdapter(mData)
        // The adapter is set before the layout manager, and RecyclerView does not lay out rows
        // until both are present.
        view!!.findViewById<RecyclerView>(R.id.recyclerview_deviceinfo).adapter = mDeviceInfoAdapter
        // A LinearLayoutManager built from only a context stacks rows vertically.
        var manager = LinearLayoutManager(context)
        view!!.findViewById<RecyclerView>(R.id.recyclerview_deviceinfo).layoutManager = manager
        //条目移除点击事件
        mDeviceInfoAdapter.setRemoveListener(object:DeviceInfoAdapter.RemoveListener{
            // This only reports the tapped entry; mData and the adapter are left unchanged, so the
            // row stays on screen.
            override fun remove(view: View, position: Int) {
                showToast("删除:"+mData[position])
            }
        })
    }
}
