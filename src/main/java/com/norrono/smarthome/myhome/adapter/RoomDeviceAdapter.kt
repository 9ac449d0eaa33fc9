/*
 * Feeds a RecyclerView a list of DeviceModel rows, each drawn as a header or as a device entry
 * with an icon, a name and a check box, chosen by the model's own viewType. onCreateViewHolder
 * inflates one of three layouts for that type. bindModel fills the views and forwards taps and
 * check changes to the single OnItemClickListener set through setOnItemClickListener.
 */
package com.norrono.smarthome.myhome.adapter

import android.content.Context
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.ImageView
import android.widget.TextView

import com.norrono.smarthome.R
import com.norrono.smarthome.commonutils.LogUtils
import com.norrono.smarthome.myhome.model.DeviceModel

class RoomDeviceAdapter(val mContext: Context, val mDatas: List<DeviceModel>) :
    RecyclerView.Adapter<RoomDeviceAdapter.ViewHolder>() {

    private val TAG = this.javaClass.simpleName

    private var mOnItemClickListener: OnItemClickListener? = null

    /**
     * Type codes compared with DeviceModel.viewType. Any value other than HEADER or ITEM_RATIO1
     * falls through to the room_device_item_view1 layout, so a type of 2 or 5 is drawn the same
     * way.
     */
    companion object{
        var HEADER=0
        var ITEM_RATIO1 =1
        var ITEM_RATIO2 =2
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        if(viewType== HEADER){
            val view = LayoutInflater.from(parent.context)
                .inflate(R.layout.room_device_header_item_view, parent,false)
            return ViewHolder(view,viewType)
        }else if(viewType== ITEM_RATIO1){
            val view = LayoutInflater.from(parent.context)
                .inflate(R.layout.room_device_item_view, parent,false)
            return ViewHolder(view,viewType)
        }else{
            val view = LayoutInflater.from(parent.context)
                .inflate(R.layout.room_device_item_view1, parent,false)
            return ViewHolder(view,viewType)
        }
    }

    override fun getItemCount(): Int {
        return mDatas.size
    }

    override fun onBindViewHolder(holder: RoomDeviceAdapter.ViewHolder, position: Int) {
        holder.bindModel(mDatas[position],position)
    }

    /**
     * Returns the stored type unchanged, so the list itself decides where header rows sit.
     */
    override fun getItemViewType(position: Int): Int {
        return mDatas[position].viewType
    }

    fun setOnItemClickListener(listener: OnItemClickListener) {
        this.mOnItemClickListener = listener
    }

    interface OnItemClickListener {
        fun click(view: View, position: Int)
        fun check(view: View, position: Int,isSelected:Boolean)
    }

    /**
     * The holder keeps the type it was built for, and RecyclerView reuses it only for positions of
     * that type, so its view lookups in bindModel match its layout.
     */
    inner class ViewHolder(itemView: View, var viewType: Int) : RecyclerView.ViewHolder(itemView) {
        var img_device_icon: ImageView?=null
        var tv_device_name: TextView?=null
        var checkBox: CheckBox?=null
        var tv_head:TextView?=null

        fun bindModel(item: DeviceModel, position: Int) {
            // Header holders look up only the title and leave the icon, name and check box null.
            // Item holders leave tv_head null, and the safe calls below skip whatever this layout
            // lacks.
            if(viewType==HEADER){
                tv_head=itemView.findViewById(R.id.tv_header_title)
            }else {
                img_device_icon = itemView.findViewById(R.id.img_device_icon)
                tv_device_name = itemView.findViewById(R.id.tv_device_name)
                checkBox = itemView.findViewById(R.id.checkbox)
            }
            tv_head?.setText(mDatas[adapterPosition].deviceName)
            img_device_icon?.setImageResource(mDatas[position].deviceIcon)
            tv_device_name?.setText(mDatas[adapterPosition].deviceName)
            // The old listener is cleared first, so setting the box does not report a check.
            checkBox?.setOnCheckedChangeListener(null)
            checkBox?.isChecked = mDatas[adapterPosition].selectState

            // This is attached only after the state is set. It reads adapterPosition when the box
            // changes, so it reports where the holder sits at that moment.
            checkBox?.setOnCheckedChangeListener { _, isChecked ->
                LogUtils.d(TAG,"setOnCheckedChangeListener() viewType=$viewType,p1=$isChecked")
                if(viewType!= HEADER)
                    mOnItemClickListener?.check(itemView, adapterPosition, isChecked)
            }
            // Unlike the check callback, this passes the position captured when the row was bound.
            itemView.setOnClickListener { if(viewType!= HEADER)mOnItemClickListener?.click(itemView, position) }
        }

    }
}
