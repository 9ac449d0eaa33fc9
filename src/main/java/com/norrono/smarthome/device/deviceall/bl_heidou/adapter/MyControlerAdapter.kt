/*
 * Shows every AddApplianceModel as an icon-and-name row from a single layout, ignoring viewType.
 * Taps are reported with the row's position to an optional listener.
 */
package com.norrono.smarthome.device.deviceall.bl_heidou.adapter

import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.norrono.smarthome.R
import com.norrono.smarthome.device.deviceall.bl_heidou.model.AddApplianceModel

class MyControlerAdapter(var mDatas: List<AddApplianceModel>) : RecyclerView.Adapter<MyControlerAdapter.MyHolder>() {

    private var mOnItemClickListener: OnItemClickListener? = null
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MyHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.my_controler_item_view,parent, false)
        return MyHolder(view)
    }

    override fun getItemCount(): Int {
        return mDatas.size
    }

    override fun onBindViewHolder(holder: MyHolder, position: Int) {
        holder.bindModel(mDatas[position],position)
    }


    inner class MyHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var imgControler = itemView.findViewById<ImageView>(R.id.img_my_controler)
        var tvControler = itemView.findViewById<TextView>(R.id.tv_controler_name)

        fun bindModel(item: AddApplianceModel, position: Int) {
            // icon is force-unwrapped, so a null icon throws even though the view itself is
            // null-checked.
            imgControler?.setImageResource(item.icon!!)
            tvControler?.setText(item.name)

            // Rebinding replaces this listener, and the position it reports is the one from this
            // bind. The safe call drops taps while no listener is set.
            itemView.setOnClickListener(object:View.OnClickListener{
                override fun onClick(p0: View?) {
                    mOnItemClickListener?.click(itemView,position)
                }
            })
        }
    }
    interface OnItemClickListener{
        fun click(view: View, position: Int)
    }
    /**
     * The holders read mOnItemClickListener only when tapped, so setting it after rows are bound
     * still works.
     */
    fun setOnItemClickListener(listener: OnItemClickListener){
        this.mOnItemClickListener = listener
    }
}
