/*
 * Shows an on/off switch and a three-column grid of option tiles, and sends tile taps to other
 * screens through the hosting DeviceActivity. initView registers the fragment as click listener,
 * fills mData once through initData, then gives that list to OptionsAdapter. onClick flips
 * mSocketState and swaps the switch image and label to match. Each tile's listener picks its
 * target by adapter position: 0 opens TimingFragment with the tile's icon in a bundle, 1 opens
 * AddDelayedFragment, and any other position opens HelpFragment.
 */
package com.norrono.smarthome.device.deviceall.bl_socket

import android.os.Bundle
import android.support.v7.widget.GridLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.norrono.smarthome.R
import com.norrono.smarthome.base.BaseFragment
import com.norrono.smarthome.device.DeviceActivity
import com.norrono.smarthome.widget.CustomizedActionBar

/**
 *@description:蓝牙插座的设置主界面
 */
class BlSocketFragment : BaseFragment(R.layout.fragment_bl_socket_fragment) {
    private var mOptionsAdapter:OptionsAdapter?=null
    /**
     * Read before it is flipped in onClick, so starting from false the first tap shows the on
     * image and text.
     */
    private var mSocketState = false
    data class BlSocketModel(
        var icon: Int, var title: String, var subTitle: String
    )

    /**
     * Order matters: tile positions 0, 1 and 2 map to the timing, delay and help screens, so
     * reordering the entries in initData changes which screen each tile opens.
     */
    private val mData: MutableList<BlSocketModel> = ArrayList()
    override fun initView() {
        /**
         * leftArrow is nullable, so the safe call skips registering when it is absent; taps land
         * in this fragment's onClick.
         */
        requireView().findViewById<CustomizedActionBar>(R.id.ab_bl_socket).leftArrow.apply {  this?.setOnClickListener(this@BlSocketFragment)}
        requireView().findViewById<ImageView>(R.id.img_socket_on_or_off).setOnClickListener(this)
        initData()
        /**
         * Three columns, so the three options fill exactly one row.
         */
        val manager=GridLayoutManager(context,3)
        mOptionsAdapter=OptionsAdapter(mData)
        requireView().findViewById<RecyclerView>(R.id.recycler_bl_socket).apply {
            this.layoutManager=manager
            this.adapter=mOptionsAdapter
        }
    }

    private fun initData() {
        mData.add(BlSocketModel(R.drawable.img_test_head, "定时", "明天10: 00开启"))
        mData.add(BlSocketModel(R.drawable.img_test_head, "延时", "5时35分后开启"))
        mData.add(BlSocketModel(R.drawable.img_test_head, "帮助", "产品说明"))
    }

    /**
     * The clicked view is matched by equality against views looked up again from the root each
     * time; the back-arrow branch does nothing.
     */
    override fun onClick(view: View?) {
       when(view){
           requireView().findViewById<CustomizedActionBar>(R.id.ab_bl_socket).leftArrow->{
           }
           requireView().findViewById<ImageView>(R.id.img_socket_on_or_off)->{

               // Example: with mSocketState false, the else branch shows the on image and text_on,
               // then the flip below sets the state to true, so the next tap shows off.
               if (mSocketState){//开着的
                   requireView().findViewById<ImageView>(R.id.img_socket_on_or_off).setImageResource(R.drawable.img_socket_off)
                   requireView().findViewById<TextView>(R.id.tv_socket_on_or_off).text=context?.resources?.getString(R.string.text_off)
               }else{
                   requireView().findViewById<ImageView>(R.id.img_socket_on_or_off).setImageResource(R.drawable.img_socket_on)
                   requireView().findViewById<TextView>(R.id.tv_socket_on_or_off).text=context?.resources?.getString(R.string.text_on)
               }
               mSocketState=!mSocketState
           }
       }
    }
    /**
     * Declared inner so item clicks can reach the fragment's activity and requireContext.
     */
    inner class OptionsAdapter(data: List<BlSocketModel>) : RecyclerView.Adapter<OptionsAdapter.ViewHolder>(){
             val datas=data
        inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView){
            private var mOptionsIcon:ImageView?=null
            private var mTvTitle:TextView?=null
            private var mTvSubtitle:TextView?=null
            init {
                mOptionsIcon = itemView.findViewById(R.id.img_options)
                mTvTitle = itemView.findViewById(R.id.tv_title)
                mTvSubtitle = itemView.findViewById(R.id.tv_subtitle)
            }
            /**
             * The position passed at bind time, not the item, decides which screen a tap opens.
             */
            fun bindModel(item:BlSocketModel,position: Int){
                mOptionsIcon?.setImageResource(item.icon)
                mTvTitle?.text=item.title
                mTvSubtitle?.text=item.subTitle
                itemView.setOnClickListener(object : View.OnClickListener{
                    override fun onClick(p0: View?) {
                       when(position){
                           0->{
                               // Only the timing screen receives arguments: the tile's icon
                               // resource under the key "icon".
                               val bundle=Bundle()
                               bundle.putInt("icon",item.icon)
                               var fragment= TimingFragment()
                               fragment.arguments=bundle
                               (activity as DeviceActivity).replaceFragment(fragment)
                           }
                           1->{
                               (activity as DeviceActivity).replaceFragment(AddDelayedFragment())
                           }
                           else->{
                               (activity as DeviceActivity).replaceFragment(HelpFragment())
                           }
                       }
                    }
                })
            }
        }
        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
            return ViewHolder(LayoutInflater.from(requireContext()).inflate(R.layout.bl_socket_options_itemview,parent,false))
        }

        override fun getItemCount(): Int {
            return datas.size
        }

        override fun onBindViewHolder(holder: ViewHolder, position: Int) {
            holder.bindModel(datas[position],position)

        }

    }
}
