/*
 * Shows the friends a share went to, one row per ShareFriendsModel, with an icon, a name, a date
 * and a state label. RecyclerView calls onCreateViewHolder to inflate a row, then
 * onBindViewHolder, which hands the model at that position to ViewHolder.bindModel. bindModel
 * fills the views and sends row and delete taps to the listener given through
 * setOnItemClickListener. Dates come from formatTime, which keeps one formatter for all rows.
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
import com.norrono.smarthome.R
import com.norrono.smarthome.share.model.ShareFriendsModel

import java.text.SimpleDateFormat

class ShareFriendsAdapter(val mContext: Context, val mDatas: List<ShareFriendsModel>) : RecyclerView.Adapter<ShareFriendsAdapter.ViewHolder>() {

    /**
     * Stays null until setOnItemClickListener is called, so taps before then do nothing.
     */
    private var mOnItemClickListener: OnItemClickListener? = null
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view = LayoutInflater.from(parent.context)
                .inflate(R.layout.share_friends_item_view, parent, false)
        return ViewHolder(view)
    }

    override fun getItemCount(): Int {
        return mDatas.size
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        holder.bindModel(mDatas[position], position)
    }

    inner class ViewHolder : RecyclerView.ViewHolder {
         var imgIcon: ImageView? = null
         var tvFriendsName: TextView? = null
         var tvShareResult: TextView? = null
         var tvDelete: TextView? = null

        constructor(itemView: View) : super(itemView) {
            imgIcon = itemView.findViewById(R.id.img_friends_icon)
            tvFriendsName = itemView.findViewById(R.id.tv_friends_name)
            tvShareResult = itemView.findViewById(R.id.tv_share_result)
            tvDelete = itemView.findViewById(R.id.tv_delete)

        }

        public fun bindModel(item: ShareFriendsModel, position: Int) {
            Glide.with(mContext).load(item.friendImg).into(imgIcon)
            tvFriendsName?.text = item.friendName
            // Only STATE.WAITING gets the first label, and every other state gets the second.
            var stateLabel = if (item.state ==  ShareFriendsModel.STATE.WAITING) "等待中" else "接受分享"
            tvShareResult?.text = "${formatTime(item.timestamp)} $stateLabel"

            // Listeners are replaced on every bind, so a recycled row reports the position of its
            // latest bind.
            itemView.setOnClickListener {
                if (mOnItemClickListener != null) mOnItemClickListener!!.click(itemView, position)
            }
            tvDelete!!.setOnClickListener {
                if (mOnItemClickListener != null) mOnItemClickListener!!.delete(itemView, position)
            }
        }
    }

    fun setOnItemClickListener(listener: OnItemClickListener) {
        mOnItemClickListener = listener
    }

    interface OnItemClickListener {
        public fun click(view: View, position: Int)
        public fun delete(view: View, position: Int)
    }

    /**
     * Created on the first formatTime call and reused after that, with the default locale and time
     * zone.
     */
    private var df: SimpleDateFormat? = null
    /**
     * For example, 86400 becomes 86,400,000 ms and shows as 1970-01-02 when the default zone is
     * UTC.
     */
    fun formatTime(time: Long): String {
        if (df==null){
            df = SimpleDateFormat("yyyy-MM-dd")
        }
        // The Long is read as epoch seconds; only year, month and day are shown.
        return df!!.format(time * 1000)
    }
}
