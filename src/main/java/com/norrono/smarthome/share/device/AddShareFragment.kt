/*
 * Shows a list of shareable devices with a select-all checkbox in the action bar, tracks which
 * rows are checked, and passes the chosen devices to a friend-picking screen. initView builds the
 * custom left header, fills mShareDatas through initData, and attaches AddShareAdapter. The
 * adapter's check callback keeps each model's isSelected flag and mSelectDatas in step, and addAll
 * and clearAll do the same for every row at once. After each change, changeStateButton matches
 * btn_share's enabled state to whether anything is selected, and onClick packs the selection into
 * a Bundle for ShareSelectFriendsFragment.
 */
package com.norrono.smarthome.share.device

import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.util.TypedValue
import android.view.View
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
import com.norrono.smarthome.share.model.ShareDeviceModel
import kotlinx.android.synthetic.main.fragment_add_share.*

class AddShareFragment : BaseFragment(R.layout.fragment_add_share) {
    private val TAG = javaClass.simpleName

    private var mLeftMenu: TextView? = null
    private var mAddShareAdapter: AddShareAdapter? = null
    // Backing list handed to AddShareAdapter; isSelected on its entries is changed in place by the
    // callbacks, addAll and clearAll.
    private var mShareDatas: MutableList<ShareDeviceModel> = mutableListOf()
    // The checked subset of mShareDatas, holding the same model instances; the contains checks in
    // the check callback and the clear in addAll keep it free of duplicates.
    private var mSelectDatas: MutableList<ShareDeviceModel> = mutableListOf()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }

    override fun initView() {
        ab_add_share_device.takeIf { it.leftArrow != null }?.removeLeftView()
        ab_add_share_device.removeLeftView()

        ab_add_share_device.run {
            // The transparent button drawable hides the stock check mark, so only the
            // drawable_ratio background shows the checked state.
            val check = CheckBox(this@AddShareFragment.context).apply {
                buttonDrawable = ColorDrawable(Color.TRANSPARENT)
                setBackgroundResource(R.drawable.drawable_ratio)
            }
            // Pins the checkbox to the left edge, vertically centred, 16dp in.
            RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT).run {
                addRule(RelativeLayout.ALIGN_PARENT_LEFT, RelativeLayout.TRUE)
                addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE)
                leftMargin = PxUtils.dip2px(this@AddShareFragment.context, 16f)
                addLeftView(check, this)
            }

            // Toggling the header box selects or deselects every row through addAll or clearAll.
            check.setOnCheckedChangeListener { buttonView, isChecked ->
                if (isChecked) {
                    addAll()
                } else {
                    clearAll()
                }
            }

            // The labelled receiver lets the inner LayoutParams block refer to this TextView as
            // this@textView.
            TextView(this@AddShareFragment.context).run textView@{
                setTextColor(Color.parseColor("#999999"))
                setTextSize(TypedValue.COMPLEX_UNIT_SP, 15f)

                RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT).run {
                    addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE)
                    // The 43dp margin places the label to the right of the checkbox, which sits at
                    // 16dp.
                    leftMargin = PxUtils.dip2px(this@AddShareFragment.context, 43f)
                    // LayoutParams has no setText, so this call resolves to the enclosing TextView
                    // receiver.
                    setText(R.string.text_all_selected)
                    addLeftView(this@textView, this)
                }
            }
        }
        LogUtils.d(TAG, "initView()")

        ab_add_share_device.run {
            rightMenu?.visibility = View.VISIBLE
            (rightMenu as TextView).setText(R.string.title_receive_share)

        }
        // The fragment is the listener for both views, and onClick tells them apart by identity.
        ab_add_share_device.rightMenu?.setOnClickListener(this)
        btn_share.setOnClickListener(this)


        // Fills the list before the adapter is built, so the first layout already shows the
        // entries.
        initData()

        val manager = LinearLayoutManager(context).apply {
            orientation = LinearLayoutManager.VERTICAL
        }

        mAddShareAdapter = AddShareAdapter(context!!, mShareDatas, false)

        recycler_add_share_device.run {
            adapter = mAddShareAdapter
            layoutManager = manager
        }

        if (mAddShareAdapter != null) {
            mAddShareAdapter!!.setOnItemClickListener(object : AddShareAdapter.OnItemClickListener {
                override fun click(view: View, position: Int) {

                }

                // position indexes mShareDatas, and contains and remove go by the model's equals.
                // For example, checking row 1 sets its flag and appends it once, and unchecking
                // removes it again.
                override fun check(view: View?, position: Int, isChecked: Boolean) {
                    when (isChecked) {
                        true -> {
                            mShareDatas[position].isSelected = true
                            val data = mShareDatas[position]
                            if (!mSelectDatas.contains(data)) {
                                mSelectDatas.add(data)
                            }
                        }
                        false -> {
                            mShareDatas[position].isSelected = false
                            val data = mShareDatas[position]
                            if (mSelectDatas.contains(data)) {
                                mSelectDatas.remove(data)
                            }
                        }
                    }
                    // Called after every row toggle so the Share button follows the selection
                    // count.
                    changeStateButton()
                }
            })

        }

    }


    private fun initData() {
        mShareDatas.add(ShareDeviceModel(R.drawable.img_test_tv, "空气检测", 2, false))
        mShareDatas.add(ShareDeviceModel(R.drawable.img_test_tv, "黑豆", 0, false))
    }

    override fun onClick(v: View?) {
        when (v) {
            ab_add_share_device.leftArrow -> {
                (activity as BaseActivity).onBackPressed()
            }

            ab_add_share_device.rightMenu -> {
                (activity as ShareDeviceActivity).replaceFragment(ReceiveShareFragment())
            }

            btn_share -> {
                LogUtils.d(TAG, "selectData:$mSelectDatas")
                // With nothing selected, tapping Share does nothing.
                if (mSelectDatas.size > 0) {
                    val fragment = ShareSelectFriendsFragment()

                    Bundle().run {
                        // The selection is sent as a Parcelable array under "data", together with
                        // the share type, and the next fragment reads both from its arguments.
                        putParcelableArray("data", (mSelectDatas.toTypedArray()))
                        putInt("shareType", ShareDeviceActivity.SHARE_DEVICE)
                        fragment.arguments = this
                    }
                    (activity as ShareDeviceActivity).replaceFragment(fragment)
                }
            }
        }
    }

    // Changes the enabled state only when it actually differs. For example, 0 selected while
    // enabled gives disabled, and 2 selected while disabled gives enabled.
    fun changeStateButton() {
        val isEnable = btn_share.isEnabled
        if (mSelectDatas.size > 0 && !isEnable) {
            btn_share.isEnabled = true
        }
        if (mSelectDatas.size <= 0 && isEnable) {
            btn_share.isEnabled = false
        }
    }

    fun addAll() {
        // Clearing first means repeated select-all calls never duplicate entries. With the two
        // sample devices, mSelectDatas ends with exactly 2.
        mSelectDatas.clear()
        for (i in 0 until mShareDatas.size) {
            mShareDatas[i].isSelected = true
            mSelectDatas.add(mShareDatas[i])
        }
        // One full refresh redraws every row's checked state at once.
        mAddShareAdapter?.notifyDataSetChanged()
        changeStateButton()
    }

    // Empties the selection and resets every flag, so the Share button becomes disabled.
    fun clearAll() {
        mSelectDatas.clear()
        for (i in 0 until mShareDatas.size) {
            mShareDatas[i].isSelected = false
        }
        mAddShareAdapter?.notifyDataSetChanged()
        changeStateButton()
    }

}
