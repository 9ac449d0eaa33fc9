/*
 * Shows RoomInfo items in a RecyclerView, each row with an icon, a name, a device-count text and a
 * delete control. onCreateViewHolder inflates myhome_item_view, and onBindViewHolder hands the
 * item and its position to ViewHolder.bindModel, which fills the views and wires both click
 * handlers. The two listeners are optional fields set through their setters. Clicks read those
 * fields only when they happen, so a listener set after rows are bound still receives clicks, and
 * with no listener set a click does nothing.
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
import com.norrono.smarthome.myhome.model.RoomInfo

/**
 * mDatas is kept as passed in, not copied, so after the caller changes that list the adapter must
 * be notified for the rows and getItemCount to agree.
 */
class MyHomeAdapter(val mContext: Context, val mDatas:List<RoomInfo>) : RecyclerView.Adapter<MyHomeAdapter.ViewHolder>() {
    interface OnItemClickListener {
        fun click(view: View, position: Int)
    }

    interface OnDeleteClickLister {
        fun onDeleteClick(view: View, position: Int)
    }

    private var mOnItemClickListener: OnItemClickListener? = null
    private var mDeleteClickListener: OnDeleteClickLister? = null

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MyHomeAdapter.ViewHolder {
        val itemView =
            LayoutInflater.from(parent.context).inflate(R.layout.myhome_item_view, parent, false)
        return ViewHolder(itemView)
    }

    override fun getItemCount(): Int {
        return mDatas.size
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        holder?.bindModel(mDatas[position], position)
    }

    fun setOnItemClickListener(listener: OnItemClickListener) {
        this.mOnItemClickListener = listener
    }

    fun setOnDeleteClickListener(listener: OnDeleteClickLister) {
        this.mDeleteClickListener = listener
    }

    inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var imgIcon : ImageView
        var tvShareDeviceName : TextView?
        var tvDelete : TextView
        var tvShareFriendsCount : TextView ?

        init {
            imgIcon = itemView.findViewById(R.id.img_share_device_icon)
            tvShareDeviceName = itemView.findViewById(R.id.tv_share_device_name)
            tvDelete = itemView.findViewById(R.id.tv_delete)
            tvShareFriendsCount = itemView.findViewById(R.id.tv_share_friends_count)

        }

        /**
         * Binding a recycled holder replaces the icon, both texts and both click handlers, so no
         * handler from a previous item survives.
         */
        fun bindModel(item: RoomInfo, position:Int) {

            // Icon choice: type 1 with order 1 loads scene_home, and type 1 with order 2 loads
            // scene_office. Anything else, for example type 1 with order 3 or type 2 with order 1,
            // loads my_room_other.
            if (item.type == 1 && item.order == 1) {
                Glide.with(mContext)
                    .load(R.mipmap.scene_home)
                    .into(imgIcon)
            } else if (item.type == 1 && item.order == 2) {
                Glide.with(mContext)
                    .load(R.mipmap.scene_office)
                    .into(imgIcon)
            } else {
                Glide.with(mContext)
                    .load(R.mipmap.my_room_other)
                    .into(imgIcon)
            }

            tvShareDeviceName?.let {
                it.setText(item?.name)
            }

            tvShareFriendsCount?.let {
                // A count of 4 gives " 4" followed by the fixed suffix, and the leading space is
                // part of the text.
                it.setText(" "+item?.count+"个设备")
            }

            itemView.setOnClickListener(object: View.OnClickListener{
                override fun onClick(v: View?) {
                    // The position is the one captured at bind time, so if rows move without a
                    // rebind the listener receives the old index.
                    mOnItemClickListener?.click(itemView, position)
                }
            })

            tvDelete.setOnClickListener(object: View.OnClickListener {
                override fun onClick(v: View?) {
                    mDeleteClickListener?.onDeleteClick(itemView, position)
                }

            })

        }
    }
}
