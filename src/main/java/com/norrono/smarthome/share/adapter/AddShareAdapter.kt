/*
 * Shows shareable devices as rows with an icon, a name, a friend count and a check box, and
 * forwards row taps and box toggles to one registered listener. onCreateViewHolder inflates
 * add_share_item_view, and onBindViewHolder passes the model at each position to
 * ViewHolder.bindModel, which fills the views and installs fresh click and check handlers. The
 * adapter only reads each model's isSelected and never writes it, so a caller reacting to check
 * must update the model or the box reverts when the row is rebound.
 */
package com.norrono.smarthome.share.adapter

import android.content.Context
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.CompoundButton
import android.widget.ImageView
import android.widget.TextView
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.CircleCrop
import com.bumptech.glide.request.RequestOptions
import com.norrono.smarthome.R
import com.norrono.smarthome.share.model.ShareDeviceModel

/**
 * mDatas is read on every count and bind, so list changes appear only after the caller notifies
 * the adapter. mCircle is read on each bind, so changing it affects rows only as they are next
 * bound.
 */
class AddShareAdapter(val mContext: Context, val mDatas: List<ShareDeviceModel>, var mCircle: Boolean) : RecyclerView.Adapter<AddShareAdapter.ViewHolder>(){

    /**
     * Stays null until setOnItemClickListener is called, so taps and toggles before then are
     * ignored by the safe calls.
     */
    private var mOnItemClickListener: OnItemClickListener? = null

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        var view = LayoutInflater.from(parent.context).inflate(R.layout.add_share_item_view, parent, false)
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
        /**
         * view is the whole row, not the check box, and isChecked is the box's new state.
         */
        fun check(view: View?, position: Int, isChecked: Boolean)
    }

    inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var imgIcon = itemView.findViewById<ImageView>(R.id.img_icon)
        var tvShareDeviceName = itemView.findViewById<TextView>(R.id.tv_share_device_name)
        var tvShareFriendsCount = itemView.findViewById<TextView>(R.id.tv_share_friends_count)
        var checkBox = itemView.findViewById<CheckBox>(R.id.checkbox)
        fun bindModel(item: ShareDeviceModel, position: Int) {
            // When true the icon is cropped to a circle; otherwise Glide loads it unchanged.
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
            tvShareFriendsCount?.text = "分享" + item.friendsCount + "个好友"
            // The box state comes only from item.isSelected. The old listener is cleared first, so
            // a recycled row does not report its previous position.
            checkBox.setOnCheckedChangeListener(null)
            // No listener is attached at this point, so this assignment fires no check callback.
            checkBox.isChecked = item.isSelected
            itemView.setOnClickListener(object : View.OnClickListener {
                /**
                 * Called when a view has been clicked.
                 *
                 * @param v The view that was clicked.
                 */
                override fun onClick(v: View?) {
                    // position is the value captured at bind time, not looked up when tapped.
                    mOnItemClickListener?.click(itemView, position)
                }

            })
            checkBox.setOnCheckedChangeListener(object : CompoundButton.OnCheckedChangeListener {
                /**
                 * Called when the checked state of a compound button has changed.
                 *
                 * @param buttonView The compound button view whose state has changed.
                 * @param isChecked  The new checked state of buttonView.
                 */
                override fun onCheckedChanged(buttonView: CompoundButton?, isChecked: Boolean) {
                    mOnItemClickListener?.check(itemView, position, isChecked)
                }

            })
        }
    }
}
