/*
 * Shows a checkable list of scenes, keeps the chosen ones in a separate list and passes them to
 * the friend-picking screen. initView builds the action bar (a select-all checkbox, a label and a
 * right menu that opens received shares), fills mShareDatas, then binds it to the adapter. Row
 * checks from the adapter and addAll/clearAll from the select-all box update both each model's
 * isSelected flag and mSelectDatas, then call changeStateButton. The share button puts
 * mSelectDatas into a Bundle and replaces this fragment with ShareSelectFriendsFragment.
 */
package com.norrono.smarthome.share.scene

import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.util.TypedValue
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.CheckBox
import android.widget.RelativeLayout
import android.widget.TextView

import com.norrono.smarthome.R
import com.norrono.smarthome.base.BaseActivity
import com.norrono.smarthome.base.BaseFragment
import com.norrono.smarthome.commonutils.LogUtils
import com.norrono.smarthome.commonutils.PxUtils
import com.norrono.smarthome.share.ShareDeviceActivity
import com.norrono.smarthome.share.adapter.AddShareAdapter
import com.norrono.smarthome.share.device.ShareSelectFriendsFragment
import com.norrono.smarthome.share.model.ShareDeviceModel
import com.norrono.smarthome.widget.CustomizedActionBar

/**
 * 共享场景
 */
class AddShareSceneFragment : BaseFragment(R.layout.fragment_add_share) {

    private val TAG = javaClass.simpleName

    /**
     * The adapter is built on this same list object, so flag changes made here show after
     * notifyDataSetChanged.
     */
    private var mShareDatas = mutableListOf<ShareDeviceModel>()
    /**
     * Holds the same model instances as mShareDatas, with no duplicates: the row listener checks
     * contains, and addAll clears first.
     */
    private var mSelectDatas = mutableListOf<ShareDeviceModel>()
    private var mAddShareAdapter: AddShareAdapter? = null
    private var mLeftMenu: TextView? = null

    override fun initView() {

        // 仅在存在左箭头时设置标题
        requireView().findViewById<CustomizedActionBar>(R.id.ab_add_share_device).takeIf { it.getLeftArrow() != null }?.apply {
            removeLeftView()
            setTitle(R.string.title_share_scene)
        }

        //删除自带的左箭头
        requireView().findViewById<CustomizedActionBar>(R.id.ab_add_share_device).removeLeftView()

        //添加全选按钮
        var selectAllBox = CheckBox(context)
        // With a transparent button drawable, the drawable_ratio background is the checkbox's only
        // visual.
        selectAllBox.setButtonDrawable(ColorDrawable(Color.TRANSPARENT))
        selectAllBox.setBackgroundResource(R.drawable.drawable_ratio)
        var selectAllParams = RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        selectAllParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT, RelativeLayout.TRUE)
        selectAllParams.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE)
        // 16dp from the left edge; the label below starts at 43dp so it sits to the right of the
        // box.
        selectAllParams.leftMargin = PxUtils.dip2px(context, 16f)
        requireView().findViewById<CustomizedActionBar>(R.id.ab_add_share_device).addLeftView(selectAllBox, selectAllParams)

        // Checking selects every row and unchecking clears every row, both through full-list
        // refreshes.
        selectAllBox.setOnCheckedChangeListener { buttonView, isChecked ->
            run {
                if (isChecked) {
                    addAll()
                } else {
                    clearAll()
                }
            }
        }

        var leftMenu = TextView(context)
        leftMenu.setTextColor(Color.parseColor("#999999"))
        leftMenu.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15f)
        var params = RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        params.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE)
        params.leftMargin = PxUtils.dip2px(context, 43f)
        leftMenu.setText(R.string.text_all_selected)
        requireView().findViewById<CustomizedActionBar>(R.id.ab_add_share_device).addLeftView(leftMenu, params)

        LogUtils.d(TAG, "initView()")

        //添加右菜单
        requireView().findViewById<CustomizedActionBar>(R.id.ab_add_share_device).getRightMenu()?.setVisibility(View.VISIBLE)
        (requireView().findViewById<CustomizedActionBar>(R.id.ab_add_share_device).getRightMenu() as TextView).setText(R.string.title_receive_share)
        // Clicks land in onClick, which matches the clicked view against each candidate.
        requireView().findViewById<CustomizedActionBar>(R.id.ab_add_share_device).getRightMenu()?.setOnClickListener(this)

        requireView().findViewById<Button>(R.id.btn_share).setOnClickListener(this)

        // Must fill mShareDatas before the adapter is created on it.
        initData()

        var layoutManager = LinearLayoutManager(context)
        layoutManager.orientation = LinearLayoutManager.VERTICAL
        mAddShareAdapter = AddShareAdapter(requireContext(), mShareDatas, true)
        requireView().findViewById<RecyclerView>(R.id.recycler_add_share_device).setAdapter(mAddShareAdapter)
        requireView().findViewById<RecyclerView>(R.id.recycler_add_share_device).setLayoutManager(layoutManager)
        mAddShareAdapter?.setOnItemClickListener(object : AddShareAdapter.OnItemClickListener {
            // position indexes mShareDatas directly. The contains checks make repeated callbacks
            // harmless: checking row 0 twice still leaves one entry in mSelectDatas.
            override fun check(view: View?, position: Int, isChecked: Boolean) {
                if (isChecked) {
                    mShareDatas[position].isSelected = true
                    val model = mShareDatas[position]
                    if (!mSelectDatas.contains(model)) {
                        mSelectDatas.add(model)
                    }
                } else {
                    mShareDatas[position].isSelected = false
                    var model = mShareDatas[position]
                    if (mSelectDatas.contains(model)) {
                        mSelectDatas.remove(model)
                    }
                }
                // Runs after every toggle so the share button tracks whether anything is selected.
                changeStateButton()
            }

            override fun click(view: View, position: Int) {

            }
        })
    }

    private fun initData() {
        mShareDatas.add(ShareDeviceModel(R.drawable.img_test_beauty_header, "离家", 2, false))
        mShareDatas.add(ShareDeviceModel(R.drawable.img_test_beauty_header, "回家", 0, false))
    }

    /**
     * Branches are compared in order against v and the first match runs.
     */
    override fun onClick(v: View?) {
        when (v) {
            //返回
            requireView().findViewById<CustomizedActionBar>(R.id.ab_add_share_device).getLeftArrow() -> {
                (activity as BaseActivity).onBackPressed()
            }
            //接收的共享
            requireView().findViewById<CustomizedActionBar>(R.id.ab_add_share_device).getRightMenu() -> {
                (activity as ShareDeviceActivity).replaceFragment(ReceiveShareSceneFragment())
            }
            mLeftMenu -> {
                addAll()
            }
            requireView().findViewById<Button>(R.id.btn_share) -> {
                LogUtils.d(TAG, "selectData:" + mSelectDatas)
                // With nothing selected, the click does nothing.
                if (mSelectDatas.size > 0) {

                    val fragment = ShareSelectFriendsFragment()
                    val bundle = Bundle()

                    // Array order follows mSelectDatas: the order rows were checked in, or list
                    // order after addAll.
                    bundle.putParcelableArray("data", mSelectDatas.toTypedArray())

                    // Tags the payload with SHARE_SCENE so the next screen gets the share type
                    // along with the items.
                    bundle.putInt("shareType", ShareDeviceActivity.SHARE_SCENE)

                    fragment.arguments = bundle

                    (activity as ShareDeviceActivity).replaceFragment(fragment)
                }
            }
        }
    }

    //切换按钮状态
    fun changeStateButton() {
        // Reads the current state so the button is written only when it must change. With 2
        // selected and the button enabled, nothing is written. With 0 selected and the button
        // enabled, it is disabled.
        var enabled = requireView().findViewById<Button>(R.id.btn_share).isEnabled
        if (mSelectDatas.size > 0 && !enabled) {
            requireView().findViewById<Button>(R.id.btn_share).isEnabled = true
        }
        if (mSelectDatas.size <= 0 && enabled) {
            requireView().findViewById<Button>(R.id.btn_share).isEnabled = false
        }
    }

    //全部选中
    fun addAll() {
        // Clearing first avoids duplicates. Afterwards mSelectDatas matches mShareDatas in content
        // and order.
        mSelectDatas.clear()
        var size = mShareDatas.size
        // 0..(size - 1) is empty when size is 0, so an empty list leaves the selection empty.
        for (i in 0..(size - 1)) {
            mShareDatas[i].isSelected = true
            mSelectDatas.add(mShareDatas[i])
        }
        // Every row may have changed, so the whole list is refreshed.
        mAddShareAdapter?.notifyDataSetChanged()
        changeStateButton()
    }

    /**
     * Unselects every row and empties mSelectDatas, so changeStateButton disables the share button
     * if it was enabled.
     */
    fun clearAll() {
        mSelectDatas.clear()
        var size = mShareDatas.size
        for (i in 0..(size - 1)) {
            mShareDatas[i].isSelected = false
        }
        mAddShareAdapter?.notifyDataSetChanged()
        changeStateButton()
    }


}
