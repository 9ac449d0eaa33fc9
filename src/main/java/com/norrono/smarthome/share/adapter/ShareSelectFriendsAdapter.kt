/*
 * Builds a picker list that mixes header, friend and other rows from one list of
 * ShareSelectFriendsModel. getItemViewType reads each model's viewType, onCreateViewHolder uses it
 * to pick one of three layouts, and the ViewHolder keeps that type. On each bind the holder looks
 * up only its own layout's views and writes the title, icon and user ID through null-safe calls.
 * Fields of the other row kinds stay null and are skipped. Taps on non-header rows go to the
 * listener set with setOnItemClickListener.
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
import com.norrono.smarthome.share.model.ShareSelectFriendsModel

class ShareSelectFriendsAdapter(val mContext: Context, val mDatas: List<ShareSelectFriendsModel>) : RecyclerView.Adapter<ShareSelectFriendsAdapter.ViewHolder>() {
    private var mOnItemClickListener: OnItemClickListener? = null

    /**
     * These are compared with the model's viewType, and any value other than HEADER or FRIENDS is
     * treated as OTHER by both onCreateViewHolder and bindModel.
     */
    companion object {
        var HEADER = 0
        var FRIENDS = 1
        var OTHER = 2
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {

        if (viewType == HEADER) {
            val view = LayoutInflater.from(parent.context)
                    .inflate(R.layout.share_select_friends_header_item_view, parent, false)
            return ViewHolder(view, viewType)
        } else if (viewType == FRIENDS) {
            val view = LayoutInflater.from(parent.context)
                    .inflate(R.layout.share_select_friends_friend_item_view, parent, false)
            return ViewHolder(view, viewType)
        } else {
            val view = LayoutInflater.from(parent.context)
                    .inflate(R.layout.share_select_friends_other_item_view, parent, false)
            return ViewHolder(view, viewType)
        }
    }

    override fun getItemCount(): Int {
        return mDatas.size
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        holder.bindModel(mDatas[position], position)
    }

    override fun getItemViewType(position: Int): Int {
        return mDatas[position].viewType
    }
    inner class ViewHolder : RecyclerView.ViewHolder {

        /**
         * Set once in the constructor, which is enough because RecyclerView reuses a holder only
         * for rows of the same view type.
         */
        public var viewType = 0

        //head
        public var tv_head: TextView? = null

        //friend
        public var img_friends_icon: ImageView? = null
        public var tv_friends_name: TextView? = null
        public var tv_friend_id: TextView? = null

        //other
        public var img_type_icon: ImageView? = null
        public var tv_title: TextView? = null

        constructor(itemView: View, viewType: Int) : super(itemView) {
            this.viewType = viewType
        }

        /**
         * Views are found again on every bind, and only the fields for the current type are
         * assigned, so the others stay null.
         */
        public fun bindModel(item: ShareSelectFriendsModel, position: Int) {
            if (viewType == HEADER) {
                tv_head = itemView.findViewById(R.id.tv_head)
            } else if (viewType == FRIENDS) {
                img_friends_icon = itemView.findViewById(R.id.img_friends_icon)
                tv_friends_name = itemView.findViewById(R.id.tv_friends_name)
                tv_friend_id = itemView.findViewById(R.id.tv_friend_id)
            } else {
                img_type_icon = itemView.findViewById(R.id.img_type_icon)
                tv_title = itemView.findViewById(R.id.tv_title)
            }
            // mDatas[position] is the same element as item, because onBindViewHolder passes
            // exactly that.
            tv_head?.text = mDatas[position]?.title
            // On friend and other rows, icon must be non-null or the !! throws, while header rows
            // skip this because their image fields are null.
            img_friends_icon?.setImageResource(mDatas[position].icon!!)
            tv_friends_name?.text = mDatas[position]?.title
            // A userId of 42 shows as "ID 42".
            tv_friend_id?.text = "ID ${mDatas[position]?.userId}"
            img_type_icon?.setImageResource(mDatas[position].icon!!)
            tv_title?.text = mDatas[position]?.title
            itemView.setOnClickListener {
                // Header rows ignore taps, and the other rows report the position captured at bind
                // time.
                if (viewType != HEADER) {
                    if (mOnItemClickListener != null) mOnItemClickListener!!.click(itemView, position)
                }
            }
        }
    }

    fun setOnItemClickListener(listener: OnItemClickListener) {
        mOnItemClickListener = listener
    }

    interface OnItemClickListener {
        public fun click(view: View, position: Int)
    }
}
