/*
 * Shows scene items in a RecyclerView and styles each row from its status field, as either
 * selected or normal, with gray titles in manager mode. A tap marks only the clicked position in
 * isClicks, asks for every row to be redrawn with notifyDataSetChanged, and then passes the row
 * view and position to the registered OnItemClickListener. isReuse takes effect only when a holder
 * is created.
 */
package com.norrono.smarthome.device.adapter

import android.graphics.Color
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import com.norrono.smarthome.R
import com.norrono.smarthome.device.model.MySenceInfo

import org.jetbrains.anko.textColor

//自定义的recycleview的adapter
class SceneAdapter(val sceneItems:List<MySenceInfo>,var  isManagerScene:Boolean) : RecyclerView.Adapter<SceneAdapter.ViewHolder>() {
    private var mOnItemClickListener: OnItemClickListener? = null
    /**
     * 是否允许ViewHolder复用
     */
    var isReuse=true
    //判断是否点击
    var isClicks = BooleanArray(sceneItems.size)
    fun setOnItemClickListener(listener: OnItemClickListener) {
        mOnItemClickListener = listener
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val layoutInflater = LayoutInflater.from(parent.context)
        val view = layoutInflater.inflate(R.layout.scene_item_view, parent, false)
        var mviewholder= ViewHolder(view)
        // Recyclability is fixed for each holder at creation, so changing isReuse later only
        // affects holders inflated afterwards.
        if (!isReuse){
            mviewholder.setIsRecyclable(false);
        }else{
            mviewholder.setIsRecyclable(true);
        }

        // Marks the first item as the default choice, and runs again each time a new holder is
        // created.
        isClicks[0] = true;//第一项默认为选中

        return mviewholder
    }
    override fun getItemCount(): Int {
       return sceneItems.size
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val sceneItem = sceneItems[position]
        holder.bindModel(sceneItem,position)
    }

    inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var sceneTitle: TextView?=null
        var imageView: ImageView?=null
        init {
            imageView=itemView.findViewById<ImageView>(R.id.sceneBG)
            sceneTitle = itemView.findViewById<TextView>(R.id.sceneTitle)
        }
        fun bindModel(item: MySenceInfo, position: Int) {
            // Status 1 gets the selected drawable, black text and the selected icon; any other
            // value gets a transparent background, #888888 text and the normal icon.
            if (item.status==1){
                sceneTitle?.setBackgroundResource(R.drawable.sence_item_bg);
                sceneTitle?.setTextColor(Color.parseColor("#000000"))
                imageView?.setImageResource(R.mipmap.img_left_home_scene_model_selected)
            }else{
                sceneTitle?.setBackgroundColor(Color.TRANSPARENT);
                sceneTitle?.setTextColor(Color.parseColor("#888888"))
                imageView?.setImageResource(R.mipmap.img_left_home_scene_model_normal)
            }
            sceneTitle?.setText(item.name);
            // This runs after the status styling, so in manager mode every title is #999999 while
            // the background and icon still follow status.
            if (isManagerScene) {
                sceneTitle?.textColor = Color.parseColor("#999999")
            }
            // The lambda captures the position given to this bind, so a tap reports the index the
            // row had when it was last bound.
            itemView.setOnClickListener(View.OnClickListener {
                // 将所有的进行恢复，
                for (i in 0 until sceneItems.size) {
                    isClicks[i] = false
                }
                isClicks[position] = true
                // 通知数据源改变
                notifyDataSetChanged()
                if (mOnItemClickListener != null) {
                    mOnItemClickListener!!.click(itemView, position)
                }
            })
        }
    }

    interface OnItemClickListener {
        fun click(view: View, position: Int)
    }

}
