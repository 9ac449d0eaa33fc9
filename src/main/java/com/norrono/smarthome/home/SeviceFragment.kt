/*
 * Builds the service page from mall entries requested once in onActivityCreated. onGetMall clears
 * two containers and places each entry by imageType. Type 1 entries become full-width images in
 * liner_view1, type 2 entries are paired side by side in rows added to liner_view2, and other
 * types are dropped. Every image loads through Glide with one shared drawable for loading, failure
 * and a null url, and opens its targetUrl in a view intent when tapped. When the page becomes
 * visible, onVisible sets dark status bar icons by the first matching branch, falling back to a
 * light gray status bar.
 */
package com.norrono.smarthome.home

import android.content.Intent
import android.graphics.Color
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.util.Log
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import com.bumptech.glide.Glide
import com.norrono.smarthome.R
import com.norrono.smarthome.commonutils.StatusBarUtilToo
import com.norrono.smarthome.device.model.MyDeviceInfoList
import com.norrono.smarthome.home.bean.WeatherInfo
import com.norrono.smarthome.myhome.model.MallInfo
import com.norrono.smarthome.myhome.model.RoomInfo
import com.norrono.smarthome.myhome.presenter.MyRoomContract
import com.norrono.smarthome.myhome.presenter.MyRoomPresenter
import com.norrono.smarthome.net.bean.NetResponse
import kotlinx.android.synthetic.main.fragment_service_home_v2.*

/**
 *  服务界面
 */
class SeviceFragment : BaseRxFragment<MyRoomPresenter>(), View.OnClickListener, MyRoomContract.View {

    override fun onGetRooms(data: List<RoomInfo>) {

    }

    override fun onGetMyDevices(data: MyDeviceInfoList) {
    }

    override fun onGetWeather(data: WeatherInfo?) {
    }

    override fun onDelete(data: NetResponse<String>,position: Int) {
    }

    override fun onGetMall(data: List<MallInfo>) {
        // Clearing first keeps a repeated reply from stacking a second copy of the images.
        liner_view1.removeAllViews()
        liner_view2.removeAllViews()
        // This starting layout is never attached. type2Count starts odd, so the first type 2 item
        // always replaces it.
        var linearLayout = LinearLayout(context)
        // Counts type 2 entries from 1. Odd counts start a new row, and even counts add the right
        // half to the current row. For types [2, 1, 2, 2], the first entry starts row A, the type
        // 1 goes to liner_view1, the second type 2 joins row A, and the third starts row B alone.
        var type2Count = 1
        data.forEach {
            if (it.imageType == 1) {
                val imageView = ImageView(context).apply {
                    // adjustViewBounds with a full width and wrap_content height keeps the image's
                    // aspect ratio; the margins are in pixels.
                    adjustViewBounds = true
                    layoutParams = LinearLayout.LayoutParams(
                            ViewGroup.LayoutParams.MATCH_PARENT,
                            ViewGroup.LayoutParams.WRAP_CONTENT
                    ).apply {
                        setMargins(40, 40, 40, 0)
                    }
                }

                // Throws if the fragment has lost its context; the placeholder shows while
                // loading, the error image on failure, and the fallback when imageUrl is null.
                Glide.with(context ?: throw NullPointerException())
                        .load(it.imageUrl)
                        .error(R.drawable.img_test_head)
                        .placeholder(R.drawable.img_test_head)
                        .fallback(R.drawable.img_test_head)
                        .into(imageView)

                imageView.setOnClickListener(object : View.OnClickListener {

                    override fun onClick(v: View?) {
                        // Each listener captures its own entry, so a tap opens that entry's
                        // targetUrl.
                        val uri: Uri = Uri.parse(it.targetUrl)
                        val intent = Intent(Intent.ACTION_VIEW, uri)
                        startActivity(intent)
                    }
                })

                liner_view1.addView(imageView)
            }
            // A separate if rather than else, but an entry has only one imageType, so at most one
            // branch runs for it.
            if (it.imageType == 2) {
                if (type2Count%2 == 1){
                    linearLayout = LinearLayout(context)
                    linearLayout.layoutParams = LinearLayout.LayoutParams(
                            ViewGroup.LayoutParams.MATCH_PARENT,
                            ViewGroup.LayoutParams.WRAP_CONTENT
                    ).apply {
                        setMargins(40, 40, 40, 0)
                    }
                    // With weightSum 2 and weight 1 per image, each image takes half the row even
                    // when the row holds only one. The 20px inner margins leave a 40px gap between
                    // a pair.
                    linearLayout.weightSum = 2f
                    val imageView = ImageView(context).apply {
                        adjustViewBounds = true
                        layoutParams = LinearLayout.LayoutParams(
                                0,
                                ViewGroup.LayoutParams.WRAP_CONTENT
                        ).apply {
                            setMargins(0, 0, 20, 0)
                            weight = 1f
                        }
                    }

                    Glide.with(context ?: throw NullPointerException())
                            .load(it.imageUrl)
                            .error(R.drawable.img_test_head)
                            .placeholder(R.drawable.img_test_head)
                            .fallback(R.drawable.img_test_head)
                            .into(imageView)

                    imageView.setOnClickListener(object : View.OnClickListener {

                        override fun onClick(v: View?) {
                            val uri: Uri = Uri.parse(it.targetUrl)
                            val intent = Intent(Intent.ACTION_VIEW, uri)
                            startActivity(intent)
                        }
                    })

                    linearLayout.addView(imageView)
                    // The row is attached as soon as it gets its left image, so the right image
                    // added on the next type 2 entry appears in place.
                    liner_view2.addView(linearLayout)

                }else{
                    val imageView = ImageView(context).apply {
                        adjustViewBounds = true
                        layoutParams = LinearLayout.LayoutParams(
                                0,
                                ViewGroup.LayoutParams.WRAP_CONTENT
                        ).apply {
                            setMargins(20, 0, 0, 0)
                            weight = 1f
                        }
                    }

                    Glide.with(context ?: throw NullPointerException())
                            .load(it.imageUrl)
                            .error(R.drawable.img_test_head)
                            .placeholder(R.drawable.img_test_head)
                            .fallback(R.drawable.img_test_head)
                            .into(imageView)

                    imageView.setOnClickListener(object : View.OnClickListener {

                        override fun onClick(v: View?) {
                            val uri: Uri = Uri.parse(it.targetUrl)
                            val intent = Intent(Intent.ACTION_VIEW, uri)
                            startActivity(intent)
                        }
                    })

                    // Goes into the row created for the previous odd count, which is still held in
                    // linearLayout.
                    linearLayout.addView(imageView)
                }
                // Only type 2 entries advance the count, so type 1 entries between them do not
                // break the pairing.
                type2Count++

            }
        }
    }

    override fun initView() {
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // The mall list is fetched once here; onResume does not refresh it.
        presenter.getMallInfo(context)
    }

    private var REQUEST_CODE_CAMERA = 0
    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        when (requestCode) {
            REQUEST_CODE_CAMERA ->
                if (grantResults.isNotEmpty()) {
                    val cameraPermission = grantResults[0]

                }
        }
    }

    override fun onClick(v: View?) {
    }

    override fun inflateId(): Int {
        return R.layout.fragment_service_home_v2
    }

    override fun onVisible() {
        // API 23 and newer use the platform route; older systems try the MIUI and Flyme routes,
        // and others get a light gray bar instead of dark icons.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            StatusBarUtilToo.setStatusBarFontIconDark(activity, StatusBarUtilToo.TYPE_M)
        } else if (StatusBarUtilToo.isMIUI()) {
            StatusBarUtilToo.setStatusBarFontIconDark(activity, StatusBarUtilToo.TYPE_MIUI)
        } else if (StatusBarUtilToo.isFlyme()) {
            StatusBarUtilToo.setStatusBarFontIconDark(activity, StatusBarUtilToo.TYPE_FLYME)
        } else {
            StatusBarUtilToo.setStatusBarColor(activity, Color.LTGRAY)
        }
        Log.wtf("frament", "on  service onVisible")
    }

    override fun onResume() {
        super.onResume()
    }
}
