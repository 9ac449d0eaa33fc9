/*
 * Binds RoomModel entries to item_room rows that show an icon, a room name, a device count and a
 * delete control. Unlike the other adapters, the binding happens directly in onBindViewHolder.
 * Both click actions go through one ItemClickListener that has separate click and delete methods.
 */
package com.norrono.smarthome.myhome.adapter

import android.content.Context
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import com.bumptech.glide.Glide
import com.norrono.smarthome.R
import com.norrono.smarthome.nearby.model.RoomModel

class RoomAdapter(context: Context, private var mData: List<RoomModel>): RecyclerView.Adapter<RoomAdapter.VH>() {

    /**
     * Both callbacks receive the holder's current adapter position. RecyclerView reports this as
     * NO_POSITION (-1) if the row has been removed but not yet laid out again.
     */
    interface ItemClickListener {
        fun click(view: View, position: Int)
        fun delete(view: View, position: Int)
    }

    private var mContext: Context = context
    private var mItemClickListener: ItemClickListener? = null

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): VH {

        val itemView = LayoutInflater.from(parent.context).inflate(R.layout.item_room, parent, false)

        return VH(itemView)
    }

    override fun getItemCount(): Int {
        return mData.size
    }

    override fun onBindViewHolder(holder: VH, position: Int) {

        Glide.with(mContext).load(mData[position].roomIcon).into(holder.roomIcon)
        holder.roomName?.let {
            it.text = mData[position].roomName
        }
        holder.view.setOnClickListener(object: View.OnClickListener{
            override fun onClick(view: View) {
                // adapterPosition is read at click time rather than bind time, so the index
                // reflects moves made since the row was bound.
                mItemClickListener?.click(holder.view, holder.adapterPosition)
            }

        })

        holder.deviceCount?.let {
            // A deviceCount of 5 gives "5" followed by the fixed suffix, with no leading space.
            it.text = mData[position].deviceCount.toString() + "个设备"
        }
        // Visibility is set on every bind, so a recycled row always shows the count.
        holder.deviceCount.visibility = View.VISIBLE

        holder.tvDelete.setOnClickListener(object: View.OnClickListener {
            override fun onClick(view: View) {
                mItemClickListener?.delete(holder.itemView, holder.adapterPosition)
            }

        })

    }

    fun setItemClickListener(listener: ItemClickListener) {
        this.mItemClickListener = listener
    }


    data class VH(var view: View):RecyclerView.ViewHolder(view) {
        var roomIcon: ImageView = view.findViewById(R.id.img_room_icon)
        var roomName: TextView = view.findViewById(R.id.tv_room_name)
        var deviceCount: TextView = view.findViewById(R.id.tv_device_count)
        var tvDelete: TextView = view.findViewById(R.id.tv_delete)
    }
}
