/*
 * Lets the user pick any set of the seven weekdays and reports the choice back when the screen
 * stops. onCreate copies the preselected names from the "weekdays" argument. initView then builds
 * seven WeekDayModel rows whose isSelected flags come from that list. Each row tap flips both the
 * model and mSelectWeekDays. The model list is shared with WeekDayAdapter, so the fragment changes
 * it in place and then asks the adapter to redraw that row. onStop hands the current selection to
 * the listener, which must be set before then to receive it.
 */
package com.norrono.smarthome.scene.effecttime

import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.View
import com.norrono.smarthome.R
import com.norrono.smarthome.base.BaseFragment
import com.norrono.smarthome.commonutils.LogUtil
import com.norrono.smarthome.commonutils.LogUtils
import com.norrono.smarthome.scene.SceneActivity
import com.norrono.smarthome.scene.effecttime.adapter.WeekDayAdapter
import com.norrono.smarthome.scene.effecttime.model.WeekDayModel
import com.norrono.smarthome.widget.CustomizedActionBar

class SelectWeekdayFragment : BaseFragment(R.layout.fragment_select_weekday) {
    private var mWeekdays: MutableList<WeekDayModel> = ArrayList() //数据源
    private val TAG: String = javaClass.simpleName
    /**
     * Holds the selected weekday names in the order they were chosen, not calendar order.
     * Preselected names come first, then taps, so tapping 每周一 and then 每周日 gives [每周一, 每周日].
     */
    private var mSelectWeekDays: MutableList<String> = ArrayList()
    private var mSelectWeekDayListener: SelectWeekDayListsner? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // With no "weekdays" argument the list stays empty, so every row starts unselected.
        if (arguments?.getStringArrayList("weekdays") != null) {
            mSelectWeekDays.clear()
            mSelectWeekDays.addAll(arguments?.getStringArrayList("weekdays")!!)
        }
    }

    override fun initView() {
        view!!.findViewById<CustomizedActionBar>(R.id.ab_select_weekday).leftArrow?.setOnClickListener(this)
        initData()
        val weekDayAdapter = WeekDayAdapter(context!!, mWeekdays)
        val manager = LinearLayoutManager(context!!)
        view!!.findViewById<RecyclerView>(R.id.recycler_weekday_select).layoutManager = manager
        view!!.findViewById<RecyclerView>(R.id.recycler_weekday_select).adapter = weekDayAdapter
        weekDayAdapter.setOnItemClickListener(object : WeekDayAdapter.OnItemClickListener {
            override fun click(view: View, position: Int) {
                val model = mWeekdays.get(position)
                // The new state is the inverse of the row's current flag. The contains checks
                // below keep the name list free of duplicates and skip removing a name that is not
                // there.
                val selected = model.isSelected.not()
                //多选逻辑
                if (selected && !mSelectWeekDays.contains(model.weekdayName)) mSelectWeekDays.add(model.weekdayName)
                if (selected.not() && mSelectWeekDays.contains(model.weekdayName)) mSelectWeekDays.remove(model.weekdayName)
                model.isSelected = selected
                weekDayAdapter.notifyItemChanged(position)
                LogUtil.d(TAG, "当前选中的日期:${mSelectWeekDays.toString()}")
            }

        })
    }

    private fun initData() {
        LogUtils.d(TAG, "initData()---" + mWeekdays)
        // Each row's initial flag depends on an exact string match against the names passed in the
        // arguments.
        mWeekdays.add(WeekDayModel("每周日", mSelectWeekDays.contains("每周日")))
        mWeekdays.add(WeekDayModel("每周一", mSelectWeekDays.contains("每周一")))
        mWeekdays.add(WeekDayModel("每周二", mSelectWeekDays.contains("每周二")))
        mWeekdays.add(WeekDayModel("每周三", mSelectWeekDays.contains("每周三")))
        mWeekdays.add(WeekDayModel("每周四", mSelectWeekDays.contains("每周四")))
        mWeekdays.add(WeekDayModel("每周五", mSelectWeekDays.contains("每周五")))
        mWeekdays.add(WeekDayModel("每周六", mSelectWeekDays.contains("每周六")))
    }

    override fun onClick(v: View?) {
        // Back navigation casts the host to SceneActivity, so this fragment works only inside that
        // activity.
        if (v == view!!.findViewById<CustomizedActionBar>(R.id.ab_select_weekday).leftArrow) {
            (activity as SceneActivity).onBackPressed()
        }
    }

    override fun onStop() {
        super.onStop()
        // Passes the live list itself, so the listener sees any later changes made to it.
        mSelectWeekDayListener?.selectDays(mSelectWeekDays)
    }

    interface SelectWeekDayListsner {
        fun selectDays(days: List<String>)
    }

    fun setSelectWeekDayListener(listener: SelectWeekDayListsner) {
        this.mSelectWeekDayListener = listener
    }
}
