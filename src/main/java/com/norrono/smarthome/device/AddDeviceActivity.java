/*
 * Adds or edits one device whose type, name and code arrive as intent extras. `initView` binds
 * views and registers on EventBus, and `onDestroy` unregisters. `initValue` uses those views, so
 * it needs `initView` to have run first; it creates the presenter and asks it for the room list,
 * which comes back through `onGetRooms`. Tapping the room row opens `AddDeviceShowRoomActivity`;
 * that screen posts a `RoomIdNameEvent`, and `onSuccess` uses it to replace the chosen room. Save
 * sends an add or edit through the presenter, and `onAddSuccess` decides where to go next.
 */
package com.norrono.smarthome.device;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.norrono.smarthome.MainActivity;
import com.norrono.smarthome.R;
import com.norrono.smarthome.commonutils.CommUtils;
import com.norrono.smarthome.device.presenter.AddDeviceContract;
import com.norrono.smarthome.device.presenter.AddDevicePresenter;
import com.norrono.smarthome.home.RoomIdNameEvent;
import com.norrono.smarthome.home.RoomSetLocationActivity;
import com.norrono.smarthome.home.UpRoomEvent;
import com.norrono.smarthome.home.UpRoomSenceEvent;
import com.norrono.smarthome.login.BaseHomeActivity;
import com.norrono.smarthome.myhome.model.RoomInfo;
import com.norrono.smarthome.net.bean.BaseResult;
import com.norrono.smarthome.util.IconfontTools;
import com.norrono.smarthome.util.ToastTools;

import java.io.IOException;
import java.net.Socket;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class AddDeviceActivity extends BaseHomeActivity implements AddDeviceContract.View, View.OnClickListener {
    private LinearLayout llayout_back;
    private TextView icon_back;
    private TextView tv_back_behind;
    private TextView tv_title;
    private Socket socket;
    private AddDevicePresenter mAddPresenter;
    private Button btn_save, btn_cancel;
    private EditText tv_type;
    private TextView tv_bianma, tv_select;
    /**
     * Device type from the "type" extra (default 0). It picks the title label, is sent on save,
     * and in add mode the value 1 is one of the conditions for opening the location setup screen.
     */
    int type;
    int id, roomType;
    boolean isEdit;
    String name, code;
    /**
     * Held as a long, but it is read as an int extra in edit mode and narrowed to int when sent to
     * the presenter.
     */
    public long roomId;
    public String roomName;
    public static int position;
    public String location;

    @Override
    public int addContentView() {
        return R.layout.activity_add_device;
    }


    @Override
    public void onAddSuccess(BaseResult result) {
        // The result code is compared as the string "200". Any other code shows the server message
        // and keeps this screen open so the user can retry.
        if (result.getCode().equals("200")) {
            // The two events ask room and scene listeners to reload before this screen closes.
            if (isEdit) {
                EventBus.getDefault().post(new UpRoomEvent.Success());
                EventBus.getDefault().post(new UpRoomSenceEvent.Success());
                finish();
            } else {
                // All three conditions must hold to go to location setup: roomType 1, location
                // null and type 1. If any one differs, MainActivity opens with CLEAR_TOP, which
                // drops activities above an existing MainActivity in the task.
                finish();
                if (roomType == 1 &&location==null&&type==1) {
                    Intent upIntent = new Intent(getContext(), RoomSetLocationActivity.class);
                    upIntent.putExtra("roomId", roomId);
                    upIntent.putExtra("roomName", roomName);
                    startActivity(upIntent);
                } else {
                    startActivity(new Intent(getContext(), MainActivity.class).setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
                }
            }
        } else {
            ToastTools.show(getContext(), result.getMessage());
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the `register` call in `initView`, so this activity stops receiving room
        // events once destroyed.
        EventBus.getDefault().unregister(this);
    }

    public List<RoomInfo> mRoomList = new ArrayList<>();

    @Override
    public void onGetRooms(List<RoomInfo> roomInfos) {
        // Contents are replaced rather than the reference, because the room-row click listener
        // iterates this same list.
        mRoomList.clear();
        mRoomList.addAll(roomInfos);
        // In edit mode the room from the extras is kept. In add mode the first room is
        // preselected. An empty list leaves the room fields unset, for example roomId stays 0.
        if (!isEdit) {
            if (mRoomList.size() > 0) {
                tv_select.setText(mRoomList.get(0).name);
                roomId = mRoomList.get(0).id;
                roomName = mRoomList.get(0).name;
                location = mRoomList.get(0).location;
                roomType= mRoomList.get(0).type;
            }
        }

    }

    @Override
    public void initView() {
        llayout_back = findViewById(R.id.llayout_back);
        icon_back = findViewById(R.id.font_head_back);
        tv_back_behind = findViewById(R.id.txt_back_behind);
        tv_title = findViewById(R.id.txt_head_content);
        btn_save = findViewById(R.id.btn_save);
        btn_cancel = findViewById(R.id.btn_cancel);
        tv_type = findViewById(R.id.tv_type);
        tv_bianma = findViewById(R.id.tv_bianma);
        tv_select = findViewById(R.id.tv_select);
        EventBus.getDefault().register(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onSuccess(RoomIdNameEvent event) {
        roomId = event.roomId;
        location = event.location;
        roomName = event.roomName;
        roomType=event.type;
        tv_select.setText(event.roomName);
    }

    @Override
    public void initValue() {
        mAddPresenter = new AddDevicePresenter();
        mAddPresenter.attachView(getModel(), this);
        // Only requests the rooms; the list arrives later in `onGetRooms`.
        mAddPresenter.getMyRoom(this);
        icon_back.setTypeface(IconfontTools.getTypeface(this));
        tv_back_behind.setText(getString(R.string.txt_back));
        type = getIntent().getIntExtra("type", 0);
        name = getIntent().getStringExtra("name");
        code = getIntent().getStringExtra("code");
        // This flag decides which extras are read below and whether save calls `editDevice` or
        // `addDevice`.
        isEdit = getIntent().getBooleanExtra("edit", false);
        tv_type.setText(name);
        if (isEdit) {
            roomName = getIntent().getStringExtra("roomName");
            id = getIntent().getIntExtra("id", 0);
            // The current room comes from the extras so the device's room shows before the room
            // list loads.
            roomId = getIntent().getIntExtra("roomId", 0);
            // The title is a fixed prefix followed by the type label that `CommUtils` returns for
            // `type`; add mode uses a different prefix.
            tv_title.setText("修改" + CommUtils.getDeviceType(type));
            tv_select.setText(roomName);
        } else {
            tv_title.setText("添加" + CommUtils.getDeviceType(type));
        }
        tv_bianma.setText(code);
        findViewById(R.id.select_device).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clears every check flag, then marks only the first room whose name equals
                // roomName, so rooms with the same name after it stay unchecked.
                for (int i = 0; i < mRoomList.size(); i++) {
                    mRoomList.get(i).isCheck = false;
                }
                if (mRoomList.size() > 0) {
                    for (int i = 0; i < mRoomList.size(); i++) {
                        if (mRoomList.get(i).name.equals(roomName)) {
                            mRoomList.get(i).isCheck = true;
                            break;
                        }
                    }
                }

                Intent intent = new Intent(getContext(), AddDeviceShowRoomActivity.class);
                // Passed as a long, which matches the picker's `getLongExtra`.
                intent.putExtra("roomId", roomId);
                startActivity(intent);
            }
        });
        setClick();
    }

    public void setClick() {
        llayout_back.setOnClickListener(this);
        btn_save.setOnClickListener(this);
        btn_cancel.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.llayout_back:
                finish();
                break;
            case R.id.btn_save:
                // When `isFast()` is true this click is dropped, so no add or edit request is
                // sent.
                if (isFast()) {
                    break;
                }
                if (isEdit) {
                    // Edit mode also sends the device id. In both modes the name comes from the
                    // editable field, the code and type come from the extras, and roomId is
                    // narrowed to int.
                    mAddPresenter.editDevice(this, id, tv_type.getText().toString(), code, type, (int) roomId);
                } else {
                    mAddPresenter.addDevice(this, tv_type.getText().toString(), code, type, (int) roomId);
                }
                break;
            case R.id.btn_cancel:
                finish();
                break;
        }
    }

    /**
     * Offers to open wireless settings; the negative button only dismisses. Before opening
     * settings, a non-null socket is closed and any close error is only printed. On API levels
     * above GINGERBREAD_MR1 the settings action is used; older levels name the settings component
     * explicitly.
     */
    public void showNotNetwork() {
        new AlertDialog.Builder(this)
                .setTitle(R.string.app_name)
                .setMessage(getString(R.string.txt_add_machine_wifi_nonetwork_hint))
                .setPositiveButton(getString(R.string.txt_add_machine_wifi_nonetwork_set), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        try {
                            if (socket != null) {
                                socket.close();
                            }
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                        Intent intent;
                        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.GINGERBREAD_MR1) {
                            intent = new Intent(android.provider.Settings.ACTION_WIRELESS_SETTINGS);
                        } else {
                            intent = new Intent();
                            intent.setClassName("com.android.settings", "com.android.settings.WirelessSettings");
                        }
                        startActivity(intent);
                    }
                })
                .setNegativeButton(getString(R.string.txt_add_machine_wifi_nonetwork_know), null)
                .show();
    }


}
