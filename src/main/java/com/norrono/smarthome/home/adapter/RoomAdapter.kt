/*
 * Shows rooms as a strip of tab labels in which keyboard or remote focus picks the current room.
 * At bind time each RoomInfo's isCheck flag chooses the label style, and a checked room asks for
 * focus. After that, focus changes drive selection: a tab that gains focus restyles itself, calls
 * the ItemSelectListener given to setOnItemSelectListener, and rewrites isCheck across mDatas. The
 * RoomInfo objects are changed in place, so the caller's list always carries the latest selection.
 */
package com.norrono.smarthome.home.adapter

import android.content.Context
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import com.norrono.smarthome.R
import com.norrono.smarthome.commonutils.LogUtils
import com.norrono.smarthome.myhome.model.RoomInfo

class RoomAdapter(var mDatas:List<RoomInfo>, var mContext:Context) : RecyclerView.Adapter<RoomAdapter.MyHolder>()  {
     private var mItemSelectListener: ItemSelectListener? = null
     private val TAG = javaClass.simpleName
     override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MyHolder {
         val inflater = LayoutInflater.from(mContext);
         var view=inflater.inflate(R.layout.tab_item_view,parent,false);
         return MyHolder(view);
     }

     override fun getItemCount(): Int {
         return mDatas.size;
     }

     override fun onBindViewHolder(holder: MyHolder, position: Int) {
         var roomInfo=mDatas[position];
         // Holders are kept from reuse, so each focus listener and label style stays with the room
         // it was bound to.
         holder.setIsRecyclable(false)
         holder.bindModel(roomInfo)
     }

     inner class MyHolder(view: View) : RecyclerView.ViewHolder(view) {

         var view:View=view;
         private var mTextView:TextView=view.findViewById(R.id.labelTab);
         fun bindModel(item: RoomInfo){
             if (mTextView != null){
                 mTextView.setText(item.name)
             }
             // A checked room is drawn as selected and takes focus, so the previous selection is
             // restored when the list is bound again.
             if (item.isCheck) {
                 mTextView?.setTextAppearance(mContext, R.style.TabLayoutTextSelectedStyle);
                 itemView.requestFocus()
             } else {
                 mTextView.setTextAppearance(mContext, R.style.TabLayoutTextNormalStyle); }
             itemView.setOnFocusChangeListener(object : View.OnFocusChangeListener{
                 override fun onFocusChange(view: View?, b: Boolean) {
                     LogUtils.d(TAG,"onFocusChangeListener:"+view+"---"+b)
                     if (b){
                         mTextView?.setTextAppearance(mContext, R.style.TabLayoutTextSelectedStyle);
                         // adapterPosition is read at the moment focus changes, so it is the row's
                         // current place in the adapter. view is the row that gained focus.
                         mItemSelectListener?.select(view!!,adapterPosition)
                         // Rooms are matched by name, not by position. With rooms Kitchen, Bed and
                         // Bed, focusing either Bed sets isCheck on both Bed rooms and clears it
                         // on Kitchen.
                         for (room in  mDatas){
                             if (room.name.equals(item.name)){
                                 room.isCheck=true;
                             }else{
                                 room.isCheck=false;
                             }
                         }
                     }else{
                         // Losing focus only restores the normal style. isCheck stays set until
                         // another tab gains focus.
                         mTextView.setTextAppearance(mContext, R.style.TabLayoutTextNormalStyle); }

                 }

             })
         }

     }

     fun setOnItemSelectListener(listener: ItemSelectListener) {
         mItemSelectListener = listener
     }

     interface ItemSelectListener {
          fun select(view:View,position: Int)
      }

 }
