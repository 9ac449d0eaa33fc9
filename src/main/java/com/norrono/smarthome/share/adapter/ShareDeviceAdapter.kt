/*
 * Shows shareable devices as rows with an icon, a name and a friend count, and forwards row taps
 * to one registered listener. onCreateViewHolder inflates share_device_item_view, and
 * onBindViewHolder passes the model at each position to ViewHolder.bindModel, which loads the icon
 * with Glide and installs a fresh click handler. It matches AddShareAdapter without the check box,
 * so rows carry no selection state.
 */
package com.norrono.smarthome.share.adapter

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
import com.norrono.smarthome.share.model.ShareDeviceModel

/**
 * mCircle is read on every bind, so changing it restyles only rows bound afterwards.
 */
class ShareDeviceAdapter(val mContext: Context, val mDatas: List<ShareDeviceModel>, var mCircle: Boolean) : RecyclerView.Adapter<ShareDeviceAdapter.ViewHolder>(){

    /**
     * Stays null until setOnItemClickListener is called; taps before that are dropped by the safe
     * call.
     */
    private var mOnItemClickListener: OnItemClickListener? = null

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        var view = LayoutInflater.from(parent.context).inflate(R.layout.share_device_item_view, parent, false)
        return ViewHolder(view)
    }

    override fun getItemCount(): Int  = mDatas.size


    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        holder.bindModel(mDatas[position], position)
    }

    fun setOnItemClickListener(onItemClickListener: OnItemClickListener) {
        this.mOnItemClickListener = onItemClickListener
    }

    interface OnItemClickListener{
        fun click(view: View, position: Int)
    }

    inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var imgIcon = itemView.findViewById<ImageView>(R.id.img_icon)
        var tvShareDeviceName = itemView.findViewById<TextView>(R.id.tv_share_device_name)
        var tvShareFriendsCount = itemView.findViewById<TextView>(R.id.tv_share_friends_count)
        fun bindModel(item: ShareDeviceModel, position: Int) {
            // True crops the icon to a circle via CircleCrop; false shows it as loaded.
            if(mCircle) {
                Glide.with(mContext)
                        .load(item.deviceIcon)
                        .apply(RequestOptions.bitmapTransform(CircleCrop()))
                        .into(imgIcon)
            } else {
                Glide.with(mContext)
                        .load(item.deviceIcon)
                        .into(imgIcon)
            }
            tvShareDeviceName?.text = item.deviceName
            // The friend count is inserted between two fixed pieces of Chinese text.
            tvShareFriendsCount?.text = "分享" + item.friendsCount + "个好友"
            itemView.setOnClickListener(object : View.OnClickListener {
                /**
                 * Called when a view has been clicked.
                 *
                 * @param v The view that was clicked.
                 */
                override fun onClick(v: View?) {
                    // position is the one captured when the row was bound.
                    mOnItemClickListener?.click(itemView, position)
                }

            })
        }
    }
}
