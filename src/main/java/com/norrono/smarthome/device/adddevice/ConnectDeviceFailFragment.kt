/*
 * Shows why adding a device failed and lists hints, choosing one of two layouts from the error
 * state in its arguments. onCreate reads the state and device from the Bundle. initView then sets
 * the heading and fills the ly_tips container: a network error gets plain text lines from addTips,
 * and any other state gets label-and-value rows built by addMapTips, createRelativeLayout and
 * createTextView. onClick tells the retry button and the back arrow apart by comparing view
 * identity.
 */
package com.norrono.smarthome.device.adddevice

import android.graphics.Color
import android.os.Bundle
import android.util.TypedValue
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import com.bumptech.glide.Glide
import com.norrono.smarthome.R
import com.norrono.smarthome.base.BaseFragment
import com.norrono.smarthome.commonutils.PxUtils
import com.norrono.smarthome.device.DeviceActivity
import com.norrono.smarthome.device.model.SimpleDeviceModel
import com.norrono.smarthome.widget.CustomizedActionBar

class ConnectDeviceFailFragment : BaseFragment(R.layout.fragment_connect_fail) {
    private var mConnectErrorTips = mutableListOf<String>() //错误提示
    /**
     * Stays null when the arguments have no errorflag entry.
     */
    private var mState: ERRORSTATE? = null //错误的类别
    private var mDevice: SimpleDeviceModel? = null //配网的设备
    private val TAG = javaClass.simpleName


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The entry is cast only when present, so a missing flag leaves mState null instead of
        // failing the cast to a non-null ERRORSTATE.
        if ((arguments != null) && (arguments?.getSerializable("errorflag") != null)) {
            mState = arguments?.getSerializable("errorflag") as ERRORSTATE
        }
        // The cast is to a nullable type, so a missing device entry gives null here.
        mDevice = arguments?.getSerializable("device") as SimpleDeviceModel?

    }


    override fun initView() {
        requireView().findViewById<Button>(R.id.btn_retry).setOnClickListener(this)
        requireView().findViewById<CustomizedActionBar>(R.id.ab_connect_fail).leftArrow?.setOnClickListener(this)
        Glide.with(context!!).load(R.mipmap.img_connecting_fail).into(requireView().findViewById<ImageView>(R.id.img_connect_fail))//加载图片

        // Any state other than NET_ERROR, null included, takes the second branch.
        if (mState == ERRORSTATE.NET_ERROR) {
            requireView().findViewById<TextView>(R.id.tv_connect)?.text = context!!.getString(R.string.text_connect_error_network)
            // Clearing first means the list holds only this branch's tips.
            mConnectErrorTips.clear()
            mConnectErrorTips.add("1.确保设备已经入待链接状态")
            mConnectErrorTips.add("2.确保输入正确的Wi-Fi密码")
            mConnectErrorTips.add("3.确保手机连接到无线路由器2.4GGz网络")
            addTips(mConnectErrorTips)

        } else {
            requireView().findViewById<TextView>(R.id.tv_connect)?.text = context!!.getString(R.string.text_connect_error_bind)
            mConnectErrorTips.clear()
            mConnectErrorTips.add("设备名称")
            mConnectErrorTips.add("序列号")
            mConnectErrorTips.add("绑定用户")
            addMapTips(mConnectErrorTips)

        }


    }

    /**
     * Only row 0 shows a value: the device name, or an empty string when the device or its name is
     * null. The other rows get an empty right-hand text. Each row after the first sits 15dp below
     * the one before.
     */
    private fun addMapTips(tips: MutableList<String>) {
        for (i in tips.indices) {
            var relativeLayout = createRelativeLayout(tips[i], if (i == 0) mDevice?.deviceName ?: "" else "")
            var layoutParam = LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT)
            layoutParam.rightMargin = PxUtils.dip2px(context, 51f)
            if (i != 0) {
                layoutParam.topMargin = PxUtils.dip2px(context, 15f)
            }
            requireView().findViewById<LinearLayout>(R.id.ly_tips).addView(relativeLayout, layoutParam)

        }
    }

    private fun createRelativeLayout(tip: String, tip2: String): RelativeLayout {
        var relativeLayout = RelativeLayout(context)
        var firstText = createTextView(tip, true)
        relativeLayout.addView(firstText)
        var secondText = createTextView(tip2, false)
        relativeLayout.addView(secondText)
        return relativeLayout
    }

    /**
     * isLeft picks the parent edge the text is pinned to. The params are attached here, so a
     * caller can add the view without its own params.
     */
    private fun createTextView(text: String, isLeft: Boolean): TextView {
        val textView = TextView(context)
        textView.apply {
            this.text = text
            setTextColor(Color.parseColor("#999999"))
            setTextSize(TypedValue.COMPLEX_UNIT_SP, 12f)
            val params = RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT)
            if (isLeft) {
                params.addRule(RelativeLayout.ALIGN_PARENT_LEFT)
            } else {
                params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT)
            }
            params.addRule(RelativeLayout.CENTER_VERTICAL)

            layoutParams = params
        }

        return textView
    }

    /**
     * Each tip becomes a 15sp grey line in list order. With the three network tips, the first line
     * has no top margin and the next two sit 15dp lower each.
     */
    private fun addTips(tips: MutableList<String>) {
        for (i in tips.indices) {
            var textView = TextView(context)
            var layoutParam = LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT)
            textView?.setTextColor(Color.parseColor("#999999"))
            textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15f)
            textView.text = tips[i]
            if (i != 0) {
                layoutParam.topMargin = PxUtils.dip2px(context, 15f)
            }
            requireView().findViewById<LinearLayout>(R.id.ly_tips).addView(textView, layoutParam)

        }
    }

    /**
     * The retry button only shows a toast. The back arrow hands off to the host, and the cast
     * requires that host to be a DeviceActivity.
     */
    override fun onClick(v: View?) {
        when (v) {
            requireView().findViewById<Button>(R.id.btn_retry) -> {
                showToast("点击")

            }
            requireView().findViewById<CustomizedActionBar>(R.id.ab_connect_fail).leftArrow -> {
                (activity as DeviceActivity).onBackPressed()

            }
        }
    }

    enum class ERRORSTATE {
        NET_ERROR,
        BIND_ERROR,
    }
}
