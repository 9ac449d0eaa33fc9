/*
 * Binds SocketTimingModel entries to timer rows, each showing on and off times, repeat days and a
 * switch. Each row click sends its bound position to the single listener that was set with
 * setOnItemClickListener.
 */
package com.norrono.smarthome.device.deviceall.bl_socket.adapter

import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import com.norrono.smarthome.R
import com.norrono.smarthome.device.deviceall.bl_socket.model.SocketTimingModel
import com.norrono.smarthome.widget.SwitchButton

/**
 * The list is read on every count and bind, so changes to it show only after the RecyclerView is
 * told to refresh.
 */
class BlSocketTimingAdapter(var mDatas:List<SocketTimingModel>):RecyclerView.Adapter<BlSocketTimingAdapter.ViewHolder>(){

    /**
     * Stays null until set, and the safe call then drops clicks.
     */
    private var mOnItemClickListener:OnItemClickListener? = null

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        // Inflated against parent without attaching, so the parent's layout params apply and
        // RecyclerView adds the view itself.
        val itemView = LayoutInflater.from(parent.context).inflate(R.layout.bl_socket_timing_itemview,parent,false)
        return ViewHolder(itemView)
    }

    override fun getItemCount(): Int {
        return mDatas.size
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        holder.bindModel(mDatas[position],position)
    }

    inner class ViewHolder(var rowView:View):RecyclerView.ViewHolder(rowView){

        /**
         * Looked up once per holder and reused on every later bind; the ?. calls skip views the
         * layout lacks.
         */
        var mTvOnTime = rowView.findViewById<TextView>(R.id.tv_on_time)
        var mTvOffTime = rowView.findViewById<TextView>(R.id.tv_off_time)
        var mTvRepeatDate = rowView.findViewById<TextView>(R.id.tv_repeat_date)
        var mSwitchButton = rowView.findViewById<SwitchButton>(R.id.switchButton)

        /**
         * Every field is rewritten on each bind because holders are reused for other rows.
         */
        fun bindModel(item:SocketTimingModel,position: Int){
            mTvOnTime?.text = item.openTime
            mTvOffTime?.text = item.closeTime
//            字符串拼接
            mTvRepeatDate?.text = "重复 " + item.repeatWeekDate.joinToString(" ")
            // The switch follows isOn, so a recycled row shows its own timer's state.
            if(item.isOn){
                mSwitchButton?.setState(SwitchButton.State.OPEN)
            } else {
                mSwitchButton?.setState(SwitchButton.State.CLOSE)
            }
            // Each bind installs a new listener that holds this bind's position and replaces the
            // one from an earlier row.
            rowView.setOnClickListener(object : View.OnClickListener{
                override fun onClick(view: View?) {
                    mOnItemClickListener?.click(view!!,position)
                }
            })
        }
    }

    /**
     * Only one listener is kept, and a later call replaces it.
     */
    fun setOnItemClickListener(listener:OnItemClickListener){
        mOnItemClickListener = listener
    }

    interface OnItemClickListener{
        fun click(view: View,position: Int)
    }
}
