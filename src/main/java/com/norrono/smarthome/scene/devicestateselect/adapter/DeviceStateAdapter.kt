/*
 * Shows a list of DeviceState entries in a RecyclerView, with one inflated row per entry that
 * displays its name and a checkbox set from isSelected. Row taps go to a single optional listener
 * along with the holder's current position. Rows only reflect mStates when they are bound, so
 * callers that change an entry must also notify the adapter.
 */
package com.norrono.smarthome.scene.devicestateselect.adapter

import android.content.Context
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.TextView

import com.norrono.smarthome.R
import com.norrono.smarthome.scene.devicestateselect.model.DeviceState

/**
 *       功能描述:设备选择适配器
 */
class DeviceStateAdapter(val mContext: Context, val mStates: MutableList<DeviceState>) : RecyclerView.Adapter<DeviceStateAdapter.MyHolder>() {
    interface OnItemClickListener {
        fun click(view: View, position: Int)
    }

    /**
     * This stays null until setOnItemClickListener is called, and taps before then do nothing.
     */
    private var mOnItemClickListener: DeviceStateAdapter.OnItemClickListener? = null

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MyHolder {
        // The parent is passed so the row gets its layout params, but attachToRoot is false
        // because RecyclerView attaches the row itself.
        val view = LayoutInflater.from(parent.context).inflate(R.layout.layout_device_state, parent, false)
        return MyHolder(view)
    }

    override fun getItemCount(): Int {
        return mStates.size
    }

    override fun onBindViewHolder(holder: MyHolder, position: Int) {
        holder.bindModel(mStates[position])
    }

    inner class MyHolder : RecyclerView.ViewHolder {
        var tvStateName: TextView? = null
        var checkState: CheckBox? = null
        var view: View

        constructor(v: View) : super(v) {
            view = v
            tvStateName = v.findViewById(R.id.tv_state_name)
            checkState = v.findViewById(R.id.check_state)
        }

        fun bindModel(item: DeviceState) {
            tvStateName?.text = item.stateName
            checkState!!.isChecked = item.isSelected
            view.setOnClickListener {
                // adapterPosition is read when the tap happens, not captured at bind time, so it
                // follows later moves; during a pending layout update it can be
                // RecyclerView.NO_POSITION (-1).
                mOnItemClickListener?.click(view, adapterPosition)
            }
        }
    }

    fun setOnItemClickListener(listener: DeviceStateAdapter.OnItemClickListener) {
        this.mOnItemClickListener = listener
    }

}
