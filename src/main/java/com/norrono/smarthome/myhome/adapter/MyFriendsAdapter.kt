/*
 * Binds friend entries to rows showing an avatar, a name, an identifier line and shared-device
 * details, and forwards row taps and delete taps to two optional listeners. Each listener is
 * stored by its setter and read only when a tap happens, so taps made before a setter is called do
 * nothing. createTextView builds styled text views for callers; nothing in the adapter adds them
 * to rows itself.
 */
package com.norrono.smarthome.myhome.adapter

import android.content.Context
import android.graphics.Color
import android.support.v7.widget.RecyclerView
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.bumptech.glide.Glide
import com.norrono.smarthome.R
import com.norrono.smarthome.commonutils.PxUtils
import com.norrono.smarthome.myhome.model.FriendsModel

class MyFriendsAdapter(val mContext: Context, val mDatas: List<FriendsModel>) :
    RecyclerView.Adapter<MyFriendsAdapter.ViewHolder>() {

    private var mOnItemClickListener: OnItemClickListener? = null

    private var mDeleteClickListener: OnDeleteClickLister? = null

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view =
            LayoutInflater.from(parent.context).inflate(R.layout.my_friends_item_view, parent, false)
        return ViewHolder(view)
    }

    override fun getItemCount(): Int {
        return mDatas.size
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val item = mDatas[position]
        holder.bindModel(item,position)
    }

    /**
     * Inner so that bindModel can reach mContext and both listeners of the adapter.
     */
    inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

        var friendsIcon = itemView.findViewById<ImageView>(R.id.friends_icon)
        var friendsName = itemView.findViewById<TextView>(R.id.tv_friends_name)
        var friendsId = itemView.findViewById<TextView>(R.id.tv_friends_id)
        var lySceneDevice = itemView.findViewById<LinearLayout>(R.id.ly_scene_device)
        var tvDelete = itemView.findViewById<TextView>(R.id.tv_delete)
        fun bindModel(item: FriendsModel,position: Int) {
            // The same default head image covers loading, failure and a null source.
            Glide.with(mContext).load(item.friendsIcon)
                .error(R.drawable.img_test_head)
                .placeholder(R.drawable.img_test_head)
                .fallback(R.drawable.img_test_head)
                .into(friendsIcon)
            friendsName?.text = item.friendsName
            // For the identifier line, mark "A" with id "7" shows A(7). An id alone shows the id
            // and a mark alone shows the mark. With neither, the text is cleared, so a recycled
            // row shows nothing stale.
            if (item.friendsId!=null&&item.friendsId!=""){
                if (item?.mark!=null&&item?.mark!=""){
                    friendsId?.text = item.mark+"(${item.friendsId})"
                }else{
                    friendsId?.text = item.friendsId
                }
            }else {
                if (item?.mark!=null&&item?.mark!=""){
                    friendsId?.text = item.mark
                }else{
                    friendsId?.text = ""
                }
            }


            // A friend with no shared devices gets an empty count, so a recycled row keeps no old one.
            if (item.deviceCount>0){
                itemView.findViewById<TextView>(R.id.device_count).text = "分享${item.deviceCount}台设备"
            }else{
                itemView.findViewById<TextView>(R.id.device_count).text = ""
            }

            // The status text is hidden only when sceneCount exceeds 1. For 0 or 1 it is made
            // visible again and its text set, because a recycled row may have been hidden.
            if (item.sceneCount>1){
                itemView.findViewById<TextView>(R.id.device_state).visibility = View.GONE
            }else{
                itemView.findViewById<TextView>(R.id.device_state).visibility = View.VISIBLE
                itemView.findViewById<TextView>(R.id.device_state).text = "未注册"
            }


            // Both listeners receive the position from this bind, not the holder's current
            // adapterPosition.
            itemView.setOnClickListener {
                mOnItemClickListener?.click(itemView, position)
            }

            tvDelete.setOnClickListener {
                mDeleteClickListener?.onDeleteClick(itemView, position)
            }

        }
    }

    fun setOnItemClickListener(listener: OnItemClickListener) {
        mOnItemClickListener = listener
    }

    interface OnItemClickListener {
        fun click(view: View, position: Int)
    }

    interface OnDeleteClickLister {
        fun onDeleteClick(view: View, position: Int)
    }

    /**
     * Builds a grey 14 sp TextView for the given string. A non-null margin, taken in dp, becomes
     * its top margin after conversion by PxUtils; a null margin leaves the layout params unset.
     */
    fun createTextView(
        string: String,
        margin: Float?
    ): TextView {
        val textView = TextView(mContext)
        textView?.setTextColor(Color.parseColor("#999999"))
        textView?.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14F)
        textView?.setText(string)
        margin?.let {
            val layoutParams = LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT
            )
            layoutParams.topMargin = PxUtils.dip2px(mContext,it)
            textView.layoutParams = layoutParams
        }

        return textView
    }

    fun setOnDeleteClickListener(listener: OnDeleteClickLister) {
        mDeleteClickListener = listener
    }
}
