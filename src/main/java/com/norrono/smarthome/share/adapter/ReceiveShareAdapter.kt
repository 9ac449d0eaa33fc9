/*
 * Lists received shares as rows with an icon, a name, a source line and an agree button, and
 * reports button taps to one registered listener. bindModel fills each row and picks its texts
 * from the model's type and isReceive flag. The adapter only reads isReceive, so after accepting a
 * share the caller must set it and rebind the row to show the agreed state.
 */
package com.norrono.smarthome.share.adapter

import android.content.Context
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.norrono.smarthome.R
import com.norrono.smarthome.share.ShareDeviceActivity
import com.norrono.smarthome.share.model.ReceiveShareModel

class ReceiveShareAdapter(val mContext: Context, val mDatas: List<ReceiveShareModel>)  : RecyclerView.Adapter<ReceiveShareAdapter.ViewHolder>(){

    private var mOnItemClickListener: OnItemClickListener? = null

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        var view = LayoutInflater.from(parent.context).inflate(R.layout.receive_share_item_view, parent, false)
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
        var tvDeviceName = itemView.findViewById<TextView>(R.id.tv_share_device_name)
        var tvFrom = itemView.findViewById<TextView>(R.id.tv_from)
        var btnAgree = itemView.findViewById<TextView>(R.id.btn_agree)
        fun bindModel(item: ReceiveShareModel, position: Int) {
            // deviceIcon is used here as a drawable resource id, unlike the Glide loading in the
            // other adapters.
            imgIcon?.setImageResource(item.deviceIcon)
            tvDeviceName?.text = item.deviceName
            // A SHARE_DEVICE item names its sender; any other type shows its number of actions
            // instead.
            if(item.type == ShareDeviceActivity.SHARE_DEVICE) {
                tvFrom?.text = "来自 " + item.fromUser
            } else {
                tvFrom?.text = "包含" + item.actionCount + "个执行动作"
            }
            // An accepted item gets a disabled button with the agreed label, so it cannot be
            // tapped again.
            btnAgree.isEnabled = !item.isReceive
            if(item.isReceive) {
                btnAgree.setText(R.string.btn_agreed)
            } else {
                btnAgree.setText(R.string.btn_agree)
            }
            // Only the button is clickable, not the whole row; the listener receives the row view
            // and the position captured at bind time.
            btnAgree.setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View?) {
                    mOnItemClickListener?.click(itemView, position)
                }
            })
        }
    }
}
