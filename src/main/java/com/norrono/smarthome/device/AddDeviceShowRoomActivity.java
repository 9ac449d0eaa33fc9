/*
 * Lets the user pick the room for a device. `initValue` reads the current room id, and each
 * `onResume` reloads the rooms, so a room added through `AddRoomActivity` appears on return.
 * `onGetRooms` refills a static list, checks the entry whose id matches, and installs a new
 * adapter. Tapping a row posts a `RoomIdNameEvent` carrying that room's id, type, name and
 * location, then closes. `AddDeviceActivity.onSuccess` is the subscriber shown that receives it.
 */
package com.norrono.smarthome.device;

import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.norrono.smarthome.R;
import com.norrono.smarthome.device.presenter.AddDeviceContract;
import com.norrono.smarthome.device.presenter.AddDevicePresenter;
import com.norrono.smarthome.home.AddRoomActivity;
import com.norrono.smarthome.home.RoomIdNameEvent;
import com.norrono.smarthome.login.BaseHomeActivity;
import com.norrono.smarthome.myhome.model.RoomInfo;
import com.norrono.smarthome.net.bean.BaseResult;
import com.norrono.smarthome.widget.CustomizedActionBar;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class AddDeviceShowRoomActivity extends BaseHomeActivity implements AddDeviceContract.View, View.OnClickListener {
    private LinearLayout llayout_back;
    private TextView icon_back;
    private TextView tv_back_behind;
    private TextView tv_title;
    private AddDevicePresenter mAddPresenter;
    CustomizedActionBar ab_my_home;
    private RecyclerView recycler_my_home;
    /**
     * Id of the room to show as checked. It is compared with each room's id in `onGetRooms`.
     */
    int roomId;
    /**
     * Static, so one list is shared by every instance of this screen and kept after it closes;
     * each load clears and refills it.
     */
    public static List<RoomInfo> mRoomList = new ArrayList<>();

    String code;

    String name;
    int type;

    @Override
    public int addContentView() {
        return R.layout.activity_my_room_show;
    }

    @Override
    public void onAddSuccess(BaseResult result) {

    }

    @Override
    public void onGetRooms(List<RoomInfo> roomInfos) {
        mRoomList.clear();
        mRoomList.addAll(roomInfos);
        // Every room whose id equals roomId is checked. Flags on other entries are not cleared
        // here; the list holds whatever objects `roomInfos` supplied.
        for (int i = 0; i < mRoomList.size(); i++) {
            if (mRoomList.get(i).id == roomId) {
                mRoomList.get(i).isCheck = true;
            }
        }
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        // A new adapter is set on every load, so the rows rebuild from the refilled list. The
        // layout manager is attached after the adapter.
        recycler_my_home.setAdapter(new RecyclerView.Adapter() {
            @NonNull
            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int i) {
                View view = LayoutInflater.from(AddDeviceShowRoomActivity.this).inflate(R.layout.add_device_show_room_view, parent, false);
                return new InfoViewHolder(view);
            }

            @Override
            public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, final int position) {
                InfoViewHolder holder = (InfoViewHolder) viewHolder;
                holder.txt.setText(mRoomList.get(position).name);
                holder.select.setChecked(mRoomList.get(position).isCheck);

                holder.AllView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View arg0) {
                        // The event is posted to every registered subscriber, and `finish` then
                        // returns to the screen that opened this one.
                        RoomIdNameEvent event = new RoomIdNameEvent();
                        event.roomId = mRoomList.get(position).id;
                        event.type=mRoomList.get(position).type;
                        event.roomName = mRoomList.get(position).name;
                        event.location = mRoomList.get(position).location;
                        EventBus.getDefault().post(event);
                        finish();
                    }
                });
            }

            @Override
            public int getItemCount() {
                return mRoomList.size();
            }

            // Holds the row's name text, its checkbox and the clickable container, looked up once
            // per created view.
            class InfoViewHolder extends RecyclerView.ViewHolder {
                public View itemView;
                public TextView txt;
                public CheckBox select;
                public View AllView;

                public InfoViewHolder(View itemView) {
                    super(itemView);
                    this.itemView = itemView;
                    txt = itemView.findViewById(R.id.device_status);
                    select = itemView.findViewById(R.id.checkbox);
                    AllView = itemView.findViewById(R.id.add_item);
                }
            }
        });
        recycler_my_home.setLayoutManager(layoutManager);

    }

    @Override
    public void initView() {
        findViewById(R.id.title_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        ab_my_home = findViewById(R.id.ab_my_home);
        // The right-hand image opens `AddRoomActivity`; the reload in `onResume` then picks up the
        // new room.
        ab_my_home.setRightImgVisibility(View.VISIBLE);
        ab_my_home.getRightImg().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getContext(), AddRoomActivity.class);
                startActivity(intent);
            }
        });
        llayout_back = findViewById(R.id.llayout_back);
        icon_back = findViewById(R.id.font_head_back);
        tv_back_behind = findViewById(R.id.txt_back_behind);
        tv_title = findViewById(R.id.txt_head_content);
        recycler_my_home = findViewById(R.id.recycler_my_home);
    }

    @Override
    public void initValue() {
        mAddPresenter = new AddDevicePresenter();
        mAddPresenter.attachView(getModel(), this);
        // Read as a long to match the extra that `AddDeviceActivity` puts, then narrowed to int.
        // If the extra is missing, the default is 0.
        roomId = (int) getIntent().getLongExtra("roomId", 0);
        setClick();

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloads on every resume, not only the first one, so the list reflects rooms created
        // elsewhere.
        mAddPresenter.getMyRoom(this);
    }

    public void setClick() {
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.llayout_back:
                finish();
                break;
        }
    }
}
