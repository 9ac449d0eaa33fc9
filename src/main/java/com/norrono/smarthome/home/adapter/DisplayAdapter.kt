/*
 * Shows a list of deviceDisplay items, one display_item_view row each, with the item's name in a
 * TextView and the image at its picUrl loaded into an ImageView. RecyclerView calls
 * onCreateViewHolder to inflate a row and onBindViewHolder to fill it from mDatas at that position
 * through MyHolder.bindModel.
 */
package com.norrono.smarthome.home.adapter

import android.content.Context
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import com.bumptech.glide.Glide
import com.norrono.smarthome.R
import com.norrono.smarthome.device.model.deviceDisplay

class DisplayAdapter(var mDatas:List<deviceDisplay>, var mContext:Context) : RecyclerView.Adapter<DisplayAdapter.MyHolder>()  {
    private var mItemSelectListener: ItemSelectListener? = null
    private val TAG = javaClass.simpleName
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MyHolder {
        // The context given to the constructor, not the parent's, supplies the inflater. Passing
        // the parent with attachToRoot false gives the row the parent's layout params and leaves
        // attaching it to RecyclerView.
        val inflater = LayoutInflater.from(mContext);
        var view=inflater.inflate(R.layout.display_item_view,parent,false);
        return MyHolder(view);
    }

    override fun getItemCount(): Int {
        return mDatas.size;
    }

    override fun onBindViewHolder(holder: MyHolder, position: Int) {
        var displayInfo=mDatas[position];
        // RecyclerView will not reuse this holder for another position.
        holder.setIsRecyclable(false)
        holder.bindModel(displayInfo)

    }
    inner class MyHolder(view: View) : RecyclerView.ViewHolder(view) {

        var view:View=view;
        private  var mTextView: TextView=view.findViewById(R.id.display_name);
        private  var display_icon: ImageView=view.findViewById(R.id.display_icon);
        fun bindModel(item: deviceDisplay) {
            if (mTextView != null) {
                mTextView.setText(item.name)
            }
            // Glide ties the request to mContext and fills display_icon once the image has loaded,
            // rather than during this call.
            Glide.with(mContext).load(item.picUrl).into(display_icon)
        }
    }


    fun setOnItemSelectListener(listener: ItemSelectListener) {
        mItemSelectListener = listener
    }

    interface ItemSelectListener {
        fun select(view:View,position: Int)
    }

}
