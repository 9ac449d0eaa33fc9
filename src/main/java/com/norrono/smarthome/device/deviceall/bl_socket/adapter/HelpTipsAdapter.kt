/*
 * Lists help tips, numbering each title from 1 and showing its content below. A row click passes
 * the row's view and bound position to the one listener set through setOnItemClickListener.
 */
package com.norrono.smarthome.device.deviceall.bl_socket.adapter

import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import com.norrono.smarthome.R
import com.norrono.smarthome.device.deviceall.bl_socket.model.HelpTipsModel

class HelpTipsAdapter(var mDatas:List<HelpTipsModel>):RecyclerView.Adapter<HelpTipsAdapter.MyHolder>() {
    /**
     * Stays null until set, and clicks are dropped until then.
     */
    private var mOnItemClickListener:OnItemClickListener? = null
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MyHolder {
        val itemView = LayoutInflater.from(parent.context).inflate(R.layout.layout_help_tips_itemview,parent,false)
        return MyHolder(itemView)
    }

    override fun getItemCount(): Int {
        return mDatas.size
    }

    override fun onBindViewHolder(holder: MyHolder, position: Int) {
        holder.bindModel(mDatas[position],position)
    }

    inner class MyHolder(itemView:View):RecyclerView.ViewHolder(itemView){
        var mTvTitle = itemView.findViewById<TextView>(R.id.tv_title)
        var mTvContent = itemView.findViewById<TextView>(R.id.tv_content)
        fun bindModel(item:HelpTipsModel,position: Int){
            // Position 0 with title "Foo" shows "1.Foo", with no space after the dot.
            mTvTitle?.text = ((position + 1).toString() + ".") + item.title
            mTvContent?.text = item.content
            // Each bind replaces the row's listener, so a click reports the position from the
            // latest bind.
            itemView.setOnClickListener(object : View.OnClickListener{
                override fun onClick(view: View?) {
                    // Passes the holder's itemView, which is the clicked view here.
                    mOnItemClickListener?.click(itemView,position)
                }

            })
        }
    }

    /**
     * Keeps one listener, and calling this again replaces it.
     */
    fun setOnItemClickListener(listener:OnItemClickListener){
        mOnItemClickListener = listener
    }
    interface OnItemClickListener{
        fun click(view: View,position: Int)
    }
}
