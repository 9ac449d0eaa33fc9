/*
 * Profile tab that fills its views from presenter callbacks and opens the other account screens on
 * tap. It asks the presenter for an ad image and the user in onActivityCreated, and again for the
 * user plus the device list whenever it becomes visible to the user; the presenter answers through
 * the MineContract.View methods. The avatar and the "name(nickname)" label are read from the
 * spStore preferences, not from callback data, and are refreshed both by onUser and by the
 * NickNameEvent.Success subscription set up in initView.
 */
package com.norrono.smarthome.mine.fragment

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.util.Log
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.bumptech.glide.request.RequestOptions
import com.norrono.smarthome.R
import com.norrono.smarthome.mine.activity.SettingsActivity
import com.norrono.smarthome.commonutils.StatusBarUtilToo
import com.norrono.smarthome.device.model.MyDeviceInfoList
import com.norrono.smarthome.home.BaseRxFragment
import com.norrono.smarthome.home.WebViewActivity
import com.norrono.smarthome.login.presenter.MineContract
import com.norrono.smarthome.login.presenter.MinePresenter
import com.norrono.smarthome.mine.NickNameEvent
import com.norrono.smarthome.mine.SettingActivity
import com.norrono.smarthome.mine.UserInfoActivity
import com.norrono.smarthome.myhome.MyHomeActivity
import com.norrono.smarthome.share.ShareMainActivity
import com.norrono.smarthome.util.SharePrefrenceUtil
import com.norrono.smarthome.widget.CircleImageView

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class MineFragment : BaseRxFragment<MinePresenter>(), MineContract.View, View.OnClickListener {

    /**
     * Layout the base class inflates; the other methods look their views up in it through
     * requireView.
     */
    override fun inflateId(): Int {
        return R.layout.fragment_mine
    }

    override fun onGetMyDevices(data: MyDeviceInfoList) {
        val deviceCountTv =  requireView().findViewById<TextView>(R.id.dev)
        // Only the list size is shown, e.g. a list of 3 entries reads as "我的设备: 3个".
        deviceCountTv.text = ("我的设备: " + data.list.size + "个")
    }



    override fun onMyAd(data: String) {
        // RoundedCorners(25) rounds the ad image with a 25-pixel corner radius before it goes into
        // head_blow_img; data is passed to Glide as a string model.
        val requestOptions = RequestOptions.bitmapTransform(RoundedCorners(25))
        Glide.with(this).load(data).apply(requestOptions).into(requireView().findViewById<ImageView>(R.id.head_blow_img))
    }

    /**
     * Check callbacks from the shared contract; this screen does nothing with them.
     */
    override fun onCheckSuccess(data: String) {}

    override fun onCheckSmsSuccess(data: String) {}

    override fun onUser(data: String) {
        // Ignores data and rereads the stored icon and names; Glide shows img_test_head while
        // loading, when the load fails and when the stored icon is null.
        Glide.with(context!!)
            .load(SharePrefrenceUtil.getString(context, "spStore", "USERICON"))
            .error(R.drawable.img_test_head)
            .placeholder(R.drawable.img_test_head)
            .fallback(R.drawable.img_test_head)
            .into(requireView().findViewById<CircleImageView>(R.id.img_people_header))
        // Label is "USERNAME(NICKNAME)", e.g. stored values user1 and nick1 show as
        // "user1(nick1)".
        requireView().findViewById<TextView>(R.id.usernameTv).text = "${SharePrefrenceUtil.getString(
            context,
            "spStore",
            "USERNAME"
        )}(${SharePrefrenceUtil.getString(context, "spStore", "NICKNAME")})"
    }

    override fun initView() {
        // Registers with EventBus so that onProfileChanged receives NickNameEvent.Success posts. The
        // guard covers initView running again when the view is rebuilt.
        if (!EventBus.getDefault().isRegistered(this))
            EventBus.getDefault().register(this)
        // Shows the stored avatar right away, before any presenter reply arrives.
        Glide.with(context!!)
                .load(SharePrefrenceUtil.getString(context, "spStore", "USERICON"))
                .error(R.drawable.img_test_head)
                .placeholder(R.drawable.img_test_head)
                .fallback(R.drawable.img_test_head)
                .into(requireView().findViewById<CircleImageView>(R.id.img_people_header))
        // Every clickable view routes to this fragment's onClick, which tells them apart by
        // identity.
        requireView().findViewById<ImageView>(R.id.settingIv).setOnClickListener(this)
        requireView().findViewById<RelativeLayout>(R.id.myHomeIiv).setOnClickListener(this)
        requireView().findViewById<RelativeLayout>(R.id.myFriendIiv).setOnClickListener(this)
        requireView().findViewById<RelativeLayout>(R.id.thirdDeviceManageriv).setOnClickListener(this)
        requireView().findViewById<RelativeLayout>(R.id.myMallIiv).setOnClickListener(this)
        requireView().findViewById<RelativeLayout>(R.id.helpFeedbackIiv).setOnClickListener(this)
        requireView().findViewById<CircleImageView>(R.id.img_people_header).setOnClickListener(this)
        requireView().findViewById<RelativeLayout>(R.id.shop_jd).setOnClickListener(this)

    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // First load of the ad and user; the replies arrive through onMyAd and onUser.
        presenter.getMyAd(context)
        presenter.getUser(context)
    }




    override fun onPause() {
        super.onPause()
        Log.wtf("MineFragment", "on pause")
    }

    override fun onResume() {
        super.onResume()
        Log.wtf("MineFragment", "on onResume")
    }

    override fun onVisible() {
        // Sets the status bar text color through StatusBarUtilToo with false each time this tab
        // becomes visible.
        StatusBarUtilToo.setStatusTextColor(false, activity)
        Log.wtf("MineFragment", "on  mine onVisible")
    }

    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        // This hint can arrive before the fragment is attached, while context is still null; the
        // check skips both requests then, and since getMyDevice is only called here, the device
        // count waits for a later visible hint.
        if (isVisibleToUser) {
            if (context != null) {
                presenter.getUser(context)
                presenter.getMyDevice(context)
            }
            Log.wtf("MineFragment", "setUserVisibleHint isVisibleToUser")
        } else {
            Log.wtf("MineFragment", "setUserVisibleHint noVisibleToUser")
        }
    }

    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        if (!hidden) {
            Log.wtf("MineFragment", "onHiddenChanged !hidden")
        } else {
            Log.wtf("MineFragment", "onHiddenChanged hidden")
        }
    }



    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onProfileChanged(success: NickNameEvent.Success) {
        // Runs on the main thread for each NickNameEvent.Success posted while registered and
        // repeats onUser's refresh; it needs an attached fragment with a view, as context!! and
        // requireView throw otherwise.
        Glide.with(context!!)
                .load(SharePrefrenceUtil.getString(context, "spStore", "USERICON"))
                .error(R.drawable.img_test_head)
                .placeholder(R.drawable.img_test_head)
                .fallback(R.drawable.img_test_head)
                .into(requireView().findViewById<CircleImageView>(R.id.img_people_header))
        requireView().findViewById<TextView>(R.id.usernameTv).text = "${SharePrefrenceUtil.getString(
            context,
            "spStore",
            "USERNAME"
        )}(${SharePrefrenceUtil.getString(context, "spStore", "NICKNAME")})"
    }

    /**
     * Matches the tapped view by identity against the views registered in initView; any other
     * view falls through with no action.
     */
    override fun onClick(v: View?) {
        if (v === requireView().findViewById<RelativeLayout>(R.id.helpFeedbackIiv)) {
            // Starts SettingActivity from the mine package, a different class from the
            // SettingsActivity used further down.
            val intent = Intent(context, SettingActivity::class.java)
            context?.startActivity(intent)
        } else if (v === requireView().findViewById<RelativeLayout>(R.id.myHomeIiv)) {
            val intent = Intent(context, MyHomeActivity::class.java)
            context?.startActivity(intent)
        } else if (v === requireView().findViewById<RelativeLayout>(R.id.myFriendIiv)) {
            val intent = Intent(context, ShareMainActivity::class.java)
            intent.putExtra("type", MyHomeActivity.MY_FRIEND)
            context?.startActivity(intent)
        } else if (v === requireView().findViewById<RelativeLayout>(R.id.thirdDeviceManageriv)) {
            // The help page opens inside the app's WebViewActivity rather than an external app,
            // unlike the shop_jd branch.
            val intent = Intent(context, WebViewActivity::class.java)
            intent.putExtra("url", "https://app.example/help/")
            intent.putExtra("title", "帮助中心")
            context?.startActivity(intent)
        }else if (v === requireView().findViewById<RelativeLayout>(R.id.shop_jd)) {
            // ACTION_VIEW with an https Uri hands the link to whichever app handles web links;
            // startActivity throws ActivityNotFoundException if none exists.
            val uri = Uri.parse("https://store.example")
            //初始化Intent
            val intent = Intent(Intent.ACTION_VIEW, uri)
            //通过startActivity()方法跳转到浏览器
            startActivity(intent)

        }
        else if (v === requireView().findViewById<RelativeLayout>(R.id.myMallIiv)) {
            // The about key makes SettingsActivity show AboutFragment.
            context?.startActivity(SettingsActivity.getSettingIntent(context!!, SettingsActivity.BUNDLE_KEY_ABOUT))
        } else if (v === requireView().findViewById<ImageView>(R.id.settingIv)) {
            // An empty page matches none of SettingsActivity's keys, so it opens SettingFragment.
            context?.startActivity(SettingsActivity.getSettingIntent(context!!, ""))
        } else if (v === requireView().findViewById<CircleImageView>(R.id.img_people_header)) {
            val intent = Intent(context, UserInfoActivity::class.java)
            context?.startActivity(intent)
        }

    }
}
