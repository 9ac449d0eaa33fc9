/*
 * Shows a read-only summary of a scene being built and lets the user pick when it is active.
 * onCreate copies the device-state map from SceneActivity.selectMaps. initView then fills the
 * header from the first launch device and lists the execute devices in a RecyclerView. Clicks are
 * handled by the fragment itself: the back arrow returns to the previous screen, and the time row
 * opens SelectTimeFragment. That screen's listener stores its choices here, and they are handed
 * back as arguments each time it opens again.
 */
package com.norrono.smarthome.scene.preview

import android.os.Bundle
import android.support.v4.content.ContextCompat
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.text.SpannableString
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import com.bumptech.glide.Glide
import com.norrono.smarthome.R
import com.norrono.smarthome.base.BaseFragment
import com.norrono.smarthome.commonutils.LogUtils
import com.norrono.smarthome.scene.SceneActivity
import com.norrono.smarthome.scene.addautoscene.AddAutoSceneFragment
import com.norrono.smarthome.scene.addautoscene.adapter.SelectDeviceStateAdapter
import com.norrono.smarthome.scene.addautoscene.model.DeviceModel
import com.norrono.smarthome.scene.effecttime.SelectTimeFragment
import com.norrono.smarthome.widget.CustomizedActionBar

class ScenePreviewFragment : BaseFragment(R.layout.fragment_preview_scene) {

    private val TAG: String = javaClass.simpleName
    /**
     * Keyed by the AddAutoSceneFragment action constants. initView needs both ACTION_LAUNCH, with
     * at least one device, and ACTION_EXECUTE to be present, or the !! calls throw.
     */
    private var mMapDeviceStates: MutableMap<Int, MutableList<DeviceModel>>? = null
    /**
     * An empty list means no particular days were chosen, which is shown as every day.
     */
    private var mSelectDays: MutableList<String> = mutableListOf()
    private var mStartTime: String? = null
    private var mEndTime: String? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (mMapDeviceStates == null) {
            mMapDeviceStates = mutableMapOf()
        }
        // Clearing before putAll makes the map mirror selectMaps exactly instead of merging with
        // older entries. Only the entries are copied: the device lists themselves are shared with
        // selectMaps.
        mMapDeviceStates!!.clear()
        mMapDeviceStates!!.putAll(SceneActivity.selectMaps)

    }

    override fun initView() {
        val actionBar = view!!.findViewById<CustomizedActionBar>(R.id.ab_scene_preview)
        actionBar.getLeftArrow()?.setOnClickListener(this)
        val selectTimer = view!!.findViewById<RelativeLayout>(R.id.rl_select_time)
        selectTimer.setOnClickListener(this)
        val tipsView = view!!.findViewById<TextView>(R.id.tv_tips)
        val tipsString = tipsView.text.toString()
        val spannableString = SpannableString(tipsString)
        // The tip text must contain "(", because the span starts at its first occurrence and runs
        // to the end. For "Hint (tap to edit)", only "(tap to edit)" is recoloured.
        spannableString.setSpan(
                ForegroundColorSpan(
                        ContextCompat.getColor(
                                context!!,
                                R.color.room_unselected_color
                        )
                ),
                tipsString.indexOf("("),
                tipsString.length,
                Spanned.SPAN_INCLUSIVE_EXCLUSIVE
        )
        view!!.findViewById<TextView>(R.id.tv_tips).text = spannableString
        //初始化logo
        Glide.with(context!!).load(
                mMapDeviceStates!![AddAutoSceneFragment.ACTION_LAUNCH]!![0].mDeviceIcon
        ).into(view!!.findViewById<ImageView>(R.id.img_device))
        //初始化设备名称
        view!!.findViewById<TextView>(R.id.tv_device_name).text =
                mMapDeviceStates!![AddAutoSceneFragment.ACTION_LAUNCH]!![0].mDeviceName
        //初始化设备状态
        mMapDeviceStates!![AddAutoSceneFragment.ACTION_LAUNCH]!![0].mStateList.firstOrNull { it.isSelected }?.let {
            view!!.findViewById<TextView>(R.id.tv_device_state).text = it.stateName
        }
        //初始化执行设备列表
        val adapter = SelectDeviceStateAdapter(
                context!!,
                mMapDeviceStates!![AddAutoSceneFragment.ACTION_EXECUTE]!!,
                false
        )
        val manager = LinearLayoutManager(context!!)
        view!!.findViewById<RecyclerView>(R.id.reycler_execute_device).adapter = adapter
        view!!.findViewById<RecyclerView>(R.id.reycler_execute_device).layoutManager = manager
    }

    override fun onClick(v: View?) {
        // The clicked view is compared against views looked up from the current layout, so each
        // branch fires only for that exact view.
        when (v) {
            view!!.findViewById<CustomizedActionBar>(R.id.ab_scene_preview).getLeftArrow() -> {
                (activity as SceneActivity).onBackPressed()
            }
            view!!.findViewById<RelativeLayout>(R.id.rl_select_time) -> {
                val fragment = SelectTimeFragment()
                fragment.setSelectTimeListener(object :SelectTimeFragment.SelectTimeListener{
                    override fun select(days: List<String>, startTime: String, endTime: String) {
                        // With both times equal to the default, "full day" is shown; either way the
                        // times are stored, so the time screen opens with what is shown.
                        if(startTime == context!!.getString(R.string.text_default_time1)
                            && endTime ==context!!.getString(R.string.text_default_time1)){
                            view!!.findViewById<TextView>(R.id.tv_repeat_time).text = context!!.getText(R.string.text_full_day)
                            mStartTime = startTime
                            mEndTime = endTime
                        }else{
                            view!!.findViewById<TextView>(R.id.tv_repeat_time).text = "$startTime--$endTime"
                            mStartTime = startTime
                            mEndTime = endTime
                        }
                        // When no days are reported, the stored list is cleared rather than
                        // replaced, and the label falls back to the every-day text.
                        LogUtils.d(TAG,"days=$days")
                        if(days.isNotEmpty()){
                            view!!.findViewById<TextView>(R.id.tv_repeat_week).text = days.joinToString(" ")
                            // This keeps the listener's own list object, so that list is the one
                            // passed back as "days" the next time the time screen opens.
                            mSelectDays = days as MutableList<String>
                            LogUtils.d(TAG,"此时days=${mSelectDays.toString()}")
                        }else{
                            mSelectDays.clear()
                            view!!.findViewById<TextView>(R.id.tv_repeat_week).text = context!!.getText(R.string.text_every_day)
                        }

                    }
                })
                //填充数据
                val bundle = Bundle()
                // Earlier choices are passed back so the time screen opens with them; they are
                // null until the time screen has reported once.
                bundle.putString("startTime",mStartTime)
                bundle.putString("endTime",mEndTime)
                LogUtils.d(TAG,"填充days=$mSelectDays")
                // putStringArrayList accepts only an ArrayList, hence the cast of the stored list.
                bundle.putStringArrayList("days",mSelectDays as ArrayList<String>?)
                fragment.arguments = bundle
                (activity as SceneActivity).replaceFragment(fragment)
            }
        }

    }
}
