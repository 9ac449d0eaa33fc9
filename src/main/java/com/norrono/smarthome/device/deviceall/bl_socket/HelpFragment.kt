/*
 * Shows a vertical list of help entries separated by a custom divider, with a back arrow and a
 * visible "finished" menu on the action bar, both of which call onBackPressed on the hosting
 * DeviceActivity. initView styles the action bar, fills mHelpTips, and gives that same list to
 * HelpTipsAdapter. Tapping an item shows a toast with the toString of the model at that position.
 */
package com.norrono.smarthome.device.deviceall.bl_socket

import android.graphics.Color
import android.support.v4.content.ContextCompat
import android.support.v7.widget.DividerItemDecoration
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.TextView
import com.norrono.smarthome.R
import com.norrono.smarthome.base.BaseFragment
import com.norrono.smarthome.device.DeviceActivity
import com.norrono.smarthome.device.deviceall.bl_socket.adapter.HelpTipsAdapter
import com.norrono.smarthome.device.deviceall.bl_socket.model.HelpTipsModel
import com.norrono.smarthome.widget.CustomizedActionBar

/**
 * @description:帮助列表界面
 */
class HelpFragment:BaseFragment(R.layout.fragment_help) {
    private val mHelpTips=ArrayList<HelpTipsModel>()
    private var mHelpTipsAdapter:HelpTipsAdapter?=null
    override fun initView() {
        // Each block looks the action bar up again; the casts of rightMenu to TextView throw if it
        // is null or of another type.
        requireView().findViewById<CustomizedActionBar>(R.id.ab_help).leftArrow.also {
            it?.setOnClickListener(this)
        }
        requireView().findViewById<CustomizedActionBar>(R.id.ab_help).rightMenu.also {
            (it as TextView).setText(R.string.button_finished)
        }
        requireView().findViewById<CustomizedActionBar>(R.id.ab_help).rightMenu.also{
            (it as TextView).setTextColor(Color.parseColor("#249723"))
        }
        requireView().findViewById<CustomizedActionBar>(R.id.ab_help).rightMenu.also{
            it?.visibility=View.VISIBLE
        }
        requireView().findViewById<CustomizedActionBar>(R.id.ab_help).rightMenu.also { it?.setOnClickListener(
            this
        ) }

        initData()
        mHelpTipsAdapter=HelpTipsAdapter(mHelpTips)
        val linearLayoutManager= LinearLayoutManager(context)
        linearLayoutManager.orientation=RecyclerView.VERTICAL
        val decoration=DividerItemDecoration(requireContext(),DividerItemDecoration.VERTICAL)
        // The !! throws if the divider drawable cannot be loaded.
        decoration.setDrawable(ContextCompat.getDrawable(requireContext(),R.drawable.drawable_devicestate_devider)!!)
        requireView().findViewById<RecyclerView>(R.id.recyclerview_help).addItemDecoration(decoration)
         requireView().findViewById<RecyclerView>(R.id.recyclerview_help).adapter=mHelpTipsAdapter
        requireView().findViewById<RecyclerView>(R.id.recyclerview_help).layoutManager= linearLayoutManager
        // The listener indexes mHelpTips with the adapter's position, so it relies on the adapter
        // holding this same list.
        mHelpTipsAdapter?.setOnItemClickListener(object :HelpTipsAdapter.OnItemClickListener{
            override fun click(view: View, position: Int) {
                showToast(mHelpTips.get(position).toString())
            }

        })

    }

    private fun initData() {
        // The three entries are identical, so every row shows the same question and answer.
        mHelpTips.add(HelpTipsModel("如何添加智能插座","添加智能插座首先确定智能设备属于一个待机,然后你需要,再然后你需要,最后你需要,就可以大功告成了"))
        mHelpTips.add(HelpTipsModel("如何添加智能插座","添加智能插座首先确定智能设备属于一个待机,然后你需要,再然后你需要,最后你需要,就可以大功告成了"))
        mHelpTips.add(HelpTipsModel("如何添加智能插座","添加智能插座首先确定智能设备属于一个待机,然后你需要,再然后你需要,最后你需要,就可以大功告成了"))
    }

    /**
     * Views are matched by equality against fresh lookups; both the arrow and the menu lead back.
     */
    override fun onClick(view: View?) {
        when(view){
            requireView().findViewById<CustomizedActionBar>(R.id.ab_help).leftArrow->{
                (activity as DeviceActivity).onBackPressed()
            }
            requireView().findViewById<CustomizedActionBar>(R.id.ab_help).rightMenu->{
               (activity as DeviceActivity).onBackPressed()
            }
        }
    }
}
