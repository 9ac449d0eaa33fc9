/*
 * Lists RoomInfo items in a RecyclerView using share_device_item_view rows, each showing a
 * circular header image and the item's name. onBindViewHolder passes each item with its position
 * to ViewHolder.bindModel. Row clicks go to the optional listener registered through
 * setOnItemClickListener, which is read at click time.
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
import com.bumptech.glide.load.resource.bitmap.CircleCrop
import com.bumptech.glide.request.RequestOptions
import com.norrono.smarthome.R
import com.norrono.smarthome.myhome.model.RoomInfo

/**
 * mDatas is used as passed in and is not copied, so any change to it needs an adapter
 * notification.
 */
class MyRoomShowAdapter(val mContext: Context, val mDatas:List<RoomInfo>) : RecyclerView.Adapter<MyRoomShowAdapter.ViewHolder>() {
    interface OnItemClickListener {
        fun click(view: View, position: Int)
    }

    private var mOnItemClickListener: OnItemClickListener? = null

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MyRoomShowAdapter.ViewHolder {
        val itemView =
                LayoutInflater.from(parent.context).inflate(R.layout.share_device_item_view, parent, false)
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

    inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var imgIcon : ImageView
        var tvShareDeviceName : TextView?
        var tvShareFriendsCount : TextView ?

        init {
            imgIcon = itemView.findViewById(R.id.img_share_device_icon)
            tvShareDeviceName = itemView.findViewById(R.id.tv_share_device_name)
            tvShareFriendsCount = itemView.findViewById(R.id.tv_share_friends_count)

        }

        fun bindModel(item: RoomInfo, position:Int) {


            // The image is the same drawable for every row, whatever the item, and Glide's
            // CircleCrop transform crops it to a circle.
            Glide.with(mContext)
                    .load(R.drawable.img_test_beauty_header)
                    .apply(RequestOptions.bitmapTransform(CircleCrop()))
                    .into(imgIcon)

            tvShareDeviceName?.let {
                it.setText(item?.name)
            }

            // Each bind replaces the row's click handler. The handler reports the bind-time
            // position and does nothing when no listener is set.
            itemView.setOnClickListener(object: View.OnClickListener{
                override fun onClick(v: View?) {
                    mOnItemClickListener?.click(itemView, position)
                }
            })


        }
    }
}
