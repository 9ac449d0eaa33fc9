/*
 * Lists rooms in a RecyclerView, loading each room's icon with Glide and putting its name into the
 * row. Row taps are reported to a listener set by the caller. The list passed in is read directly,
 * so its size and order define the rows and their positions.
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

class AddRoomAdapter(
    private val mContext: Context,
    private val mData: List<RoomModel>
) : RecyclerView.Adapter<AddRoomAdapter.VH>() {
    private var mItemClickListener: ItemClickListener? = null



    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): VH {
        val view =
            LayoutInflater.from(parent.context).inflate(R.layout.item_room1, parent, false)
        return VH(view)
    }

    override fun getItemCount(): Int {
        return mData.size
    }

    override fun onBindViewHolder(holder: VH, position: Int) {
        Glide.with(mContext).load(mData[position].roomIcon).into(holder.roomIcon)
        holder.roomName?.text = mData[position].roomName
        // The listener is read at click time, so one set after binding still receives taps.
        // adapterPosition gives the row's current position, not the position it was bound at.
        holder.view.setOnClickListener {
            mItemClickListener?.click(
                holder.view,
                holder.adapterPosition
            )
        }
    }

    /**
     * Row views are looked up once per holder, so binding does not search the view hierarchy
     * again.
     */
    data class VH(var view: View) : RecyclerView.ViewHolder(view) {
        var roomIcon: ImageView = view.findViewById(R.id.img_room_icon)
        var roomName: TextView = view.findViewById(R.id.tv_room_name)
    }

    /**
     * Replaces any earlier listener; only one is held at a time.
     */
    fun setItemClickListener(listener: ItemClickListener) {
        mItemClickListener = listener
    }

    interface ItemClickListener {
        fun click(view: View, position: Int)
        fun delete(view: View, position: Int)
    }
}
