/*
 * Feeds a RecyclerView from a flat list of AddApplianceModel entries in which header rows and
 * appliance rows are mixed. Each entry's own viewType picks the row layout. getItemViewType passes
 * that type to onCreateViewHolder, and the holder keeps it so bindModel fills either the header
 * title or the icon and name. Row taps go to one optional listener.
 */
package com.norrono.smarthome.device.deviceall.bl_heidou.adapter

import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.norrono.smarthome.R
import com.norrono.smarthome.device.deviceall.bl_heidou.model.AddApplianceModel

class AddApplianceAdapter(var mDatas: List<AddApplianceModel>) : RecyclerView.Adapter<AddApplianceAdapter.MyHolder>() {
    companion object {
        /**
         * Only HEADER is ever tested here, so any viewType other than 0, including DEVICE, gets
         * the appliance row layout.
         */
        var HEADER = 0
        var DEVICE = 1
    }

    private var mOnItemClickListener: OnItemClickListener? = null
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MyHolder {
        if (viewType == HEADER){
            val view = LayoutInflater.from(parent.context).inflate(R.layout.add_appliance_header_item_view,parent, false)
            return MyHolder(view,viewType)
        }
        val view = LayoutInflater.from(parent.context).inflate(R.layout.add_appliance_item_view,parent, false)
        return MyHolder(view,viewType)
    }

    override fun getItemCount(): Int {
        return mDatas.size
    }

    override fun onBindViewHolder(holder: MyHolder, position: Int) {
        holder.bindModel(mDatas[position],position)
    }

    override fun getItemViewType(position: Int): Int {
        return mDatas[position].viewType
    }

    inner class MyHolder(itemView: View,var viewType: Int) : RecyclerView.ViewHolder(itemView) {
        /**
         * findViewById returns null when the inflated layout lacks the id, so only the views for
         * this holder's viewType are reliable, and bindModel touches no others.
         */
        var tvHead = itemView.findViewById<TextView>(R.id.tv_head)
        var imgApplianceIcon = itemView.findViewById<ImageView>(R.id.img_appliance)
        var tvApplianceName = itemView.findViewById<TextView>(R.id.tv_appliance_name)
        fun bindModel(item: AddApplianceModel,position: Int) {
            if (viewType== HEADER){
                tvHead?.setText(item.title)
            }else{
                // icon is force-unwrapped, so an appliance entry with a null icon throws here.
                imgApplianceIcon.setImageResource(item.icon!!)
                tvApplianceName.setText(item.name)
            }

            // Each bind replaces the tap listener, and it reports the position captured at that
            // bind rather than the holder's current adapter position.
            itemView.setOnClickListener(object:View.OnClickListener{
                override fun onClick(p0: View?) {
                    if (mOnItemClickListener!=null) {
                        mOnItemClickListener!!.click(itemView, position)
                    }
                }
            })
        }
    }
    interface OnItemClickListener{
        fun click(view: View, position: Int)
    }
    /**
     * Holders read the field at tap time, so a later call takes effect for rows that are already
     * bound.
     */
    fun setOnItemClickListener(listener: OnItemClickListener){
        this.mOnItemClickListener = listener
    }
}
