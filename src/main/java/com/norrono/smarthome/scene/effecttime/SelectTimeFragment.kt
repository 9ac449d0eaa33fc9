/*
 * Lets the user pick the weekdays and the start and end time, starting from values passed in the
 * arguments. onCreate copies the startTime, endTime and days arguments into fields, and initView
 * shows them and wires the rows. onClick opens a weekday fragment or a wheel dialog, and their
 * callbacks write the choice back into mSelectDays or the time TextViews. A full-day switch fills
 * both times with a default text and blocks the time dialogs while it is on. When the fragment
 * stops, the days list and the two displayed times are handed to the SelectTimeListener, if one is
 * set.
 */
package com.norrono.smarthome.scene.effecttime

import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.RelativeLayout
import android.widget.TextView

import com.norrono.smarthome.R
import com.norrono.smarthome.base.BaseFragment
import com.norrono.smarthome.commonutils.LogUtils
import com.norrono.smarthome.scene.SceneActivity
import com.norrono.smarthome.widget.CustomizedActionBar
import com.norrono.smarthome.widget.SwitchButton
import com.norrono.smarthome.widget.dialog.BottomWheelDialog

import java.util.ArrayList

/**
 * @Describe 日期/时间选择
 */

class SelectTimeFragment : BaseFragment(R.layout.fragment_select_time), View.OnClickListener {


    private val TAG = this::class.java.simpleName
    /**
     * True while the full-day switch is on; the start and end rows then ignore clicks.
     */
    private var mChecked = false
    private var mSelectTimeListener: SelectTimeListener? = null
    /**
     * Starts empty; onCreate may swap it for the days argument list, and the weekday callback
     * edits it in place.
     */
    private var mSelectDays: MutableList<String>
    private var mStartTime: String? = null
    private var mEndTime: String? = null
    init {
        mSelectDays = mutableListOf<String>()
    }
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        LogUtils.d(TAG,"onCreate()")

        // Empty or missing arguments leave the time null, so initView keeps the layout's own text.
        if (!TextUtils.isEmpty(arguments?.getString("startTime"))) {
            mStartTime = arguments?.getString("startTime")
        }
        if (!TextUtils.isEmpty(arguments?.getString("endTime"))) {
            mEndTime = arguments?.getString("endTime")
        }
        if (arguments?.getStringArrayList("days") != null) {
            mSelectDays = arguments?.getStringArrayList("days")!!
        }
        LogUtils.d(TAG, "mSelectDays=$mSelectDays")

    }

    override fun initView() {

        view!!.findViewById<CustomizedActionBar>(R.id.ab_select_time).leftArrow?.setOnClickListener(this)
        view!!.findViewById<RelativeLayout>(R.id.rl_select_weekday).setOnClickListener(this)
        view!!.findViewById<RelativeLayout>(R.id.rl_start_time).setOnClickListener(this)
        view!!.findViewById<RelativeLayout>(R.id.rl_end_time).setOnClickListener(this)

        //显示开始时间和结束时间
        if (!TextUtils.isEmpty(mStartTime)) {
            view!!.findViewById<TextView>(R.id.tv_select_start)?.text = mStartTime
        }
        if (!TextUtils.isEmpty(mEndTime)) {
            view!!.findViewById<TextView>(R.id.tv_select_end)?.text = mEndTime
        }
        // Days are joined with single spaces, so [Mon, Tue] shows "Mon Tue"; an empty list keeps
        // the layout text.
        if (mSelectDays.size > 0) {
            view!!.findViewById<TextView>(R.id.tv_select_days).text = mSelectDays.joinToString(" ")
        }


        view!!.findViewById<SwitchButton>(R.id.swicth_full_day)
            .setOnCheckedChangeListener(object : SwitchButton.OnCheckedChangeListener {
                override fun onCheckedChanged(buttonView: SwitchButton, isChecked: Boolean) {
                    // Turning the switch off only clears the flag; the texts stay at the default
                    // until a dialog changes them.
                    mChecked = isChecked
                    if (isChecked) {
                        //全天
                        view!!.findViewById<TextView>(R.id.tv_select_start)?.text =
                            context!!.getText(R.string.text_default_time1)
                        view!!.findViewById<TextView>(R.id.tv_select_end)?.text =
                            context!!.getText(R.string.text_default_time1)
                    }
                }
            })
    }

    override fun onClick(v: View?) {
        if (v == view!!.findViewById<CustomizedActionBar>(R.id.ab_select_time).leftArrow) {
            //返回
            (activity as SceneActivity).onBackPressed()
        }else if (v == view!!.findViewById<RelativeLayout>(R.id.rl_select_weekday)) {
            //每周
          val fragment = SelectWeekdayFragment()
            fragment.setSelectWeekDayListener(object :SelectWeekdayFragment.SelectWeekDayListsner{
                override fun selectDays(days: List<String>) {
                    view!!.findViewById<TextView>(R.id.tv_select_days).text = days.joinToString(" ")
                    // Refills the existing list in place, so every holder of this list object sees
                    // the new days.
                    mSelectDays.clear()
                    mSelectDays.addAll(days)
                }

            })

            val bundle = Bundle()
            // Passes the current selection under the "weekdays" key.
            bundle.putStringArrayList("weekdays", mSelectDays as ArrayList<String>)
            fragment.arguments = bundle
            (activity as SceneActivity).replaceFragment(fragment)
        }else if (v == view!!.findViewById<RelativeLayout>(R.id.rl_start_time)) {
            if (mChecked) return
            showToast("开始时间")
            //选择开始时间
            val wheelDialog = BottomWheelDialog()
            val bundle = Bundle()
            // The dialog gets the currently shown start text under "time", and its callback writes
            // back "hour:minute", so "08" and "30" give "08:30".
            bundle.putString("time", view!!.findViewById<TextView>(R.id.tv_select_start)?.text.toString())
            wheelDialog.arguments = bundle

            wheelDialog.setSelectListener(object :BottomWheelDialog.SelectListener{


                override fun select(hour: String, minute: String) {
                    view!!.findViewById<TextView>(R.id.tv_select_start)?.text = "$hour:$minute"
                }

            })
            wheelDialog.show(fragmentManager, "hour")
        }else if (v == view!!.findViewById<RelativeLayout>(R.id.rl_end_time)) {
            // Same flow as the start row, for the end TextView.
            if (mChecked) return
            showToast("结束时间")
            //选择结束时间
            val dialogFragment = BottomWheelDialog()
            var bundle = Bundle()
            bundle.putString("time", view!!.findViewById<TextView>(R.id.tv_select_end)?.text.toString())
            dialogFragment.arguments = bundle

            dialogFragment.setSelectListener(object :BottomWheelDialog.SelectListener{
                override fun select(hour: String, minute: String) {
                    view!!.findViewById<TextView>(R.id.tv_select_end)?.text = "$hour:$minute"
                }

            })

            dialogFragment.show(fragmentManager, "hour")
        }

    }

    /**
     * Reports on every stop rather than on a confirm step: the days list plus whatever the two
     * time TextViews show, which may be the full-day default.
     */
    override fun onStop() {
        super.onStop()
        if (mSelectTimeListener!= null) {
            mSelectTimeListener!!.select(mSelectDays, view!!.findViewById<TextView>(R.id.tv_select_start).text.toString(),
                view!!.findViewById<TextView>(R.id.tv_select_end).text.toString())
        }
    }

    /**
     * Receives the final days and the start and end text; it is called from onStop.
     */
    interface SelectTimeListener{
        fun select(days:List<String>, startTime:String, endTime:String)
    }

    fun setSelectTimeListener(listener: SelectTimeListener){
        this.mSelectTimeListener = listener
    }


}
