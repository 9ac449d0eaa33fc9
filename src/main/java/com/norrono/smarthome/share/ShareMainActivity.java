/*
 * A screen with two tabs of shares: the own-shares page MyShareFragment and the friends page
 * MyFriendsFragment, held in a non-swipeable pager. Two tab labels switch pages and move an
 * underline between them, and the action bar's right menu opens AddPeopleActivity. initView finds
 * the views and builds the pager, and initValue then attaches the tab click listener.
 */
package com.norrono.smarthome.share;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.norrono.smarthome.MainFragmentPagerAdapter;
import com.norrono.smarthome.R;
import com.norrono.smarthome.device.model.MyDeviceInfoList;
import com.norrono.smarthome.home.presenter.ShowRoomContract;
import com.norrono.smarthome.login.BaseHomeActivity;
import com.norrono.smarthome.myhome.friend.MyFriendsFragment;
import com.norrono.smarthome.net.bean.BaseResult;
import com.norrono.smarthome.widget.CustomizedActionBar;
import com.norrono.smarthome.widget.CustomizedViewPager;

import java.util.ArrayList;
import java.util.List;

public class ShareMainActivity extends BaseHomeActivity implements  ShowRoomContract.View,View.OnClickListener{

    private CustomizedActionBar ab_title;
    private CustomizedViewPager viewPager;
    private MainFragmentPagerAdapter mainAdapter;
    private TextView other_share,my_share;
    private View my_share_line,other_share_line;

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void initView() {
        ab_title = findViewById(R.id.ab_title);
        ab_title.setRightMenuVisibility(View.VISIBLE);
        ((TextView)ab_title.getRightMenu()).setText("添加分享");
        ab_title.getRightMenu().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the screen for adding people to share with; this activity stays on the
                // back stack.
                Intent intent = new Intent(getContext(), AddPeopleActivity.class);
                startActivity(intent);

            }
        });
        findViewById(R.id.img_menu).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The img_menu button closes this screen.
                finish();
            }
        });
        my_share = findViewById(R.id.my_share);
        other_share = findViewById(R.id.other_share);
        my_share_line =  findViewById(R.id.my_share_line);
        other_share_line =  findViewById(R.id.other_share_line);
        viewPager = findViewById(R.id.view_pager);
        // The pager is built here, before initValue sets up the tab clicks that call
        // setCurrentItem on it.
        initPager();
    }

    @Override
    public void initValue() {
        // Tab listeners are attached here rather than in initView, so they rely on my_share and
        // other_share already having been found there.
        setClick();

    }

    @Override
    public int addContentView() {
        return R.layout.activity_share_main;
    }

    @Override
    public void onGetMyDevices(MyDeviceInfoList infoList) {

    }

    @Override
    public void onAddSuccess(String s) {

    }

    @Override
    public void onDeleteDevice(BaseResult result, int id) {

    }

    public void setClick(){
        other_share.setOnClickListener(this);
        my_share.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Each tab selects its page index and shows only its own underline; page 0 is
        // MyShareFragment and page 1 is MyFriendsFragment, matching the order in initPager.
        switch (id) {
            case R.id.my_share:
                viewPager.setCurrentItem(0);
                my_share_line.setVisibility(View.VISIBLE);
                other_share_line.setVisibility(View.INVISIBLE);
                break;
            case R.id.other_share:
                // The other_share label opens page 1, the friends fragment.
                viewPager.setCurrentItem(1);
                my_share_line.setVisibility(View.INVISIBLE);
                other_share_line.setVisibility(View.VISIBLE);
                break;
        }
    }

    private void initPager() {
        mainAdapter = new MainFragmentPagerAdapter(getSupportFragmentManager());
        // A raw List is used; the fragment order here defines the page indices used in onClick.
        List fragments = new ArrayList<>();
        fragments.add(new MyShareFragment());
        fragments.add(new MyFriendsFragment());
        mainAdapter.setFragments(fragments);
        viewPager.setAdapter(mainAdapter);
        // Swiping is turned off, so pages change only through the tab clicks, which keeps the
        // underlines in step with the page shown.
        viewPager.setCanScroll(false);
    }
}
