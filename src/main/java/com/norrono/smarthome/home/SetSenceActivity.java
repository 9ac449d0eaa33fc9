/*
 * Edits a scene's name and sorts the room's type-3 devices between the scene's two id lists.
 * initValue asks SetSencePresenter for the scene. onGetSence keeps its inactiveDeviceIds and
 * deactiveDeviceIds as bu/buReq and che/cheReq, then requests the room's devices. onGetMyDevices
 * keeps the type-3 devices that appear in either list and shows them in a two-column grid, where
 * each row's two radio buttons move the device id between buReq and cheReq. Saving sends both
 * lists together with the name; onSetSence then closes the screen and posts SetSenceEvent.Success
 * and UpRoomEvent.Success.
 */
package com.norrono.smarthome.home;

import android.support.annotation.NonNull;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.TextView;

import com.norrono.smarthome.R;
import com.norrono.smarthome.device.model.MyDeviceInfo;
import com.norrono.smarthome.device.model.MyDeviceInfoList;
import com.norrono.smarthome.home.bean.setSceneReq;
import com.norrono.smarthome.home.presenter.SetSenceContract;
import com.norrono.smarthome.home.presenter.SetSencePresenter;
import com.norrono.smarthome.login.BaseHomeActivity;
import com.norrono.smarthome.myhome.model.RoomInfo;
import com.norrono.smarthome.net.bean.BaseResult;
import com.norrono.smarthome.util.ToastTools;
import com.norrono.smarthome.widget.CustomizedActionBar;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class SetSenceActivity extends BaseHomeActivity implements SetSenceContract.View, View.OnClickListener {
    private  CustomizedActionBar ab_add_auto_scene;
    private Button  btn_save;
    private Button btn_cancel;
    private   EditText et_room;

    private RecyclerView recycler_set_sence;

    private SetSencePresenter mPresenter;

    /**
     * Replaced by the list from the latest device reply; onDestroy clears it.
     */
    public List<MyDeviceInfo> mRoomDevices = new ArrayList<>();

    /**
     * Rows shown in the grid: the type-3 devices whose id is in bu or che, in device order.
     */
    List<MyDeviceInfo> mList = new ArrayList<>();
    /**
     * Static, so every instance shares it; onDestroy resets it to 0.
     */
    public static int position = 0;

    public List<String> bu = new ArrayList<>();

    public List<String> che = new ArrayList<>();

    public List<String> buReq = new ArrayList<>();

    public List<String> cheReq = new ArrayList<>();
    int sceneId;
    int roomId;
    String code;
    String name;

    @Override
    public void onSetSence(BaseResult result) {

        // The presenter's message is shown as a toast before the screen closes.
        ToastTools.show(getContext(), result.getMessage());

        finish();
        // finish() only schedules the close, so these posts still go out. Listeners of both events
        // learn that the scene changed.
        EventBus.getDefault().post(new SetSenceEvent.Success());
        EventBus.getDefault().post(new UpRoomEvent.Success());

    }

    @Override
    public void onGetSence(setSceneReq setSceneReq) {
        // buReq is the same list object as bu, not a copy, so radio edits to buReq also show in
        // bu; cheReq and che are likewise one list.
        bu = setSceneReq.inactiveDeviceIds;
        buReq = bu;
        che = setSceneReq.deactiveDeviceIds;
        cheReq = che;
        // Devices are requested only after the scene arrives, so the filter in onGetMyDevices has
        // bu and che to match against.
        mPresenter.getMyDeviceByRoom(getContext(), roomId);

    }

    public void onGetRooms(List<RoomInfo> infoList) {


    }

    @Override
    public void onGetMyDevices(MyDeviceInfoList infoList) {


        // clear() empties the previous list object before mRoomDevices is pointed at the new one.
        mRoomDevices.clear();
        mList.clear();
        mRoomDevices = infoList.list;
        for (int i = 0; i < mRoomDevices.size(); i++) {
            // Ids are compared as strings, so device 42 matches "42". Every match adds the device,
            // so an id found in both lists adds the same object twice and leaves its activeStatus
            // at 0.
            if (mRoomDevices.get(i).type == 3) {
                // When bu is null, no device is listed.
                if (bu != null) {
                    for (int j = 0; j < bu.size(); j++) {
                        if (String.valueOf(mRoomDevices.get(i).id).equals(bu.get(j))) {

                            mRoomDevices.get(i).activeStatus = 1;
                            mList.add(mRoomDevices.get(i));
                        }
                    }
                    for (int j = 0; j < che.size(); j++) {
                        if (String.valueOf(mRoomDevices.get(i).id).equals(che.get(j))) {

                            mRoomDevices.get(i).activeStatus = 0;
                            mList.add(mRoomDevices.get(i));
                        }
                    }
                }

            }


        }


        // Each device reply builds a new adapter that replaces any earlier one.
        GridLayoutManager manager = new GridLayoutManager(this, 2);
        recycler_set_sence.setAdapter(new RecyclerView.Adapter() {
            @NonNull
            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
                return new InfoViewHolder(LayoutInflater.from(SetSenceActivity.this).inflate(R.layout.set_sence_item_view, parent, false));
            }


            @Override
            public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

                InfoViewHolder infoViewHolder = (InfoViewHolder) holder;

                // activeStatus 1 checks radioBu and any other value checks radioChe. Both buttons
                // are set on every bind, so a recycled holder keeps none of its old state.
                infoViewHolder.dev_name.setText(mList.get(position).name);
                if (mList.get(position).activeStatus == 1) {
                    infoViewHolder.radioBu.setChecked(true);
                    infoViewHolder.radioChe.setChecked(false);
                } else {
                    infoViewHolder.radioChe.setChecked(true);
                    infoViewHolder.radioBu.setChecked(false);
                }


                // The listener captures this bind's position, so it edits the row that was bound
                // here.
                infoViewHolder.radioBu.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // activeStatus follows, so the row bound again shows the choice.
                        mList.get(position).activeStatus = infoViewHolder.radioBu.isChecked() ? 1 : 0;
                        // Tapping radioBu on device 42 adds "42" to buReq if it is absent and
                        // removes it from cheReq, so the id sits in at most one list.
                        if (infoViewHolder.radioBu.isChecked()) {
                            if (!buReq.contains(String.valueOf(mList.get(position).id))) {
                                buReq.add(String.valueOf(mList.get(position).id));
                            }
                            if (cheReq.contains(String.valueOf(mList.get(position).id))) {
                                cheReq.remove(String.valueOf(mList.get(position).id));
                            }

                        } else {
                            if (buReq.contains(String.valueOf(mList.get(position).id))) {
                                buReq.remove(String.valueOf(mList.get(position).id));
                            }
                            if (!cheReq.contains(String.valueOf(mList.get(position).id))) {
                                cheReq.add(String.valueOf(mList.get(position).id));
                            }
                        }
                    }
                });

                infoViewHolder.radioChe.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Mirror of the radioBu listener: a checked radioChe sets activeStatus to
                        // 0 and moves the id from buReq to cheReq, and an unchecked one reverses
                        // that.
                        mList.get(position).activeStatus = infoViewHolder.radioChe.isChecked() ? 0 : 1;
                        if (infoViewHolder.radioChe.isChecked()) {
                            if (!cheReq.contains(String.valueOf(mList.get(position).id))) {
                                cheReq.add(String.valueOf(mList.get(position).id));
                            }
                            if (buReq.contains(String.valueOf(mList.get(position).id))) {
                                buReq.remove(String.valueOf(mList.get(position).id));
                            }
                        } else {
                            if (cheReq.contains(String.valueOf(mList.get(position).id))) {
                                cheReq.remove(String.valueOf(mList.get(position).id));
                            }
                            if (!buReq.contains(String.valueOf(mList.get(position).id))) {
                                buReq.add(String.valueOf(mList.get(position).id));
                            }


                        }
                    }
                });


            }


            // Holds one grid cell's name label and its two radio buttons.
            class InfoViewHolder extends RecyclerView.ViewHolder {
                public View itemView;
                public View AllView;
                private RadioButton radioBu;
                private RadioButton radioChe;
                public TextView dev_name;


                public InfoViewHolder(View itemView) {
                    super(itemView);
                    this.itemView = itemView;
                    AllView = itemView.findViewById(R.id.add_item);
                    radioBu = itemView.findViewById(R.id.radioBu);
                    radioChe = itemView.findViewById(R.id.radioChe);

                    dev_name = itemView.findViewById(R.id.dev_name);

                }
            }


            @Override
            public int getItemCount() {
                // Counts mList, so only the matched type-3 devices appear.
                return mList.size();
            }
        });
        recycler_set_sence.setLayoutManager(manager);


    }


    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        position = 0;
        // mRoomDevices is infoList.list once loaded, so this empties that list as well.
        mRoomDevices.clear();
    }

    @Override
    public void initView() {
        ab_add_auto_scene= findViewById(R.id.ab_add_auto_scene);
        btn_save= findViewById(R.id.btn_save);
        recycler_set_sence= findViewById(R.id.recycler_set_sence);
        // Both extras default to 0 when missing. sceneId has to be set before initValue sends the
        // scene request.
        sceneId = getIntent().getIntExtra("Id", 0);
        roomId = getIntent().getIntExtra("roomId", 0);

        et_room= findViewById(R.id.et_room);

        // Prefills the name field; whatever the field holds at save time is sent as the scene
        // name.
        et_room.setText(getIntent().getStringExtra("roomName")) ;

        findViewById(R.id.icon_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });


    }

    @Override
    public void initValue() {
        mPresenter = new SetSencePresenter();
        mPresenter.attachView(getModel(), this);

        mPresenter.getSenceInfo(getContext(), sceneId);
        setClick();

    }

    public void setClick() {
        btn_save.setOnClickListener(this);

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_save:

                // When isFast() reports true, the tap sends no request.
                if (isFast()) {

                    return;
                }

                // Sends cheReq and then buReq in that argument order; the result comes back in
                // onSetSence.
                mPresenter.setScene(this, sceneId, roomId, et_room.getText().toString(), cheReq, buReq);



                break;
            case R.id.btn_cancel:
                finish();
                break;

            case R.id.llayout_back:

                finish();

                break;

        }

    }


    @Override
    public int addContentView() {
        return R.layout.activity_set_sence;
    }

}
